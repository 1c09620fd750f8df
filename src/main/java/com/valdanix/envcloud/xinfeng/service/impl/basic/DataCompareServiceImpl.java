/*
 * Builds chart-ready comparison series of device factor readings. compare sends query type 1 to
 * multiWave, which compares several periods of one device, and type 2 to multiStation, which lines
 * up several devices over one date range. Each path loads all matching rows in one query, groups
 * them in memory by their time string, then walks a fixed calendar grid so that every slot appears
 * even without data. The result is a three-level CompareDataDTO tree: one series, then its time
 * slots, then factor/value pairs, which are set only where rows exist. Any other query type
 * returns an empty list.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Maps;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DataCompareQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO;
import com.valdanix.envcloud.xinfeng.mapper.basic.BasicDeviceMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DataCompareService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataDayService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataMonthService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceHistoryDataService;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 信丰数据比对service impl
 */
@Service
public class DataCompareServiceImpl implements DataCompareService {


    /**
     * Raw timestamped readings, read only by the hourly comparison (time type 3).
     */
    @Resource
    private DeviceHistoryDataService historyDataService;

    /**
     * Daily rows whose dataTime string is matched against yyyy-MM-dd keys; read by multiStation
     * and by time type 2 of multiWave.
     */
    @Resource
    private DeviceDataDayService dayDataService;

    /**
     * Monthly rows whose dataTime is matched against year-MM keys in time type 1.
     */
    @Resource
    private DeviceDataMonthService monthDataService;

    /**
     * Supplies the device id and name used to label each multi-station series.
     */
    @Resource
    private BasicDeviceMapper deviceMapper;

    /** yyyy-MM-dd HH:mm:ss */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** yyyy-MM-dd */
    private DateTimeFormatter dfm = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /*
    *
     * @Desc    数据比对
     * @Param   [dto]
     * @Return  java.util.List<com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO>
     **/
    @Override
    public List<CompareDataDTO> compare(DataCompareQueryDTO dto) {
        // Stays empty when the query type is neither 1 nor 2.
        List<CompareDataDTO> list = Lists.newArrayList();

        // 波形查询
        if (dto.getQueryType() == 1){
            list = multiWave(dto);
        }

        // 多站点查询
        if (dto.getQueryType() == 2){
            list = multiStation(dto);
        }

        return list;
    }

    /*
     *
     * @Desc    多站点比较
     * @Param   [dto]
     * @Return  java.util.List<com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO>
     **/
    private List<CompareDataDTO> multiStation(DataCompareQueryDTO dto) {
        // Spring's Assert.isTrue throws IllegalArgumentException with the given message, so a
        // missing id list or time bound rejects the request before any query runs.
        Assert.isTrue(CollUtil.isNotEmpty(dto.getDeviceIds()), "设备id集合不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getStartTime()), "开始时间不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getEndTime()), "结束时间不能为空");

        List<CompareDataDTO> list = Lists.newArrayList();

        // S1 查询设备
        List<BasicDevice> deviceList = deviceMapper.getList(dto.getDeviceIds());
        // No matching devices, or no daily rows in range, returns an empty list rather than a grid
        // of blank days.
        if (CollUtil.isEmpty(deviceList)){
            return list;
        }

        // S2 查询日数据
        List<DeviceDataDay> dataDayList = dayDataService.list(new LambdaQueryWrapper<DeviceDataDay>()
                .in(DeviceDataDay::getDeviceId, dto.getDeviceIds())
                .ge(DeviceDataDay::getDataTime, dto.getStartTime())
                .le(DeviceDataDay::getDataTime, dto.getEndTime()));
        if (CollUtil.isEmpty(dataDayList)){
            return list;
        }

        // 设备map
        Map<String, String> deviceMap = deviceList.stream().collect(Collectors.toMap(BasicDevice::getId, BasicDevice::getName));
        // toMap on the line above throws IllegalStateException if the mapper returns the same
        // device id twice. Series come out in hash-map order, not in the order of the requested
        // ids.
        Map<String, List<DeviceDataDay>> dataDayMap = dataDayList.stream().collect(Collectors.groupingBy(DeviceDataDay::getDeviceId));

        // S3 数据组装
        LocalDate startDate = LocalDate.parse(dto.getStartTime(), dfm);
        // Both bounds must be plain yyyy-MM-dd here. A value with a time part was accepted as a
        // text bound by the query above but fails to parse at this point.
        LocalDate endDate = LocalDate.parse(dto.getEndTime(), dfm);
        // DAYS.between excludes the end day, so the loop below runs between+1 times: start on the
        // 1st and end on the 3rd gives 2, and so three slots. An end before the start gives a
        // negative count and no slots.
        int between = (int) ChronoUnit.DAYS.between(startDate, endDate);

        for (Map.Entry<String, String> entry : deviceMap.entrySet()) {
            // Devices with no daily rows in range are left out of the result entirely.
            if (!dataDayMap.containsKey(entry.getKey())){
                continue;
            }

            List<DeviceDataDay> deviceDataDayList = dataDayMap.get(entry.getKey());
            Map<String, List<DeviceDataDay>> dayMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(deviceDataDayList)){
                dayMap = deviceDataDayList.stream().collect(Collectors.groupingBy(DeviceDataDay::getDataTime));
            }

            List<CompareDataDTO> dayDataList = Lists.newArrayList();
            // Per-device series; its dtoList gets one entry for each calendar day in the range.
            CompareDataDTO dataDTO = new CompareDataDTO();
            dataDTO.setDeviceName(entry.getValue());
            dataDTO.setDeviceId(entry.getKey());

            for (int i=0; i<=between; i++) {
                // The slot key uses the same yyyy-MM-dd pattern, so it matches dayMap only when
                // dataTime is stored in exactly that form.
                String time = startDate.plusDays(i).format(dfm);

                CompareDataDTO dayData = new CompareDataDTO();
                dayData.setTime(time);
                // Days without rows keep a null dtoList but still take a slot, so every device's
                // series has the same length and the days line up.
                if (dayMap.containsKey(time)){
                    List<DeviceDataDay> days = dayMap.get(time);
                    // One entry per stored row; several rows for the same factor on one day are
                    // all kept, not merged.
                    List<CompareDataDTO> factorValueList = days.stream().map(data -> {
                        CompareDataDTO factorValue = new CompareDataDTO();
                        factorValue.setFactor(data.getDeviceFactor());
                        factorValue.setValue(data.getFactorValue());

                        return factorValue;
                    }).collect(Collectors.toList());

                    dayData.setDtoList(factorValueList);
                }
                dayDataList.add(dayData);
            }

            dataDTO.setDtoList(dayDataList);
            list.add(dataDTO);
        }

        return list;
    }

    /*
     *
     * @Desc    波形比较
     * @Param   [dto]
     * @Return  java.util.List<com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO>
     **/
    private List<CompareDataDTO> multiWave(DataCompareQueryDTO dto) {
        // Only the first and last elements of timeList set the query range, so entries between
        // them must fall inside that span to find data.
        Assert.isTrue(StrUtil.isNotEmpty(dto.getDeviceId()), "设备id不能为空!");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getTimeList()), "时段不能为空!");

        List<CompareDataDTO> list = Lists.newArrayList();

        // Time type 1: timeList holds years. The range runs as text from the first year's -01 to
        // the last year's -12.
        if (dto.getTimeType() == 1){
            Map<String, List<DeviceDataMonth>> monthMap = Maps.newHashMap();
            String startTime = dto.getTimeList().get(0) + "-01";
            String endTime = dto.getTimeList().get(dto.getTimeList().size() - 1) + "-12";

            List<DeviceDataMonth> monthList = monthDataService.list(new LambdaQueryWrapper<DeviceDataMonth>()
                            .eq(DeviceDataMonth::getDeviceId, dto.getDeviceId())
                            .ge(DeviceDataMonth::getDataTime, startTime)
                            .le(DeviceDataMonth::getDataTime, endTime));
            if (CollUtil.isNotEmpty(monthList)){
                monthMap = monthList.stream().collect(Collectors.groupingBy(DeviceDataMonth::getDataTime));
            }

            for (String year : dto.getTimeList()) {

                // 数据组装
                CompareDataDTO yearData = new CompareDataDTO();
                yearData.setTime(year);
                List<CompareDataDTO> monthDataList = Lists.newArrayList();

                for(int i=0; i<12; i++){
                    // Zero-pads the month so that keys run year-01 … year-12: i=8 gives 09 and i=9
                    // gives 10.
                    String month = i+1 < 10 ? "0" + (i+1) : "" + (i+1);
                    String monthTime = year + "-" + month;

                    // 数据组装
                    CompareDataDTO monthData = new CompareDataDTO();
                    monthData.setTime(monthTime);
                    // Months without rows keep a null dtoList. Every year still gets all 12 slots,
                    // so the years overlay month for month.
                    if (monthMap.containsKey(monthTime)){
                        List<DeviceDataMonth> months = monthMap.get(monthTime);
                        List<CompareDataDTO> factorValueList = months.stream().map(data -> {
                            CompareDataDTO factorValue = new CompareDataDTO();
                            factorValue.setFactor(data.getDeviceFactor());
                            factorValue.setValue(data.getFactorValue());

                            return factorValue;
                        }).collect(Collectors.toList());

                        monthData.setDtoList(factorValueList);
                    }

                    monthDataList.add(monthData);
                }

                yearData.setDtoList(monthDataList);
                list.add(yearData);
            }
        }

        // Time type 2: timeList holds yyyy-MM months. The -31 upper bound works as a text bound
        // whatever the length of the month.
        if (dto.getTimeType() == 2){
            Map<String, List<DeviceDataDay>> dayMap = Maps.newHashMap();
            String startTime = dto.getTimeList().get(0) + "-01";
            String endTime = dto.getTimeList().get(dto.getTimeList().size() - 1) + "-31";

            List<DeviceDataDay> dayList = dayDataService.list(new LambdaQueryWrapper<DeviceDataDay>()
                    .eq(DeviceDataDay::getDeviceId, dto.getDeviceId())
                    .ge(DeviceDataDay::getDataTime, startTime)
                    .le(DeviceDataDay::getDataTime, endTime));
            if (CollUtil.isNotEmpty(dayList)){
                dayMap = dayList.stream().collect(Collectors.groupingBy(DeviceDataDay::getDataTime));
            }

            // 业务逻辑组装
            for (String month : dto.getTimeList()) {
                // 数据组装
                CompareDataDTO monthData = new CompareDataDTO();
                monthData.setTime(month);
                List<CompareDataDTO> dayDataList = Lists.newArrayList();

                // There are always 31 day slots per month. Slots past the month's end, such as -30
                // in February, never match a row and stay empty, which keeps the months aligned by
                // day of month.
                for(int i=0; i<31; i++){
                    String day = i+1 < 10 ? "0" + (i+1) : "" + (i+1);
                    String dayTime = month + "-" + day;

                    // 数据组装
                    CompareDataDTO dayData = new CompareDataDTO();
                    dayData.setTime(dayTime);
                    if (dayMap.containsKey(dayTime)){
                        List<DeviceDataDay> days = dayMap.get(dayTime);
                        List<CompareDataDTO> factorValueList = days.stream().map(data -> {
                            CompareDataDTO factorValue = new CompareDataDTO();
                            factorValue.setFactor(data.getDeviceFactor());
                            factorValue.setValue(data.getFactorValue());

                            return factorValue;
                        }).collect(Collectors.toList());

                        dayData.setDtoList(factorValueList);
                    }

                    dayDataList.add(dayData);
                }

                monthData.setDtoList(dayDataList);
                list.add(monthData);
            }
        }

        // Time type 3: timeList holds yyyy-MM-dd days. pushTime is bounded from the first day at
        // 00:00:00 to the last day at 23:59:59.
        if (dto.getTimeType() == 3) {
            Map<String, List<CompareDataDTO>> hourMap = Maps.newHashMap();
            String startTime = dto.getTimeList().get(0) + " 00:00:00";
            String endTime = dto.getTimeList().get(dto.getTimeList().size() - 1) + " 23:59:59";

            List<DeviceHistoryData> historyList = historyDataService.list(new LambdaQueryWrapper<DeviceHistoryData>()
                    .eq(DeviceHistoryData::getDeviceId, dto.getDeviceId())
                    .ge(DeviceHistoryData::getPushTime, startTime)
                    .le(DeviceHistoryData::getPushTime, endTime));
            if (CollUtil.isNotEmpty(historyList)) {
                // Puts each reading in the bucket for the start of its hour, formatted with df. A
                // 14:37:12 reading becomes "<day> 14:00:00", the same form hourTime takes below.
                hourMap = historyList.stream().map(data -> {
                    CompareDataDTO hourValue = new CompareDataDTO();
                    hourValue.setTime(data.getPushTime().withMinute(0).withSecond(0).format(df));
                    hourValue.setFactor(data.getDeviceFactor());
                    hourValue.setValue(data.getFactorValue());
                    hourValue.setDeviceId(data.getDeviceId());
                    return hourValue;
                }).collect(Collectors.groupingBy(CompareDataDTO::getTime));
            }

            // 业务逻辑组装
            for (String day : dto.getTimeList()) {
                // 数据组装
                CompareDataDTO dayData = new CompareDataDTO();
                dayData.setTime(day);
                List<CompareDataDTO> hourDataList = Lists.newArrayList();

                for(int i=0; i<24; i++){
                    // The zero-padded hour gives 24 keys, from "<day> 00:00:00" to "<day>
                    // 23:00:00".
                    String hour = i < 10 ? "0" + i : "" + i;
                    String hourTime = day + " " + hour + ":00:00";
                    // 数据组装
                    CompareDataDTO hourData = new CompareDataDTO();
                    hourData.setTime(hourTime);
                    if (hourMap.containsKey(hourTime)){
                        List<CompareDataDTO> factorValueList = Lists.newArrayList();
                        List<CompareDataDTO> hours = hourMap.get(hourTime);
                        // Readings within one hour are grouped by factor and averaged. Values 1, 2
                        // and 4 give 7/3, stored as the string "2.3333333333333335". Factor order
                        // follows hash-map order.
                        Map<String, List<CompareDataDTO>> factorMap = hours.stream().collect(Collectors.groupingBy(CompareDataDTO::getFactor));
                        factorMap.forEach((factor,values)->{
                            CompareDataDTO factorValue = new CompareDataDTO();
                            factorValue.setFactor(factor);
                            if (CollUtil.isNotEmpty(values)){
                                // Double.parseDouble throws NumberFormatException on any
                                // non-numeric stored value, which fails the whole request.
                                factorValue.setValue(values.stream().mapToDouble(value -> Double.parseDouble(value.getValue())).average().orElse(0.0) + "");
                            }
                            factorValueList.add(factorValue);

                        });
                        hourData.setDtoList(factorValueList);
                    }

                    hourDataList.add(hourData);
                }

                dayData.setDtoList(hourDataList);
                list.add(dayData);
            }
        }



        // A timeType other than 1, 2 or 3 passes validation and returns an empty list.
        return list;
    }
}
