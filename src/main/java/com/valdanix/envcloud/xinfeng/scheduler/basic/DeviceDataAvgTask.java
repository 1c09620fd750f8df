/*
 * Rolls device readings up into stored averages at two levels: daily averages from raw history
 * rows, then monthly averages from those daily rows. Each job lists devices through the device
 * service and queries one device's rows for the period. It groups those rows by factor and
 * averages their numeric values into one result row per device and factor, and all results are
 * saved in a single batch at the end. Monthly results read the daily table, so the day job must
 * have filled it for that month first.
 */
package com.valdanix.envcloud.xinfeng.scheduler.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataDayService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataMonthService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceHistoryDataService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DeviceDataAvgTask {

    private static final Logger log = LoggerFactory.getLogger(DeviceDataAvgTask.class);

    @Resource
    private BasicDeviceService basicDeviceService;

    @Resource
    private DeviceHistoryDataService deviceHistoryDataService;

    @Resource
    private DeviceDataDayService deviceDataDayService;

    @Resource
    private DeviceDataMonthService deviceDataMonthService;

    /**
     * Rebuilds the daily averages for one day (ymd as yyyy-MM-dd, or yesterday when empty) and for
     * one device, or for every device the query returns when deviceId is empty. Existing day rows
     * for that date are deleted before the new ones are computed.
     */
    public void testDayAvgJob(String deviceId, String ymd) {
        List<DeviceDataDay> dataDays = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // LocalDate.parse throws DateTimeParseException on text that does not match the pattern;
        // the controller checks the format before calling.
        LocalDate day = StrUtil.isEmpty(ymd) ? LocalDate.now().minusDays(1) : LocalDate.parse(ymd, df);
        // The window runs from 00:00 to LocalTime.MAX (23:59:59.999999999), and the ge/le query
        // below includes both ends, so every reading pushed during the day falls inside.
        LocalDateTime min = LocalDateTime.of(day, LocalTime.MIN);
        LocalDateTime max = LocalDateTime.of(day, LocalTime.MAX);
        DeviceQueryDTO dto = new DeviceQueryDTO();
        dto.setId(deviceId);
        List<BasicDeviceDTO> list = basicDeviceService.list(dto);
        // The device condition applies only when deviceId is non-empty, so an empty ID deletes
        // that date's rows for all devices, matching the wider device list above. The date key is
        // the day as yyyy-MM-dd, the same string written into dataTime below.
        deviceDataDayService.remove(new LambdaQueryWrapper<DeviceDataDay>().eq(StrUtil.isNotEmpty(deviceId), DeviceDataDay::getDeviceId, deviceId).eq(DeviceDataDay::getDataTime, df.format(min)));
        for (BasicDeviceDTO deviceDTO : CollUtil.emptyIfNull(list)) {
            // Only history rows with deleted = 0 count, and one query is issued per device.
            List<DeviceHistoryData> dataList = deviceHistoryDataService.list(new LambdaQueryWrapper<DeviceHistoryData>()
                    .eq(DeviceHistoryData::getDeleted, 0)
                    .eq(DeviceHistoryData::getDeviceId, deviceDTO.getId())
                    .ge(DeviceHistoryData::getPushTime, min)
                    .le(DeviceHistoryData::getPushTime, max));
            if (CollUtil.isNotEmpty(dataList)) {
                // Grouping by factor yields one output row per factor the device reported that
                // day; a device with no readings produces no rows at all.
                Map<String, List<DeviceHistoryData>> listMap = dataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceFactor));
                for (Map.Entry<String, List<DeviceHistoryData>> entry : listMap.entrySet()) {
                    DeviceDataDay dataDay = new DeviceDataDay();
                    dataDay.setDataTime(df.format(min));
                    dataDay.setDeviceId(deviceDTO.getId());
                    dataDay.setDeviceFactor(entry.getKey());
                    dataDay.setDeviceCode(deviceDTO.getCode());
                    // Blank values are skipped before parsing, and a group whose values are all
                    // blank averages to 0. A non-numeric value makes parseDouble throw
                    // NumberFormatException, which ends the whole run before the batch save.
                    double avg = entry.getValue().stream().filter(e -> StrUtil.isNotEmpty(e.getFactorValue())).mapToDouble(e -> Double.parseDouble(e.getFactorValue())).average().orElse(0);
                    // The average is rounded half up to two decimals and stored as text; for
                    // example, readings 1.234 and 2 average 1.617, which is stored as 1.62.
                    dataDay.setFactorValue(BigDecimal.valueOf(avg).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    dataDays.add(dataDay);
                }
            }
        }
        // All rows are written in one saveBatch call after every device is processed; when nothing
        // was collected, no save is issued.
        if (CollUtil.isNotEmpty(dataDays)) {
            deviceDataDayService.saveBatch(dataDays);
        }
    }

    /**
     * 每天 1:00 执行
     */
    @Scheduled(cron = "0 0 1 * * ?")
    public void dayAvgJob() {
        // Scheduled counterpart of testDayAvgJob, covering yesterday for all devices returned by
        // an empty query; it only inserts and removes no existing day rows.
        List<DeviceDataDay> dataDays = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Both bounds come from the clock at run time; at the 1:00 trigger they span the whole
        // previous calendar day.
        LocalDateTime min = LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.MIN);
        LocalDateTime max = LocalDateTime.of(LocalDate.now().minusDays(1), LocalTime.MAX);
        DeviceQueryDTO dto = new DeviceQueryDTO();
        List<BasicDeviceDTO> list = basicDeviceService.list(dto);
        for (BasicDeviceDTO deviceDTO : CollUtil.emptyIfNull(list)) {
            List<DeviceHistoryData> dataList = deviceHistoryDataService.list(new LambdaQueryWrapper<DeviceHistoryData>()
                    .eq(DeviceHistoryData::getDeleted, 0)
                    .eq(DeviceHistoryData::getDeviceId, deviceDTO.getId())
                    .ge(DeviceHistoryData::getPushTime, min)
                    .le(DeviceHistoryData::getPushTime, max));
            if (CollUtil.isNotEmpty(dataList)) {
                Map<String, List<DeviceHistoryData>> listMap = dataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceFactor));
                for (Map.Entry<String, List<DeviceHistoryData>> entry : listMap.entrySet()) {
                    DeviceDataDay dataDay = new DeviceDataDay();
                    dataDay.setDataTime(df.format(min));
                    dataDay.setDeviceId(deviceDTO.getId());
                    dataDay.setDeviceFactor(entry.getKey());
                    dataDay.setDeviceCode(deviceDTO.getCode());
                    double avg = entry.getValue().stream().filter(e -> StrUtil.isNotEmpty(e.getFactorValue())).mapToDouble(e -> Double.parseDouble(e.getFactorValue())).average().orElse(0);
                    dataDay.setFactorValue(BigDecimal.valueOf(avg).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    dataDays.add(dataDay);
                }
            }
        }
        if (CollUtil.isNotEmpty(dataDays)) {
            deviceDataDayService.saveBatch(dataDays);
        }
    }

    /**
     * Rebuilds monthly averages from the daily table for one month (ym as yyyy-MM, or the month
     * before the current one when empty) and for one device, or for all returned devices when
     * deviceId is empty. Existing month rows with the same yyyy-MM key are removed first.
     */
    public void testMonthAvgJob(String deviceId, String ym) {
        List<DeviceDataMonth> dataMonths = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM");
        // A given ym is completed to the first day at midnight so LocalDateTime.parse can read it;
        // the empty case keeps the current time of day one month back, and the bounds below reset
        // that time.
        LocalDateTime time = StrUtil.isEmpty(ym) ? LocalDateTime.now().minusMonths(1) : LocalDateTime.parse(ym + "-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // min is the first day of the month at 00:00 and max is the last day at 00:00; for a
        // 30-day month that is day 1 00:00 through day 30 00:00.
        LocalDateTime min = time.with(TemporalAdjusters.firstDayOfMonth()).withHour(0).withMinute(0).withSecond(0).withNano(0);
        LocalDateTime max = time.with(TemporalAdjusters.lastDayOfMonth()).withHour(0).withMinute(0).withSecond(0).withNano(0);
        // df.format(time) gives the yyyy-MM key, which is also the dataTime of every row built
        // below; as in the day job, an empty deviceId removes that month's rows for all devices.
        deviceDataMonthService.remove(new LambdaQueryWrapper<DeviceDataMonth>().eq(StrUtil.isNotEmpty(deviceId), DeviceDataMonth::getDeviceId, deviceId).eq(DeviceDataMonth::getDataTime, df.format(time)));
        DeviceQueryDTO dto = new DeviceQueryDTO();
        dto.setId(deviceId);
        List<BasicDeviceDTO> list = basicDeviceService.list(dto);
        for (BasicDeviceDTO deviceDTO : CollUtil.emptyIfNull(list)) {
            // This reads the stored daily averages rather than raw history, so the month result is
            // an average of daily averages, with each day weighted equally however many readings
            // it had.
            List<DeviceDataDay> dataList = deviceDataDayService.list(new LambdaQueryWrapper<DeviceDataDay>()
                    .eq(DeviceDataDay::getDeleted, 0)
                    .eq(DeviceDataDay::getDeviceId, deviceDTO.getId())
                    .ge(DeviceDataDay::getDataTime, min)
                    .le(DeviceDataDay::getDataTime, max));
            if (CollUtil.isNotEmpty(dataList)) {
                Map<String, List<DeviceDataDay>> listMap = dataList.stream().collect(Collectors.groupingBy(DeviceDataDay::getDeviceFactor));
                for (Map.Entry<String, List<DeviceDataDay>> entry : listMap.entrySet()) {
                    DeviceDataMonth dataMonth = new DeviceDataMonth();
                    dataMonth.setDataTime(df.format(time));
                    dataMonth.setDeviceId(deviceDTO.getId());
                    dataMonth.setDeviceFactor(entry.getKey());
                    dataMonth.setDeviceCode(deviceDTO.getCode());
                    // Same averaging and rounding as the day job: blank daily values are skipped,
                    // and a factor whose values are all blank yields 0.00.
                    double avg = entry.getValue().stream().filter(e -> StrUtil.isNotEmpty(e.getFactorValue())).mapToDouble(e -> Double.parseDouble(e.getFactorValue())).average().orElse(0);
                    dataMonth.setFactorValue(BigDecimal.valueOf(avg).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    dataMonths.add(dataMonth);
                }
            }
        }
        if (CollUtil.isNotEmpty(dataMonths)) {
            deviceDataMonthService.saveBatch(dataMonths);
        }
    }

    /**
     * 每月1号 2:00 执行
     */
    @Scheduled(cron = "0 0 2 1 * ?")
    public void monthAvgJob() {
        // Scheduled counterpart of testMonthAvgJob, covering the previous month for all devices
        // returned by an empty query; it does not remove existing month rows.
        List<DeviceDataMonth> dataMonths = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM");
        // Running on the 1st, minusMonths(1) lands in the previous month, which fixes both the
        // query bounds and the yyyy-MM key.
        LocalDateTime time = LocalDateTime.now().minusMonths(1);
        LocalDateTime min = time.with(TemporalAdjusters.firstDayOfMonth()).withHour(0).withMinute(0).withSecond(0).withNano(0);
        LocalDateTime max = time.with(TemporalAdjusters.lastDayOfMonth()).withHour(0).withMinute(0).withSecond(0).withNano(0);
        List<BasicDeviceDTO> list = basicDeviceService.list(new DeviceQueryDTO());
        for (BasicDeviceDTO deviceDTO : CollUtil.emptyIfNull(list)) {
            List<DeviceDataDay> dataList = deviceDataDayService.list(new LambdaQueryWrapper<DeviceDataDay>()
                    .eq(DeviceDataDay::getDeleted, 0)
                    .eq(DeviceDataDay::getDeviceId, deviceDTO.getId())
                    .ge(DeviceDataDay::getDataTime, min)
                    .le(DeviceDataDay::getDataTime, max));
            if (CollUtil.isNotEmpty(dataList)) {
                Map<String, List<DeviceDataDay>> listMap = dataList.stream().collect(Collectors.groupingBy(DeviceDataDay::getDeviceFactor));
                for (Map.Entry<String, List<DeviceDataDay>> entry : listMap.entrySet()) {
                    DeviceDataMonth dataMonth = new DeviceDataMonth();
                    dataMonth.setDataTime(df.format(time));
                    dataMonth.setDeviceId(deviceDTO.getId());
                    dataMonth.setDeviceFactor(entry.getKey());
                    dataMonth.setDeviceCode(deviceDTO.getCode());
                    double avg = entry.getValue().stream().filter(e -> StrUtil.isNotEmpty(e.getFactorValue())).mapToDouble(e -> Double.parseDouble(e.getFactorValue())).average().orElse(0);
                    dataMonth.setFactorValue(BigDecimal.valueOf(avg).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    dataMonths.add(dataMonth);
                }
            }
        }
        // A single batch insert covers all devices and factors, and it is skipped when no device
        // had daily rows in the month.
        if (CollUtil.isNotEmpty(dataMonths)) {
            deviceDataMonthService.saveBatch(dataMonths);
        }
    }

}
