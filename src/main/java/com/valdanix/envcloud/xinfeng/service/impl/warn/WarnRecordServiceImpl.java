/*
 * Builds display objects for stored warning records: single detail, full list, paged list, Excel
 * export, per-factor counts and time trends, a waterlogging dashboard summary and one point's
 * waterlogging history. Rows come from the mapper's own list and page queries or from lambda query
 * wrappers. Each row is then filled in with its device's name and relation id, a relation name
 * from the point, line or facility service chosen by the device's relation type, enum labels and a
 * formatted duration. The export headers and the export rows both start from the same ordered key
 * map, so their columns line up. Apart from the injected services and one shared formatter, no
 * state is kept between calls.
 */
package com.valdanix.envcloud.xinfeng.service.impl.warn;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.TimeValueDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeStatisticDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeTrendDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.ScrollableDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnRecordDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WaterlogPointRecordsDTO;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.FacilityEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnLevelEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnTypeEnum;
import com.valdanix.envcloud.xinfeng.mapper.warn.WarnRecordMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WarnRecordServiceImpl extends ServiceImpl<WarnRecordMapper, WarnRecord> implements WarnRecordService {

    /**
     * Runs the custom list and page queries that take a query object; the inherited service
     * methods are used for the lambda-wrapper lookups.
     */
    @Resource
    private WarnRecordMapper warnRecordMapper;

    @Resource
    private BasicDeviceService basicDeviceService;

    @Resource
    private PointService pointService;
    @Resource
    private LineService lineService;

    /**
     * Facility service, used for relation names of devices tied to neither a point nor a line, for
     * the facility count by type and for one point's facility details.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Shared pattern for export start and end times and for trend bucket labels; a
     * DateTimeFormatter is immutable, so sharing it across threads is fine.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns null when no row has this id. Device fields are filled only if the device still
     * exists, but the four enum lookups always run.
     */
    @Override
    public WarnRecordDTO getById(String id) {
        WarnRecord warnRecord = this.getBaseMapper().selectById(id);
        if (null == warnRecord) {
            return null;
        }
        WarnRecordDTO warnRecordDTO = new WarnRecordDTO();
        BeanUtils.copyProperties(warnRecord, warnRecordDTO);
        // A missing device leaves the device name and relation id unset rather than failing the
        // lookup.
        BasicDeviceDTO device = basicDeviceService.getById(warnRecord.getDeviceId());
        if (null != device) {
            warnRecordDTO.setDeviceName(device.getName());
            warnRecordDTO.setRelationId(device.getRelationId());
        }
        // The factor column stores an enum name, so it is resolved with fromName. The category,
        // type and level columns store values and are resolved with fromValue.
        warnRecordDTO.setWarnFactorName(IBaseEnum.fromName(MonitorFactorEnum.class, warnRecord.getWarnFactor()).getName());
        warnRecordDTO.setWarnCategoryName(IBaseEnum.fromValue(WarnCategoryEnum.class, warnRecord.getWarnCategory()).getValue());
        warnRecordDTO.setWarnTypeName(IBaseEnum.fromValue(WarnTypeEnum.class, warnRecord.getWarnType()).getValue());
        warnRecordDTO.setWarnLevelName(IBaseEnum.fromValue(WarnLevelEnum.class, warnRecord.getWarnLevel()).getValue());
        return warnRecordDTO;
    }

    /**
     * Returns an empty list when the query matches nothing. Otherwise each record is enriched as
     * in page, but without paging.
     */
    @Override
    public List<WarnRecordDTO> list(WarnRecordQueryDTO dto) {
        List<WarnRecordDTO> recordDTOS = new ArrayList<>();
        List<WarnRecord> warnRecords = warnRecordMapper.list(dto);
        if (CollUtil.isEmpty(warnRecords)) {
            return recordDTOS;
        }
        // Loads every device once and groups them by id, so each record does a map lookup instead
        // of a query. Only the first device in each group is used.
        Map<String, List<BasicDeviceDTO>> deviceMap = basicDeviceService.list(new DeviceQueryDTO()).stream().collect(Collectors.groupingBy(BaseDTO::getId));
        recordDTOS = warnRecords.stream().map(x -> {
            WarnRecordDTO warnRecordDTO = new WarnRecordDTO();
            BeanUtils.copyProperties(x, warnRecordDTO);
            // Records whose device is gone keep their copied fields, and their device name and
            // relation fields stay unset.
            if (deviceMap.containsKey(x.getDeviceId())) {
                warnRecordDTO.setDeviceName(deviceMap.get(x.getDeviceId()).get(0).getName());
                warnRecordDTO.setRelationId(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                if (DeviceRelationEnum.POINT.getKey() == deviceMap.get(x.getDeviceId()).get(0).getRelationType()) {
                    PointDTO pointDTO = pointService.getById(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                    warnRecordDTO.setRelationName(pointDTO == null ? null : pointDTO.getCode());
                } else if (DeviceRelationEnum.LINE.getKey() == deviceMap.get(x.getDeviceId()).get(0).getRelationType()) {
                    LineDTO lineDTO = lineService.getById(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                    warnRecordDTO.setRelationName(lineDTO == null ? null : lineDTO.getName());
                } else {
                    // This branch reads the relation id from the DTO, which was set from the
                    // device two lines earlier, so that step must come first.
                    FacilityDTO facilityDTO = iJcssService.get(warnRecordDTO.getTenantId(), warnRecordDTO.getRelationId());
                    warnRecordDTO.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
                }
            }
            // Goes from the stored name to the enum key and back to the enum by key before reading
            // its display name.
            MonitorFactorEnum monitorFactorEnum = IBaseEnum.fromName(MonitorFactorEnum.class, x.getWarnFactor());
            warnRecordDTO.setWarnFactorName(IBaseEnum.fromValue(MonitorFactorEnum.class, monitorFactorEnum.getKey()).getName());
            warnRecordDTO.setWarnCategoryName(IBaseEnum.fromValue(WarnCategoryEnum.class, x.getWarnCategory()).getValue());
            warnRecordDTO.setWarnTypeName(IBaseEnum.fromValue(WarnTypeEnum.class, x.getWarnType()).getValue());
            warnRecordDTO.setWarnLevelName(IBaseEnum.fromValue(WarnLevelEnum.class, x.getWarnLevel()).getValue());
            // An open warning (no end time) is measured up to now, so its duration grows on each
            // call.
            LocalDateTime end = x.getEndTime() == null ? LocalDateTime.now() : x.getEndTime();
            Duration duration = Duration.between(x.getStartTime(), end);
            long day = duration.toDays();
            Duration dy = duration.minusDays(day);
            long hour = dy.toHours();
            Duration dm = dy.minusHours(hour);
            long min = dm.toMinutes();
            // Splits the duration into whole days, hours and minutes and drops the seconds. For
            // example, a warning from day 1 10:00 to day 3 13:25 gives 2 days 3 hours 25 minutes,
            // while one lasting 3h25m omits the day part.
            if (day > 0) {
                warnRecordDTO.setDuration(day + "天" + hour + "小时" + min + "分钟");
            } else {
                warnRecordDTO.setDuration(hour + "小时" + min + "分钟");
            }
            return warnRecordDTO;
        }).collect(Collectors.toList());
        return recordDTOS;

    }

    /**
     * Works like list, but filters by relation name and returns one page of results, copying the
     * paging totals from the mapper's page.
     */
    @Override
    public IPage<WarnRecordDTO> page(WarnRecordQueryDTO dto) {
        IPage<WarnRecordDTO> warnRecordDTOPage = new Page<>();
        Map<String, String> pointLineMap = Maps.newHashMap();
        // A relation-name filter is turned into a list of relation ids on the query object before
        // the page query runs. Points are matched by name and lines by code.
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    // No point matches the name, so an empty default page is returned without
                    // running the query.
                    return warnRecordDTOPage;
                }
                // toMap throws IllegalStateException if two returned entries share an id.
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(BaseDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return warnRecordDTOPage;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(BaseDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }
        // current and size are cast to int here, so both must be set on the query object.
        IPage<WarnRecord> page = warnRecordMapper.page(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), dto);
        if (CollUtil.isEmpty(page.getRecords())) {
            return warnRecordDTOPage;
        }
        // Runs only when the page has rows. Like list, it loads all devices grouped by id.
        Map<String, List<BasicDeviceDTO>> deviceMap = basicDeviceService.list(new DeviceQueryDTO()).stream().collect(Collectors.groupingBy(BaseDTO::getId));

        // Only the four paging fields are copied, so the records list must be set separately
        // below.
        warnRecordDTOPage.setCurrent(page.getCurrent());
        warnRecordDTOPage.setTotal(page.getTotal());
        warnRecordDTOPage.setPages(page.getPages());
        warnRecordDTOPage.setSize(page.getSize());
        warnRecordDTOPage.setRecords(page.getRecords().stream().map(x -> {
            WarnRecordDTO warnRecordDTO = new WarnRecordDTO();
            BeanUtils.copyProperties(x, warnRecordDTO);
            if (deviceMap.containsKey(x.getDeviceId())) {
                warnRecordDTO.setDeviceName(deviceMap.get(x.getDeviceId()).get(0).getName());
                warnRecordDTO.setRelationId(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                if (DeviceRelationEnum.POINT.getKey() == deviceMap.get(x.getDeviceId()).get(0).getRelationType()) {
                    PointDTO pointDTO = pointService.getById(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                    warnRecordDTO.setRelationName(pointDTO == null ? null : pointDTO.getCode());
                } else if (DeviceRelationEnum.LINE.getKey() == deviceMap.get(x.getDeviceId()).get(0).getRelationType()) {
                    LineDTO lineDTO = lineService.getById(deviceMap.get(x.getDeviceId()).get(0).getRelationId());
                    warnRecordDTO.setRelationName(lineDTO == null ? null : lineDTO.getName());
                } else {
                    FacilityDTO facilityDTO = iJcssService.get(warnRecordDTO.getTenantId(), warnRecordDTO.getRelationId());
                    warnRecordDTO.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
                }
            }
            MonitorFactorEnum monitorFactorEnum = IBaseEnum.fromName(MonitorFactorEnum.class, x.getWarnFactor());
            warnRecordDTO.setWarnFactorName(IBaseEnum.fromValue(MonitorFactorEnum.class, monitorFactorEnum.getKey()).getName());
            warnRecordDTO.setWarnCategoryName(IBaseEnum.fromValue(WarnCategoryEnum.class, x.getWarnCategory()).getValue());
            warnRecordDTO.setWarnTypeName(IBaseEnum.fromValue(WarnTypeEnum.class, x.getWarnType()).getValue());
            warnRecordDTO.setWarnLevelName(IBaseEnum.fromValue(WarnLevelEnum.class, x.getWarnLevel()).getValue());
            LocalDateTime end = x.getEndTime() == null ? LocalDateTime.now() : x.getEndTime();
            Duration duration = Duration.between(x.getStartTime(), end);
            long day = duration.toDays();
            Duration dy = duration.minusDays(day);
            long hour = dy.toHours();
            Duration dm = dy.minusHours(hour);
            long min = dm.toMinutes();
            if (day > 0) {
                warnRecordDTO.setDuration(day + "天" + hour + "小时" + min + "分钟");
            } else {
                warnRecordDTO.setDuration(hour + "小时" + min + "分钟");
            }
            return warnRecordDTO;
        }).collect(Collectors.toList()));
        return warnRecordDTOPage;
    }


    /**
     * Closes an open warning. The lookup matches only rows that are not deleted, have this id and
     * have no end time yet.
     */
    @Override
    @Transactional
    public Boolean relieve(String id) {
        WarnRecord record = this.warnRecordMapper.selectOne(new LambdaQueryWrapper<WarnRecord>().
                eq(WarnRecord::getDeleted, 0).
                eq(WarnRecord::getId, id).
                isNull(WarnRecord::getEndTime));
        // An unknown id, a deleted row or an already closed warning all fail here. The error
        // message says the warning was already relieved.
        Assert.isTrue(record != null, "预警已经被解除");
        record.setEndTime(LocalDateTime.now());
        record.setCancel(true);
        // Sets the end time to now and marks the warning as cancelled, then returns whether the
        // update by id succeeded.
        return updateById(record);
    }

    /**
     * Counts records per stored factor name. Each factor's enum key is used to look up the warning
     * type label, so two factors that share a key produce two entries with the same label.
     */
    @Override
    public List<WarnTypeStatisticDTO> warnTypeStatistic(WarnRecordQueryDTO dto) {
        List<WarnTypeStatisticDTO> res = new ArrayList<>();
        List<WarnRecord> records = warnRecordMapper.list(dto);
        if (CollUtil.isNotEmpty(records)) {
            // groupingBy gives no set order, so the order of the result entries is not fixed.
            Map<String, List<WarnRecord>> collect = records.stream().collect(Collectors.groupingBy(WarnRecord::getWarnFactor));
            for (Map.Entry<String, List<WarnRecord>> entry : collect.entrySet()) {
                WarnTypeStatisticDTO statisticDTO = new WarnTypeStatisticDTO();
                MonitorFactorEnum monitorFactorEnum = IBaseEnum.fromName(MonitorFactorEnum.class, entry.getKey());
                int key = monitorFactorEnum.getKey();
                statisticDTO.setWarnTypeName(IBaseEnum.fromValue(WarnTypeEnum.class, key).getValue());
                statisticDTO.setCount(entry.getValue().size());
                res.add(statisticDTO);
            }
        }
        return res;
    }

    /**
     * For each factor, builds a series of counts by start time over the query's time window. The
     * start and end times on the query object must both be set.
     */
    @Override
    public List<WarnTypeTrendDTO> warnTypeTrend(WarnRecordQueryDTO dto) {
        List<WarnTypeTrendDTO> res = new ArrayList<>();
        List<WarnRecord> records = warnRecordMapper.list(dto);
        if (CollUtil.isNotEmpty(records)) {
            //按照预警因子分组
            Map<String, List<WarnRecord>> collect = records.stream().collect(Collectors.groupingBy(WarnRecord::getWarnFactor));
            for (Map.Entry<String, List<WarnRecord>> entry : collect.entrySet()) {
                List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                WarnTypeTrendDTO trendDTO = new WarnTypeTrendDTO();
                MonitorFactorEnum monitorFactorEnum = IBaseEnum.fromName(MonitorFactorEnum.class, entry.getKey());
                int key = monitorFactorEnum.getKey();
                trendDTO.setWarnTypeName(IBaseEnum.fromValue(WarnTypeEnum.class, key).getValue());
                List<WarnRecord> recordList = entry.getValue();
                LocalDateTime startTime = dto.getStartTime();
                // Counts whole days, so a partial last day is dropped. For example, 3 days 12
                // hours gives 3 daily buckets.
                long days = startTime.until(dto.getEndTime(), ChronoUnit.DAYS);
                // A window of one day or less uses 2-hour buckets. A window of exactly 24 hours
                // therefore falls here and gives 12 buckets.
                if (days > 1) {
                    for (long i = 0; i < days; i++) {
                        TimeValueDTO valueDTO = new TimeValueDTO();
                        long finalI = i;
                        // Each bucket is half-open: it includes its start time and excludes its
                        // end time, so a record on a boundary is counted only in the later bucket.
                        long count = recordList.stream().filter(e -> !e.getStartTime().isBefore(startTime.plusDays(finalI)) && e.getStartTime().isBefore(startTime.plusDays(finalI + 1))).count();
                        valueDTO.setTime(df.format(startTime.plusDays(i)));
                        valueDTO.setCount(Math.toIntExact(count));
                        timeValueDTOList.add(valueDTO);
                    }

                } else {
                    // With an odd hour count, the last 2-hour bucket runs past the end. For
                    // example, 5 hours gives buckets starting at hours 0, 2 and 4, and the last
                    // one covers hours 4 to 6.
                    long hours = startTime.until(dto.getEndTime(), ChronoUnit.HOURS);
                    for (long i = 0; i < hours; i = i + 2) {
                        TimeValueDTO valueDTO = new TimeValueDTO();
                        long finalI = i;
                        long count = recordList.stream().filter(e -> !e.getStartTime().isBefore(startTime.plusHours(finalI)) && e.getStartTime().isBefore(startTime.plusHours(finalI + 2))).count();
                        valueDTO.setTime(df.format(startTime.plusHours(i)));
                        valueDTO.setCount(Math.toIntExact(count));
                        timeValueDTOList.add(valueDTO);
                    }
                }
                trendDTO.setWarnTypeList(timeValueDTOList);
                res.add(trendDTO);
            }
        }
        return res;
    }


    /**
     * Builds the Excel column definitions in the ordered key order from getExportParams. Monitor
     * system, device type and relation type must all be set.
     */
    @Override
    public List<ExcelExportEntity> getExportEntityList(WarnRecordQueryDTO dto) {
        Assert.isTrue((dto.getMonitorSystem() != null), "所属监测系统为空");
        Assert.isTrue(dto.getType() != null, "设备类型为空!");
        Assert.isTrue(dto.getRelationType() != null, "设备关联类型为空!");
        List<ExcelExportEntity> entityList = Lists.newLinkedList();
        Map<String, Object> map = getExportParams(dto);
        // The header map is built inside this class and is never empty, so this check passes
        // whenever that map still has entries.
        org.springframework.util.Assert.isTrue(CollUtil.isNotEmpty(map), "参数有误!");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String name = (String) entry.getValue();
            // Only the header for the name key contains the lowercase word, so only that header
            // gets the device type label. For example, "name名称" becomes the type label followed by
            // 名称.
            if (name.contains("name")) {
                name = name.replace(entry.getKey(), IBaseEnum.fromValue(DeviceTypeEnum.class, dto.getType().intValue()).getValue());
            }
            // The relation header holds its own key, so the key is replaced by the relation type
            // label, and "所属relationName" becomes 所属 followed by that label.
            if (name.contains("relationName")) {
                name = name.replace(entry.getKey(), IBaseEnum.fromValue(DeviceRelationEnum.class, dto.getRelationType().intValue()).getValue());
            }
            // The key becomes the column field, so it must match the keys written by
            // getDataListMap. Every column has width 15.
            ExcelExportEntity entity = new ExcelExportEntity(name, entry.getKey(), 15);
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Builds one row per enriched record from list. Each row starts as a copy of the header map so
     * that its keys keep the column order, and every header value is then overwritten.
     */
    @Override
    public List<Map<String, Object>> getDataListMap(WarnRecordQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();
        List<WarnRecordDTO> warnRecords = list(dto);
        if (CollUtil.isNotEmpty(warnRecords)) {
            for (WarnRecordDTO recordDTO : warnRecords) {
                Map<String, Object> map = getExportParams(dto);
                map.put("name", recordDTO.getDeviceName());
                map.put("relationName", recordDTO.getRelationName());
                map.put("warnType", recordDTO.getWarnTypeName());
                map.put("warnFactor", recordDTO.getWarnFactorName());
                map.put("warnLevel", recordDTO.getWarnLevelName());
                map.put("warnContent", recordDTO.getWarnContent());
                map.put("startTime", df.format(recordDTO.getStartTime()));
                // Open warnings export a null end time. Their duration still shows the time
                // elapsed up to now.
                map.put("endTime", recordDTO.getEndTime() == null ? null : df.format(recordDTO.getEndTime()));
                map.put("duration", recordDTO.getDuration());
                mapList.add(map);
            }
        }
        return mapList;
    }

    /**
     * Both counts start at 0 and stay 0 if the facility service returns no count for waterlogging
     * points.
     */
    @Override
    public ScrollableDTO scrollable(String tenantId) {
        ScrollableDTO dto = new ScrollableDTO();
        dto.setWaterlogCount(0);
        dto.setWarnCount(0);
        // 积水点数量
        List<FacilityTypeCountDTO> countByType = iJcssService.countByType(tenantId, FacilityEnum.WATERLOGGING_POINT.getValue());
        if (CollUtil.isNotEmpty(countByType)) {
            // Only the first entry's count is used.
            dto.setWaterlogCount(countByType.get(0).getCount());
            // 未解除积水预警个数
            List<WarnRecord> records = list(new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getWarnFrom, DeviceTypeEnum.YGS_NL.getKey())
                    .eq(WarnRecord::getWarnFactor, MonitorFactorEnum.WATERLOG_DEPTH.getValue())
                    .isNull(WarnRecord::getEndTime));
            // Counts waterlogging-depth warnings from this device source that are still open. The
            // query has no tenant or deleted filter.
            dto.setWarnCount(records.size());
            //最大水深
            if (records.size() != 0) {
                // Reads the deepest open warning by parsing each stored value as a double. A value
                // that is not numeric throws NumberFormatException, and a null value throws
                // NullPointerException.
                WarnRecord record = records.stream().max(Comparator.comparingDouble(x->Double.parseDouble(x.getRealValue()))).get();
                BasicDeviceDTO device = basicDeviceService.getById(record.getDeviceId());
                dto.setWaterlogName(device == null ? null : device.getName());
                dto.setMaxDepth(record.getRealValue());
            }

        }
        return dto;
    }

    /**
     * 积水点预警记录
     *
     * @param tenantId
     * @param pointId
     * @return
     */
    @Override
    public WaterlogPointRecordsDTO waterlogPointRecord(String tenantId, String pointId) {
        // Returns the point's facility details together with its waterlogging-depth warnings,
        // newest first. If the point has no devices, the warning list is left unset.
        WaterlogPointRecordsDTO recordsDTO = new WaterlogPointRecordsDTO();
        // 设施信息
        FacilityDTO facilityDTO = iJcssService.get(tenantId, pointId);
        recordsDTO.setFacilityDTO(facilityDTO);
        // 设备信息
        DeviceQueryDTO queryDTO = new DeviceQueryDTO();
        queryDTO.setRelationId(pointId);
        // Collects the devices related to the point, and their ids limit the warning query.
        List<BasicDeviceDTO> list = basicDeviceService.list(queryDTO);
        if (CollUtil.isNotEmpty(list)) {
            List<String> idList = list.stream().map(BaseDTO::getId).collect(Collectors.toList());
            List<WarnRecord> records = this.list(new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getDeleted, 0).eq(WarnRecord::getWarnFactor, MonitorFactorEnum.WATERLOG_DEPTH.getValue())
                    .in(WarnRecord::getDeviceId, idList).orderByDesc(WarnRecord::getStartTime));
            // Only the duration and level label are filled in here. Device and relation names are
            // not looked up.
            recordsDTO.setWarnRecordDTOList(records.stream().map(x -> {
                WarnRecordDTO dto = new WarnRecordDTO();
                BeanUtils.copyProperties(x, dto);
                LocalDateTime end = x.getEndTime() == null ? LocalDateTime.now() : x.getEndTime();
                Duration duration = Duration.between(x.getStartTime(), end);
                long day = duration.toDays();
                Duration dy = duration.minusDays(day);
                long hour = dy.toHours();
                Duration dm = dy.minusHours(hour);
                long min = dm.toMinutes();
                if (day > 0) {
                    dto.setDuration(day + "天" + hour + "小时" + min + "分钟");
                } else {
                    dto.setDuration(hour + "小时" + min + "分钟");
                }
                dto.setWarnLevelName(IBaseEnum.fromValue(WarnLevelEnum.class, x.getWarnLevel()).getValue());
                return dto;
            }).collect(Collectors.toList()));
        }
        return recordsDTO;
    }

    /**
     * Gives the ordered export keys with their header text; the linked map keeps the insertion
     * order. The name and relation headers contain their keys so that getExportEntityList can swap
     * the keys for labels.
     */
    private Map<String, Object> getExportParams(WarnRecordQueryDTO dto) {
        Map<String, Object> map = Maps.newLinkedHashMap();
        map.put("name", "name名称");
        map.put("relationName", "所属relationName");
        map.put("warnType", "预警类型");
        map.put("warnFactor", "预警因子");
        map.put("warnLevel", "告警级别");
        map.put("warnContent", "预警内容");
        map.put("startTime", "预警开始时间");
        map.put("endTime", "预警结束时间");
        map.put("duration", "持续时长");
        return map;
    }
}
