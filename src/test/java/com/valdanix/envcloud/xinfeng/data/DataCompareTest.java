/*
 * Checks the compare endpoint for one device over years, months, days and hours, and for several
 * devices day by day. Each test pushes FLOW readings and calls the test aggregation endpoints for
 * the affected day and month. It then posts a compare query and reads the FLOW value of each time
 * slot through flow(). A slot without data answers a null FLOW value.
 */
package com.valdanix.envcloud.xinfeng.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DataCompareTest extends DataApiTestBase {

    /**
     * Posts the query and parses the body as an array with one entry per requested time or device,
     * each holding its slots in dtoList.
     */
    private JSONArray compare(Map<String, Object> query) {
        return JSONArray.parseArray(ok(post("/dataCompare/compare", query)));
    }

    /** The FLOW value of a slot. */
    private static String flow(JSONObject slot) {
        // Only the first entry of dtoList is read, so the FLOW value must lead the list; a slot
        // whose dtoList is absent answers null.
        JSONArray values = slot.getJSONArray("dtoList");
        return values == null ? null : values.getJSONObject(0).getString("value");
    }

    @Test
    void oneDeviceOverYearsMonthsAndDays() {
        String id = device("Y" + s);
        ok(push("Y" + s, LocalDateTime.of(2023, 6, 15, 8, 10), "FLOW", "2"));
        ok(push("Y" + s, LocalDateTime.of(2023, 6, 15, 8, 40), "FLOW", "4"));
        ok(push("Y" + s, LocalDateTime.of(2023, 6, 15, 9, 0), "FLOW", "1"));
        // The day and month aggregates are requested before any of the compare queries below.
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2023-06-15"));
        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2023-06"));

        JSONArray years = compare(Map.of("queryType", 1, "timeType", 1, "deviceId", id, "timeList", List.of("2022", "2023")));
        assertEquals(2, years.size());
        JSONArray months = years.getJSONObject(1).getJSONArray("dtoList");
        assertEquals(12, months.size());
        assertEquals("2023-06", months.getJSONObject(5).getString("time"));
        // 2.33 is the mean of the three readings, (2 + 4 + 1) / 3; the mean of the two hourly
        // values 3.0 and 1.0 would give 2.0. Month index 5 is June, since the slots start at
        // January.
        assertEquals("2.33", flow(months.getJSONObject(5)));
        // 2022 has no readings, so its June slot carries no FLOW value.
        assertNull(flow(years.getJSONObject(0).getJSONArray("dtoList").getJSONObject(5)));

        JSONArray days = compare(Map.of("queryType", 1, "timeType", 2, "deviceId", id, "timeList", List.of("2023-06")))
                .getJSONObject(0).getJSONArray("dtoList");
        assertEquals(31, days.size());
        // Index 14 is the slot of the 15th, the day of the readings.
        assertEquals("2.33", flow(days.getJSONObject(14)));

        JSONArray hours = compare(Map.of("queryType", 1, "timeType", 3, "deviceId", id, "timeList", List.of("2023-06-15")))
                .getJSONObject(0).getJSONArray("dtoList");
        assertEquals(24, hours.size());
        assertEquals("2023-06-15 08:00:00", hours.getJSONObject(8).getString("time"));
        // Hour 8 holds the readings 2 and 4, averaged to 3.0, and hour 9 only the reading 1.
        // Hourly values show one decimal where day and month values show two.
        assertEquals("3.0", flow(hours.getJSONObject(8)));
        assertEquals("1.0", flow(hours.getJSONObject(9)));
    }

    @Test
    void severalDevicesDayByDay() {
        String a = device("M" + s);
        String b = device("N" + s);
        ok(push("M" + s, LocalDateTime.of(2023, 7, 1, 8, 0), "FLOW", "1"));
        ok(push("N" + s, LocalDateTime.of(2023, 7, 2, 8, 0), "FLOW", "2"));
        ok(get("/test/dayAvg?deviceId=" + a + "&ymd=2023-07-01"));
        ok(get("/test/dayAvg?deviceId=" + b + "&ymd=2023-07-02"));

        // queryType 2 answers one entry per device, with one slot per day from startTime to
        // endTime inclusive, here two days.
        JSONArray devices = compare(Map.of("queryType", 2, "deviceIds", List.of(a, b), "startTime", "2023-07-01", "endTime", "2023-07-02"));
        assertEquals(2, devices.size());
        for (int i = 0; i < 2; i++) {
            JSONObject device = devices.getJSONObject(i);
            JSONArray days = device.getJSONArray("dtoList");
            assertEquals(2, days.size());
            // Entries are matched by deviceId rather than by position, so the test does not depend
            // on the order of devices.
            boolean first = device.getString("deviceId").equals(a);
            assertEquals(first ? "设备M" + s : "设备N" + s, device.getString("deviceName"));
            // Each device has a reading only on its own day, so its other day's slot has no FLOW
            // value.
            assertEquals(first ? "1.00" : null, flow(days.getJSONObject(0)));
            assertEquals(first ? null : "2.00", flow(days.getJSONObject(1)));
        }
    }
}
