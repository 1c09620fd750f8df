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
        return dayService.list(new LambdaQueryWrapper<DeviceDataDay>().eq(DeviceDataDay::getDeviceId, id)).stream()
                .collect(Collectors.toMap(DeviceDataDay::getDataTime, DeviceDataDay::getFactorValue));
    }

    private List<DeviceDataMonth> months(String id) {
        return monthService.list(new LambdaQueryWrapper<DeviceDataMonth>().eq(DeviceDataMonth::getDeviceId, id));
    }

    @Test
    void dayAndMonthAveragesRecomputedOnRequest() {
        String id = device("A" + s);
        ok(push("A" + s, LocalDateTime.of(2024, 3, 1, 8, 0), "FLOW", "2"));
        ok(push("A" + s, LocalDateTime.of(2024, 3, 1, 9, 0), "FLOW", "4"));
        ok(push("A" + s, LocalDateTime.of(2024, 3, 31, 23, 59, 59), "FLOW", "5"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-01"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-01"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=2024-03-31"));
        assertEquals(Map.of("2024-03-01", "3.00", "2024-03-31", "5.00"), days(id));

        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2024-03"));
        ok(get("/test/monthAvg?deviceId=" + id + "&ym=2024-03"));
        assertEquals(1, months(id).size());
        assertEquals("2024-03", months(id).get(0).getDataTime());
        assertEquals("4.00", months(id).get(0).getFactorValue());

        assertEquals("日期格式不对！", get("/test/dayAvg?deviceId=" + id + "&ymd=2024-3-1").getString("msg"));
        assertEquals("日期格式不对！", get("/test/monthAvg?deviceId=" + id + "&ym=2024/03").getString("msg"));
    }

    @Test
    void scheduledJobsAverageYesterdayThenLastMonth() {
        String id = device("J" + s);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ok(push("J" + s, yesterday.atTime(10, 0), "FLOW", "1"));
        ok(push("J" + s, yesterday.atTime(11, 0), "FLOW", "3"));
        avgTask.dayAvgJob();
        assertEquals(Map.of(yesterday.toString(), "2.00"), days(id));

        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        ok(push("J" + s, lastMonth.atTime(10, 0), "FLOW", "6"));
        ok(get("/test/dayAvg?deviceId=" + id + "&ymd=" + lastMonth));
        avgTask.monthAvgJob();
        List<DeviceDataMonth> months = months(id);
        assertEquals(1, months.size());
        assertEquals(lastMonth.toString().substring(0, 7), months.get(0).getDataTime());
        assertEquals(yesterday.getMonth() == lastMonth.getMonth() ? "4.00" : "6.00", months.get(0).getFactorValue());
    }
}
