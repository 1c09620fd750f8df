/*
 * Checks the day and month averages of device readings. Readings are pushed through the intake and
 * then averaged, either by the /test endpoints (with or without a device and a date) or by the
 * scheduled jobs of the average task. The stored day and month rows are read back through their
 * services. Averages are stored as text with two decimals, empty readings and empty day values are
 * left out, and recomputing a day or month replaces its rows instead of adding more. Without a
 * date, the day average takes yesterday and the month average takes last month.
 */
package com.valdanix.envcloud.xinfeng.data;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;
import com.valdanix.envcloud.xinfeng.scheduler.basic.DeviceDataAvgTask;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataDayService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataMonthService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DataAverageTest extends DataApiTestBase {

    @Autowired
    private DeviceDataAvgTask avgTask;
    @Autowired
    private DeviceDataDayService dayService;
    @Autowired
    private DeviceDataMonthService monthService;

    /** Day averages of a device: day → value. */
    private Map<String, String> days(String id) {
        // Collectors.toMap throws on a duplicate day, so this also checks that a device keeps one
        // row per day (every row here is FLOW).
        return dayService.list(new LambdaQueryWrapper<DeviceDataDay>().eq(DeviceDataDay::getDeviceId, id)).stream()
                .collect(Collectors.toMap(DeviceDataDay::getDataTime, DeviceDataDay::getFactorValue));
    }

    /**
     * Builds a FLOW day row by hand, to feed a month average without pushed readings.
     */
    private DeviceDataDay day(String id, String date, String value) {
        DeviceDataDay day = new DeviceDataDay();
        day.setDeviceId(id);
        day.setDeviceFactor("FLOW");
        day.setDataTime(date);
        day.setFactorValue(value);
        return day;
    }

    private List<DeviceDataMonth> months(String id) {
        return monthService.list(new LambdaQueryWrapper<DeviceDataMonth>().eq(DeviceDataMonth::getDeviceId, id));
    }

    @Test
    void dayAndMonthAveragesRecomputedOnRequest() {
        String id = device("A" + s);
        ok(push("A" + s, LocalDateTime.of(2024, 3, 1, 8, 0), "FLOW", "2"));
        ok(push("A" + s, LocalDateTime.of(2024, 3, 1, 9, 0), "FLOW", "4"));
        // 23:59:59 on the 31st still counts toward that day, the last of the month.
        ok(push("A" + s, LocalDateTime.of(2024, 3, 31, 23, 59, 59), "FLOW", "5"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-01"));
        // Averaging the same day twice must still leave one row: (2 + 4) / 2 = 3.00.
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-01"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-31"));
        assertEquals(Map.of("2024-03-01", "3.00", "2024-03-31", "5.00"), days(id));

        // The month average is the mean of the day averages, (3 + 5) / 2 = 4.00, not the mean of
        // the three readings, 11 / 3; running it twice still leaves one row.
        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2024-03"));
        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2024-03"));
        assertEquals(1, months(id).size());
        assertEquals("2024-03", months(id).get(0).getDataTime());
        assertEquals("4.00", months(id).get(0).getFactorValue());

        // A date not in yyyy-MM-dd form, or a month not in yyyy-MM form, is refused, with the text
        // in the msg field.
        assertEquals("日期格式不对！", get("/test/dayAvg?deviceId=" + id + "&ymd=2024-3-1").getString("msg"));
        assertEquals("日期格式不对！", get("/test/monthAvg?deviceId=" + id + "&ym=2024/03").getString("msg"));
    }

    @Test
    void scheduledJobsAverageYesterdayThenLastMonth() {
        String id = device("J" + s);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ok(push("J" + s, yesterday.atTime(10, 0), "FLOW", "1"));
        ok(push("J" + s, yesterday.atTime(11, 0), "FLOW", "3"));
        // dayAvgJob averages yesterday: (1 + 3) / 2 = 2.00.
        avgTask.dayAvgJob();
        assertEquals(Map.of(yesterday.toString(), "2.00"), days(id));

        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        ok(push("J" + s, lastMonth.atTime(10, 0), "FLOW", "6"));
        // Last month's first day is averaged through the endpoint, because dayAvgJob covers only
        // yesterday.
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=" + lastMonth));
        avgTask.monthAvgJob();
        List<DeviceDataMonth> months = months(id);
        assertEquals(1, months.size());
        assertEquals(lastMonth.toString().substring(0, 7), months.get(0).getDataTime());
        // When today is the first of the month, yesterday lies in last month and the month
        // averages 2 and 6 to 4.00; otherwise only the 6 counts.
        assertEquals(yesterday.getMonth() == lastMonth.getMonth() ? "4.00" : "6.00", months.get(0).getFactorValue());
    }

    @Test
    void emptyReadingsAreLeftOutOfTheAverages() {
        String id = device("V" + s);
        ok(push("V" + s, LocalDateTime.of(2024, 4, 1, 8, 0), "FLOW", "2"));
        // The empty FLOW value is stored but skipped: (2 + 4) / 2 = 3.00, not 6 / 3.
        ok(push("V" + s, LocalDateTime.of(2024, 4, 1, 9, 0), "FLOW", ""));
        ok(push("V" + s, LocalDateTime.of(2024, 4, 1, 10, 0), "FLOW", "4"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-04-01"));
        assertEquals(Map.of("2024-04-01", "3.00"), days(id));
        // An empty day value in the same month is skipped too, so the month stays at 3.00.
        dayService.save(day(id, "2024-04-02", ""));
        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2024-04"));
        assertEquals("3.00", months(id).get(0).getFactorValue());

        String job = device("K" + s);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ok(push("K" + s, yesterday.atTime(10, 0), "FLOW", "1"));
        ok(push("K" + s, yesterday.atTime(11, 0), "FLOW", ""));
        avgTask.dayAvgJob();
        // The empty reading leaves only the 1, giving 1.00.
        assertEquals(Map.of(yesterday.toString(), "1.00"), days(job));
        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        dayService.save(day(job, lastMonth.toString(), "5"));
        dayService.save(day(job, lastMonth.plusDays(1).toString(), ""));
        avgTask.monthAvgJob();
        // If yesterday falls in last month, the month averages 1 and 5 to 3.00, otherwise only the
        // 5 counts; the empty day never counts.
        assertEquals(yesterday.getMonth() == lastMonth.getMonth() ? "3.00" : "5.00", months(job).get(0).getFactorValue());
    }

    @Test
    void jobsWithoutADeviceReplaceTheRowsOfTheirDayAndMonth() {
        String id = device("U" + s);
        ok(push("U" + s, LocalDateTime.of(2022, 9, 10, 8, 0), "FLOW", "2"));
        // Without deviceId the day average still covers this device, and running it twice leaves
        // one row.
        ok(get("/test/dayAvg?ymd=2022-09-10"));
        ok(get("/test/dayAvg?ymd=2022-09-10"));
        assertEquals(Map.of("2022-09-10", "2.00"), days(id));
        ok(get("/test/monthAvg?ym=2022-09"));
        ok(get("/test/monthAvg?ym=2022-09"));
        assertEquals(1, months(id).size());
    }

    @Test
    void jobsWithoutADateTakeYesterdayAndLastMonth() {
        String id = device("G" + s);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ok(push("G" + s, yesterday.atTime(10, 0), "FLOW", "7"));
        // Without ymd the day defaults to yesterday, when the 7 was pushed.
        ok(get("/test/dayAvg?deviceId=" + id));
        assertEquals(Map.of(yesterday.toString(), "7.00"), days(id));
        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        dayService.save(day(id, lastMonth.toString(), "7"));
        // Without ym the month defaults to last month, which holds the hand-made day row.
        ok(get("/test/monthAvg?deviceId=" + id));
        assertEquals(lastMonth.toString().substring(0, 7), months(id).get(0).getDataTime());
    }

    @Test
    void jobsForAnUnknownDeviceComputeNothing() {
        // An unknown device id still answers result 0; the test shows no error and checks no
        // stored rows.
        assertEquals(0, get("/test/dayAvg?deviceId=none" + s + "&ymd=2024-03-01").getInteger("result"));
        assertEquals(0, get("/test/monthAvg?deviceId=none" + s + "&ym=2024-03").getInteger("result"));
    }
}
