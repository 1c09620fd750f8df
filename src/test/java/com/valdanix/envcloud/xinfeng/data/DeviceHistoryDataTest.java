/*
 * Checks the history endpoints of devices: the paged list and its curves, the condition page with
 * max and average over a time window, the comparison page, and the statistic page with its warning
 * counts. Tests push readings at fixed times or at times around the current date. They read factor
 * values from the first page row through firstRowData, which keys that row's dataList by factor
 * name.
 */
package com.valdanix.envcloud.xinfeng.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DeviceHistoryDataTest extends DataApiTestBase {

    /**
     * Fixed start instant for readings whose absolute date does not matter.
     */
    private static final LocalDateTime T = LocalDateTime.of(2024, 6, 1, 8, 0);

    /** The first row of a device page, its factor data by factor. */
    private Map<String, JSONObject> firstRowData(String url, Map<String, Object> query) {
        // Only the first record is read, so each query must match the test's own device first.
        JSONObject row = JSONObject.parseObject(ok(post(url, query))).getJSONArray("records").getJSONObject(0);
        Map<String, JSONObject> data = new HashMap<>();
        row.getJSONArray("dataList").forEach(d -> data.put(((JSONObject) d).getString("factor"), (JSONObject) d));
        // The row itself is stored under the key "row" beside the factor entries, so tests can
        // read row-level fields such as online or warnConditionDTO.
        data.put("row", row);
        return data;
    }

    private Map<String, Object> query(String code, LocalDateTime start, LocalDateTime end) {
        // A HashMap lets the time bounds be added after creation; relationName is P followed by
        // the device code.
        Map<String, Object> query = new HashMap<>(Map.of("monitorSystem", 1, "type", 1, "relationType", 1, "relationName", "P" + code));
        query.put("startTime", start.toString());
        query.put("endTime", end.toString());
        return query;
    }

    @Test
    void listPageGivesOneRowATimeAndCurveListOneCurveAFactor() {
        String id = device("H" + s);
        ok(push("H" + s, T, "FLOW", "1", "LIQUID_LEVEL", "0.5"));
        ok(push("H" + s, T.plusHours(1), "FLOW", "2", "LIQUID_LEVEL", "0.7"));
        ok(push("H" + s, T.plusHours(2), "FLOW", "3"));

        JSONObject page = JSONObject.parseObject(ok(post("/deviceHistoryData/listPage", Map.of("deviceId", id, "size", 2))));
        // Total counts times, not readings: three pushes at three hours give three rows although
        // five readings were sent.
        assertEquals(3, page.getIntValue("total"));
        JSONArray rows = page.getJSONArray("records");
        // Rows come newest first, so a page size of 2 holds the 10:00 row with its single FLOW
        // reading and the 09:00 row with two readings.
        assertEquals("2024-06-01T10:00:00", rows.getJSONObject(0).getString("time"));
        assertEquals(1, rows.getJSONObject(0).getJSONArray("dataList").size());
        assertEquals(2, rows.getJSONObject(1).getJSONArray("dataList").size());

        JSONArray curves = JSONArray.parseArray(ok(post("/deviceHistoryData/curveList",
                Map.of("deviceId", id, "deviceFactor", "LIQUID_LEVEL", "startTime", T.plusMinutes(1).toString()))));
        assertEquals(1, curves.size());
        assertEquals("0.7", curves.getJSONObject(0).getJSONArray("dataList").getJSONObject(0).getString("factorValue"));
    }

    @Test
    void conditionPageGivesMaxAndAverageInTheWindow() {
        device("C" + s);
        ok(push("C" + s, T, "FLOW", "1"));
        ok(push("C" + s, T.plusHours(1), "FLOW", "4"));
        ok(push("C" + s, T.plusDays(1), "FLOW", "100"));

        // The window from T to T plus one hour includes both ends. The readings 1 and 4 give max 4
        // and average 2.5, while the 100 of the next day stays outside.
        Map<String, JSONObject> data = firstRowData("/deviceHistoryData/genConditionDataPage", query("C" + s, T, T.plusHours(1)));
        assertEquals(4.0, data.get("FLOW").getDoubleValue("maxValue"));
        assertEquals(2.5, data.get("FLOW").getDoubleValue("avgValue"));
        assertEquals(true, data.get("row").getBoolean("online"));
    }

    @Test
    void comparisonPageSetsTodayAgainstSevenDaysAgoAndYesterday() {
        device("R" + s);
        LocalDateTime today = LocalDate.now().atStartOfDay().plusSeconds(1);
        ok(push("R" + s, today.minusDays(7), "FLOW", "1.5"));
        ok(push("R" + s, today.minusDays(1), "FLOW", "2"));
        ok(push("R" + s, today, "FLOW", "3"));

        // The fixed T window is passed, yet the comparison values come from the readings around
        // the current date pushed above.
        JSONObject flow = firstRowData("/deviceHistoryData/genConditionCpPage", query("R" + s, T, T)).get("FLOW");
        // weekCp is (3 - 1.5) / 1.5 = 1.0, comparing today with seven days ago; dayRp is (3 - 2) /
        // 2 = 0.5, comparing today with yesterday.
        assertEquals(1.0, flow.getDoubleValue("weekCp"));
        assertEquals(0.5, flow.getDoubleValue("dayRp"));
    }

    @Test
    void emptyReadingsAreLeftOutOfTheStatistics() {
        device("O" + s);
        LocalDateTime today = LocalDate.now().atStartOfDay().plusSeconds(1);
        ok(push("O" + s, today.minusDays(1), "FLOW", "2"));
        ok(push("O" + s, today, "FLOW", "3"));
        ok(push("O" + s, today.plusSeconds(1), "FLOW", ""));

        // The blank reading is left out: the average of 2 and 3 is 2.5, where counting it as zero
        // would give 5 / 3.
        assertEquals(2.5, firstRowData("/deviceHistoryData/genConditionDataPage",
                query("O" + s, today.minusDays(1), today.plusSeconds(1))).get("FLOW").getDoubleValue("avgValue"));
        // dayRp stays (3 - 2) / 2 = 0.5, so the later blank reading does not replace today's value
        // 3.
        assertEquals(0.5, firstRowData("/deviceHistoryData/genConditionCpPage", query("O" + s, T, T)).get("FLOW").getDoubleValue("dayRp"));
    }

    @Test
    void statisticPageCountsTheWarningsOfTheWindow() {
        String id = device("S" + s);
        flowThresholds(id);
        ok(push("S" + s, T, "FLOW", "4"));
        ok(push("S" + s, T.plusHours(1), "FLOW", "6"));

        Map<String, JSONObject> data = firstRowData("/deviceHistoryData/statisticAnalysisPage", query("S" + s, T, T.plusHours(1)));
        JSONObject warns = data.get("row").getJSONObject("warnConditionDTO");
        // With the thresholds set by flowThresholds, the readings 4 and 6 yield two warnings in
        // the window, one of them ended and one still open.
        assertEquals(2, warns.getIntValue("warnCount"));
        assertEquals(1, warns.getIntValue("cancelWarnCount"));
        assertEquals(1, warns.getIntValue("unCancelWarnCount"));
        assertEquals(6.0, data.get("FLOW").getDoubleValue("maxValue"));
    }
}
