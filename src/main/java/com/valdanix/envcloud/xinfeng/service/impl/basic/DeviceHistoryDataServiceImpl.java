/*
 * Serves device history readings as paged time rows, per-factor curves, per-device statistic pages
 * and Excel export data. The device pages and exports share one path: an optional relation name is
 * resolved to point or line ids, and matching devices are read through BasicDeviceMapper. Their
 * history rows, plus warning records for statistic analysis, are then fetched in one batch and
 * grouped by device id, and setDataAndName turns each group into statistics and a relation name.
 * Export headers and row maps are both built from getExportParams, whose ordered keys tie each
 * cell to its column. Several methods write relation ids or a time window back into the caller's
 * query DTO before querying.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceHisDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataQueryPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceDataCurveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceStatisticsDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.DeviceWarnConditionDTO;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.FactorUnitEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.mapper.basic.BasicDeviceMapper;
import com.valdanix.envcloud.xinfeng.mapper.basic.DeviceHistoryDataMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceHistoryDataService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 历史数据
 */
@Service
public class DeviceHistoryDataServiceImpl extends ServiceImpl<DeviceHistoryDataMapper, DeviceHistoryData> implements DeviceHistoryDataService {

    /**
     * Used both for the mapper's own curvePage and curveList queries and for the wrapper-built
     * batch selects in queryHistoryDataList.
     */
    @Resource
    private DeviceHistoryDataMapper historyDataMapper;

    /**
     * Supplies the device rows: paged for the three page methods, unpaged for the three row
     * exports.
     */
    @Resource
    private BasicDeviceMapper basicDeviceMapper;

    /**
     * Resolves point names to ids for filtering, and a single point by id for its code in
     * setDataAndName.
     */
    @Resource
    private PointService pointService;

    /**
     * Resolves line codes to ids for filtering, and a single line by id for its name in
     * setDataAndName.
     */
    @Resource
    private LineService lineService;

    /**
     * Gives the facility name for devices whose relation type is neither point nor line, when no
     * relation name filter is given.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Queried only by the statistic analysis page and its export, for warning counts.
     */
    @Resource
    private WarnRecordService warnRecordService;


    /**
     * Builds one row per push time for a single device. The mapper's page decides which times
     * appear and sets the totals, while the readings of every factor at those times come from a
     * second query over the whole filtered range, grouped by push time. A row is dropped when its
     * time has no readings in that grouping, so a page can hold fewer records than its size.
     */
    @Override
    public IPage<DeviceDataCurveDTO> listPage(DeviceHisDataQueryDTO dto) {
        Assert.isTrue(dto.getDeviceId() != null, "设备id为空");

        // Page numbers come from the DTO's current and size through intValue, so both must be
        // non-null; this page is returned as is, with Page's default totals, when the mapper finds
        // nothing.
        IPage<DeviceDataCurveDTO> dtoPage = new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue());

        IPage<DeviceHistoryData> page = historyDataMapper.curvePage(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), dto);

        if (CollUtil.isEmpty(page.getRecords())) {
            return dtoPage;
        }

        // Totals are taken from the mapper's page, not from the rows kept below.
        dtoPage.setPages(page.getPages());
        dtoPage.setTotal(page.getTotal());

        List<DeviceDataCurveDTO> list = new ArrayList<>();

        // A null device list leaves the DTO's own deviceId, time range and optional factor as the
        // filter, not the current page's times, so every row in range is loaded to fill this one
        // page.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, null);
        Map<LocalDateTime, List<DeviceHistoryData>> listMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getPushTime));

        for (DeviceHistoryData data : page.getRecords()) {
            DeviceDataCurveDTO curveDTO = new DeviceDataCurveDTO();
            curveDTO.setTime(data.getPushTime());
            // A time from the page with no matching readings is skipped rather than returned as an
            // empty row.
            if (CollUtil.isEmpty(listMap) || !listMap.containsKey(curveDTO.getTime())) {
                continue;
            }
            // Each row's data list holds one entry per reading at that time, carrying factor,
            // value and time.
            curveDTO.setDataList(listMap.get(curveDTO.getTime()).stream().map(history -> {
                DeviceDataCurveDTO dataCurveDTO = new DeviceDataCurveDTO();
                dataCurveDTO.setTime(history.getPushTime());
                dataCurveDTO.setFactor(history.getDeviceFactor());
                dataCurveDTO.setFactorValue(history.getFactorValue());
                return dataCurveDTO;
            }).collect(Collectors.toList()));
            list.add(curveDTO);
        }

        dtoPage.setRecords(list);

        return dtoPage;
    }

    /**
     * Returns one curve per factor for one device, each holding that factor's readings as time and
     * value points. Factor order follows the grouping map and point order follows the database
     * result, since the wrapper sets no ordering.
     */
    @Override
    public List<DeviceDataCurveDTO> curveList(DeviceHisDataQueryDTO dto) {
        Assert.isTrue(dto.getDeviceId() != null, "设备id为空");

        List<DeviceDataCurveDTO> list = new ArrayList<>();

        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, null);

        if (CollUtil.isEmpty(historyDataList)) {
            return list;
        }

        // Grouping by factor turns the flat rows into one series per factor; rows are only
        // grouped, never sorted here.
        Map<String, List<DeviceHistoryData>> listMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceFactor));

        for (Map.Entry<String, List<DeviceHistoryData>> entry : listMap.entrySet()) {
            DeviceDataCurveDTO curveDTO = new DeviceDataCurveDTO();
            curveDTO.setFactor(entry.getKey());
            if (CollUtil.isNotEmpty(entry.getValue())) {
                curveDTO.setDataList(entry.getValue().stream().map(history -> {
                    DeviceDataCurveDTO deviceDataCurveDTO = new DeviceDataCurveDTO();
                    deviceDataCurveDTO.setFactor(history.getDeviceFactor());
                    deviceDataCurveDTO.setTime(history.getPushTime());
                    deviceDataCurveDTO.setFactorValue(history.getFactorValue());
                    return deviceDataCurveDTO;
                }).collect(Collectors.toList()));
            }

            list.add(curveDTO);
        }

        return list;
    }

    /**
     * Pages devices matching the query and attaches to each the maximum and average of every
     * factor over the DTO's time range, statistics mode 1. An empty page is returned at once when
     * a point or line relation name matches nothing, or when no device matches.
     */
    @Override
    public IPage<DataQueryPageDTO> genConditionDataPage(DeviceHisDataQueryDTO dto) {

        IPage<DataQueryPageDTO> dtoPage = new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue());

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();

        // A relation name narrows devices to matching points, searched by name, or lines, searched
        // by code. The id-to-label map is kept so setDataAndName can label devices without one
        // lookup each. Points are labelled with their code and lines with their name, the same
        // labels the unfiltered branch uses. A relation name with any other relation type filters
        // nothing here and leaves the label map empty.
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return dtoPage;
                }
                // Collectors.toMap throws IllegalStateException if two returned points share an
                // id.
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return dtoPage;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        // Spring's BeanUtils.copyProperties copies each DTO property that DeviceQueryDTO has under
        // the same name and a compatible type, so the relation id list must be set on the DTO
        // before this copy, not after.
        BeanUtils.copyProperties(dto, deviceQueryDTO);

        // Device paging uses the same current and size as the returned page.
        IPage<BasicDevice> page = basicDeviceMapper.page(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), deviceQueryDTO);

        if (CollUtil.isEmpty(page.getRecords())) {
            return dtoPage;
        }

        // Ids of this page only, so history is loaded just for the devices shown.
        List<String> deviceIdList = page.getRecords().stream().map(BasicDevice::getId).collect(Collectors.toList());

        // One batch for every device on this page, further bounded by the DTO's optional device
        // id, time range and factor.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }

        // Copied to effectively final locals so the lambda below can capture them.
        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;

        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = page.getRecords().stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            // Mode 1 fills max and avg statistics; the null warning map means no warning summary
            // is attached.
            setDataAndName(dto, finalDeviceDataMap, null, device, pageDTO, 1, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        // Totals come from the device page, so they count devices, not readings.
        dtoPage.setRecords(list);
        dtoPage.setPages(page.getPages());
        dtoPage.setTotal(page.getTotal());
        return dtoPage;
    }

    /**
     * Same device page and relation name handling as genConditionDataPage, but statistics use mode
     * 2: each factor's week-on-week and day-on-day change of today's average.
     */
    @Override
    public IPage<DataQueryPageDTO> genConditionCpPage(DeviceHisDataQueryDTO dto) {

        IPage<DataQueryPageDTO> dtoPage = new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue());

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return dtoPage;
                }
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return dtoPage;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        BeanUtils.copyProperties(dto, deviceQueryDTO);

        IPage<BasicDevice> page = basicDeviceMapper.page(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), deviceQueryDTO);

        if (CollUtil.isEmpty(page.getRecords())) {
            return dtoPage;
        }

        List<String> deviceIdList = page.getRecords().stream().map(BasicDevice::getId).collect(Collectors.toList());

        // Overrides any caller range with a window from midnight seven days earlier up to now, so
        // the range reaches back to the start of the week-earlier window that genStatisticsData
        // compares against. If now is 14:30 on day D, the range is 00:00:00 on D−7 to 14:30 on D.
        // The caller's DTO keeps these new times.
        dto.setEndTime(LocalDateTime.now());
        dto.setStartTime(dto.getEndTime().minusDays(7).withHour(0).withMinute(0).withSecond(0));

        // Loaded with the overridden seven-day window, not the caller's range.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }

        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;

        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = page.getRecords().stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            // Mode 2 gives week and day ratios instead of max and avg.
            setDataAndName(dto, finalDeviceDataMap, null, device, pageDTO, 2, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        dtoPage.setRecords(list);
        dtoPage.setPages(page.getPages());
        dtoPage.setTotal(page.getTotal());
        return dtoPage;
    }

    /**
     * Like genConditionDataPage, with max and avg statistics over the DTO's range, plus a
     * per-device warning summary built from warning records whose start time falls in that same
     * range.
     */
    @Override
    public IPage<DataQueryPageDTO> statisticAnalysisPage(DeviceHisDataQueryDTO dto) {

        IPage<DataQueryPageDTO> dtoPage = new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue());

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return dtoPage;
                }
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return dtoPage;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        BeanUtils.copyProperties(dto, deviceQueryDTO);

        IPage<BasicDevice> page = basicDeviceMapper.page(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), deviceQueryDTO);

        if (CollUtil.isEmpty(page.getRecords())) {
            return dtoPage;
        }

        List<String> deviceIdList = page.getRecords().stream().map(BasicDevice::getId).collect(Collectors.toList());

        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        // The device id list is never empty here, since an empty device page returned earlier.
        List<WarnRecord> warnRecordList = queryWarnRecordList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        Map<String, List<WarnRecord>> deviceWarnRecordMap = new HashMap<>(16);
        // Both groupings default to empty maps, so a device with no rows simply gets no statistics
        // or warning summary.
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }
        if (CollUtil.isNotEmpty(warnRecordList)) {
            deviceWarnRecordMap = warnRecordList.stream().collect(Collectors.groupingBy(WarnRecord::getDeviceId));
        }

        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;
        Map<String, List<WarnRecord>> finalDeviceWarnRecordMap = deviceWarnRecordMap;
        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = page.getRecords().stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            // Both maps are passed, so each device may get statistics and a warning summary.
            setDataAndName(dto, finalDeviceDataMap, finalDeviceWarnRecordMap, device, pageDTO, 1, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        dtoPage.setRecords(list);
        dtoPage.setPages(page.getPages());
        dtoPage.setTotal(page.getTotal());
        return dtoPage;
    }

    /**
     * Header list for the max and avg data export; column keys and order come from getExportParams
     * mode 1 and match the row maps of getConditionDataPageListMap.
     */
    @Override
    public List<ExcelExportEntity> getConditionDataPageList(DeviceHisDataQueryDTO dto) {
        List<ExcelExportEntity> entityList = Lists.newLinkedList();

        Map<String, Object> map = getExportParams(dto, 1);

        getExcelExportEntityList(dto, entityList, map);

        return entityList;
    }

    /**
     * Builds one export row per matching device rather than a page, with statistics following the
     * same path as genConditionDataPage. Each row starts from a fresh getExportParams(dto, 1) map
     * so its keys and their order match the header list.
     */
    @Override
    public List<Map<String, Object>> getConditionDataPageListMap(DeviceHisDataQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return mapList;
                }
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return mapList;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        BeanUtils.copyProperties(dto, deviceQueryDTO);

        // Unpaged: every device matching the filters becomes an export row.
        List<BasicDevice> deviceList = basicDeviceMapper.list(deviceQueryDTO);

        if (CollUtil.isEmpty(deviceList)) {
            return mapList;
        }

        List<String> deviceIdList = deviceList.stream().map(BasicDevice::getId).collect(Collectors.toList());

        // One batch query covers the readings of all listed devices in the DTO's range.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }

        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;

        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = deviceList.stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            setDataAndName(dto, finalDeviceDataMap, null, device, pageDTO, 1, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        if (CollUtil.isEmpty(list)) {
            return mapList;
        }

        for (DataQueryPageDTO pageDTO : list) {

            Map<String, DeviceStatisticsDataDTO> dataMap = null;
            if (CollUtil.isNotEmpty(pageDTO.getDataList())) {
                // Keyed by factor. Statistics hold one entry per factor because genStatisticsData
                // groups by factor, so toMap meets no duplicate key.
                dataMap = pageDTO.getDataList().stream().collect(Collectors.toMap(DeviceStatisticsDataDTO::getFactor, Function.identity()));
            }

            // A new map per row, since the loop below overwrites its values.
            Map<String, Object> map = getExportParams(dto, 1);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String factor = "";
                String maxFactor = null;
                String avgFactor = null;

                // Clears the header text getExportParams stored as the value. A put to an existing
                // key of a LinkedHashMap is not a structural change, so iterating its entry set
                // stays valid.
                map.put(entry.getKey(), null);

                // A key such as F_max gives factor F, the part before the first occurrence of the
                // suffix.
                if (entry.getKey().contains("_max")) {
                    factor = entry.getKey().split("_max")[0];
                    maxFactor = factor;
                }

                if (entry.getKey().contains("_avg")) {
                    factor = entry.getKey().split("_avg")[0];
                    avgFactor = factor;
                }

                // Only keys whose prefix is a MonitorFactorEnum value are filled. The name,
                // relationName and onLine keys stay null here and are set after the loop, and a
                // device without history has a null dataMap and all statistic cells null.
                if (StrUtil.isNotEmpty(factor) && IBaseEnum.containsValue(MonitorFactorEnum.class, factor) && dataMap != null) {
                    if (maxFactor != null && dataMap.containsKey(maxFactor)) {
                        map.put(entry.getKey(), dataMap.get(maxFactor).getMaxValue());
                    }

                    if (avgFactor != null && dataMap.containsKey(avgFactor)) {
                        map.put(entry.getKey(), dataMap.get(avgFactor).getAvgValue());
                    }
                }
            }

            // Set after the loop, which cleared them, from the device name and the label chosen in
            // setDataAndName.
            map.put("name", pageDTO.getName());
            map.put("relationName", pageDTO.getRelationName());
            // The online flag is shown as 在线 when true, 离线 when false, and - when null.
            map.put("onLine", null == pageDTO.getOnline() ? "-" : pageDTO.getOnline() ? "在线" : "离线");

            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Header list for the week and day comparison export, from getExportParams mode 2, which has
     * no online column.
     */
    @Override
    public List<ExcelExportEntity> getConditionCpPageList(DeviceHisDataQueryDTO dto) {
        List<ExcelExportEntity> entityList = Lists.newLinkedList();

        Map<String, Object> map = getExportParams(dto, 2);

        getExcelExportEntityList(dto, entityList, map);

        return entityList;
    }

    /**
     * Row builder for the comparison export: the same device lookup as
     * getConditionDataPageListMap, with the time window reset to the last seven days and
     * statistics in mode 2.
     */
    @Override
    public List<Map<String, Object>> getConditionCpPageListMap(DeviceHisDataQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return mapList;
                }
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return mapList;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        BeanUtils.copyProperties(dto, deviceQueryDTO);

        List<BasicDevice> deviceList = basicDeviceMapper.list(deviceQueryDTO);

        if (CollUtil.isEmpty(deviceList)) {
            return mapList;
        }

        List<String> deviceIdList = deviceList.stream().map(BasicDevice::getId).collect(Collectors.toList());

        // Same seven-day override as in genConditionCpPage, also written back into the caller's
        // DTO.
        dto.setEndTime(LocalDateTime.now());
        dto.setStartTime(dto.getEndTime().minusDays(7).withHour(0).withMinute(0).withSecond(0));

        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }

        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;

        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = deviceList.stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            setDataAndName(dto, finalDeviceDataMap, null, device, pageDTO, 2, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        if (CollUtil.isEmpty(list)) {
            return mapList;
        }

        for (DataQueryPageDTO pageDTO : list) {

            Map<String, DeviceStatisticsDataDTO> dataMap = null;
            if (CollUtil.isNotEmpty(pageDTO.getDataList())) {
                dataMap = pageDTO.getDataList().stream().collect(Collectors.toMap(DeviceStatisticsDataDTO::getFactor, Function.identity()));
            }

            Map<String, Object> map = getExportParams(dto, 2);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String factor = "";
                String weekFactor = null;
                String dayFactor = null;

                map.put(entry.getKey(), null);

                // Keys such as F_weekCp and F_dayRp give factor F for the week and day ratios.
                if (entry.getKey().contains("_weekCp")) {
                    factor = entry.getKey().split("_weekCp")[0];
                    weekFactor = factor;
                }

                if (entry.getKey().contains("_dayRp")) {
                    factor = entry.getKey().split("_dayRp")[0];
                    dayFactor = factor;
                }

                if (StrUtil.isNotEmpty(factor) && IBaseEnum.containsValue(MonitorFactorEnum.class, factor) && dataMap != null) {
                    if (weekFactor != null && dataMap.containsKey(weekFactor)) {
                        Double weekCp = dataMap.get(weekFactor).getWeekCp();
                        // Ratios become percentage text with two decimals and HALF_UP rounding:
                        // 0.1234 gives 12.34 and then 12.34%. A null ratio, from a zero reference
                        // average, leaves the cell null.
                        map.put(entry.getKey(), weekCp == null ? null : BigDecimal.valueOf(weekCp * 100).setScale(2, RoundingMode.HALF_UP).toString() + "%");
                    }

                    if (dayFactor != null && dataMap.containsKey(dayFactor)) {
                        Double rp = dataMap.get(dayFactor).getDayRp();
                        map.put(entry.getKey(), rp == null ? null : BigDecimal.valueOf(rp * 100).setScale(2, RoundingMode.HALF_UP).toString() + "%");
                    }
                }
            }

            // This export has no online column, so only name and relationName are set after the
            // loop.
            map.put("name", pageDTO.getName());
            map.put("relationName", pageDTO.getRelationName());

            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Header list for the statistic analysis export, from getExportParams mode 3, which adds the
     * four warning columns.
     */
    @Override
    public List<ExcelExportEntity> getStatisticAnalysisPageList(DeviceHisDataQueryDTO dto) {
        List<ExcelExportEntity> entityList = Lists.newLinkedList();

        Map<String, Object> map = getExportParams(dto, 3);

        getExcelExportEntityList(dto, entityList, map);

        return entityList;
    }

    /**
     * 根据Excel字段生成ExcelExportEntity列表
     *
     * @param dto        查询参数
     * @param entityList 待生成的实体列表
     * @param map        已生成的Excel字段
     */
    private void getExcelExportEntityList(DeviceHisDataQueryDTO dto, List<ExcelExportEntity> entityList, Map<String, Object> map) {
        // Map values are header texts, and keys become the column keys that the row maps use.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String name = (String) entry.getValue();
            // Header texts carry their own key as a placeholder: for key name, the text name名称
            // becomes the DeviceTypeEnum value found for the DTO's type, followed by 名称. The check
            // is case sensitive, so relationName does not match here.
            if (name.contains("name")) {
                name = name.replace(entry.getKey(), IBaseEnum.fromValue(DeviceTypeEnum.class, dto.getType()).getValue());
            }

            // For key relationName, the key inside 所属relationName is replaced by the
            // DeviceRelationEnum value found for the DTO's relation type.
            if (name.contains("relationName")) {
                name = name.replace(entry.getKey(), IBaseEnum.fromValue(DeviceRelationEnum.class, dto.getRelationType()).getValue());
            }

            // Every column gets the same width of 15.
            ExcelExportEntity entity = new ExcelExportEntity(name, entry.getKey(), 15);
            entityList.add(entity);
        }
    }

    /**
     * Row builder for the statistic analysis export: max and avg statistics plus warning records
     * over the DTO's range, one row per matching device.
     */
    @Override
    public List<Map<String, Object>> getStatisticAnalysisPageListMap(DeviceHisDataQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();

        DeviceQueryDTO deviceQueryDTO = new DeviceQueryDTO();

        Map<String, String> pointLineMap = Maps.newHashMap();
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return mapList;
                }
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(PointDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return mapList;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(LineDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        BeanUtils.copyProperties(dto, deviceQueryDTO);

        List<BasicDevice> deviceList = basicDeviceMapper.list(deviceQueryDTO);

        if (CollUtil.isEmpty(deviceList)) {
            return mapList;
        }

        List<String> deviceIdList = deviceList.stream().map(BasicDevice::getId).collect(Collectors.toList());

        // Readings and warnings both use the DTO's time range, matched on push time and on warning
        // start time respectively.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, deviceIdList);

        List<WarnRecord> warnRecordList = queryWarnRecordList(dto, deviceIdList);

        Map<String, List<DeviceHistoryData>> deviceDataMap = new HashMap<>(16);
        Map<String, List<WarnRecord>> deviceWarnRecordMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(historyDataList)) {
            deviceDataMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceId));
        }
        if (CollUtil.isNotEmpty(warnRecordList)) {
            deviceWarnRecordMap = warnRecordList.stream().collect(Collectors.groupingBy(WarnRecord::getDeviceId));
        }

        Map<String, List<DeviceHistoryData>> finalDeviceDataMap = deviceDataMap;

        Map<String, List<WarnRecord>> finalDeviceWarnRecordMap = deviceWarnRecordMap;

        Map<String, String> finalPointLineMap = pointLineMap;
        List<DataQueryPageDTO> list = deviceList.stream().map(device -> {
            DataQueryPageDTO pageDTO = new DataQueryPageDTO();
            BeanUtils.copyProperties(device, pageDTO);

            setDataAndName(dto, finalDeviceDataMap, finalDeviceWarnRecordMap, device, pageDTO, 1, finalPointLineMap);

            return pageDTO;
        }).collect(Collectors.toList());

        if (CollUtil.isEmpty(list)) {
            return mapList;
        }

        for (DataQueryPageDTO pageDTO : list) {

            Map<String, DeviceStatisticsDataDTO> dataMap = null;
            if (CollUtil.isNotEmpty(pageDTO.getDataList())) {
                dataMap = pageDTO.getDataList().stream().collect(Collectors.toMap(DeviceStatisticsDataDTO::getFactor, Function.identity()));
            }

            // Mode 3 keys are name, relationName, four warning columns and the max and avg pairs;
            // the warning keys have no suffix, so they stay null inside the loop.
            Map<String, Object> map = getExportParams(dto, 3);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String factor = "";
                String maxFactor = null;
                String avgFactor = null;

                map.put(entry.getKey(), null);

                if (entry.getKey().contains("_max")) {
                    factor = entry.getKey().split("_max")[0];
                    maxFactor = factor;
                }

                if (entry.getKey().contains("_avg")) {
                    factor = entry.getKey().split("_avg")[0];
                    avgFactor = factor;
                }

                if (StrUtil.isNotEmpty(factor) && IBaseEnum.containsValue(MonitorFactorEnum.class, factor) && dataMap != null) {
                    if (maxFactor != null && dataMap.containsKey(maxFactor)) {
                        map.put(entry.getKey(), dataMap.get(maxFactor).getMaxValue());
                    }

                    if (avgFactor != null && dataMap.containsKey(avgFactor)) {
                        map.put(entry.getKey(), dataMap.get(avgFactor).getAvgValue());
                    }
                }
            }

            map.put("name", pageDTO.getName());
            map.put("relationName", pageDTO.getRelationName());
            // Devices with no warning records in range have no summary, so their four warning
            // cells stay null rather than 0.
            if (pageDTO.getWarnConditionDTO() != null) {
                map.put("overFlowRisk", pageDTO.getWarnConditionDTO().getOverFlowRisk());
                map.put("warnCount", pageDTO.getWarnConditionDTO().getWarnCount());
                map.put("cancelWarnCount", pageDTO.getWarnConditionDTO().getCancelWarnCount());
                map.put("unCancelWarnCount", pageDTO.getWarnConditionDTO().getUnCancelWarnCount());
            }

            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Header list for the raw reading export of one device: a dataTime column first, then one
     * column per factor with no statistic word, plus the columns only this export adds.
     */
    @Override
    public List<ExcelExportEntity> getListPageExportList(DeviceHisDataQueryDTO dto) {
        List<ExcelExportEntity> list = Lists.newLinkedList();

        Assert.isTrue(dto.getMonitorSystem() != null, "所属监测系统为空");
        Assert.isTrue(dto.getType() != null, "设备类型为空");
        Assert.isTrue(dto.getRelationType() != null, "关联类型为空");

        Map<String, Object> map = Maps.newLinkedHashMap();
        // dataTime is the first column, with a fixed header text.
        map.put("dataTime", "数据更新时间");

        // A null item and empty suffixes make a factor's max and avg keys identical, so the second
        // put replaces the first and each factor gets a single column.
        avgAndMaxExportParams(dto, null, map, "", 0, "", 0);

        getExcelExportEntityList(dto, list, map);

        return list;
    }

    /**
     * One export row per push time returned by the mapper's curveList, filled with every factor's
     * reading at that time the way listPage fills its rows, but without paging.
     */
    @Override
    public List<Map<String, Object>> getListPageExportListMap(DeviceHisDataQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();

        // The mapper's curveList decides which push times become rows.
        List<DeviceHistoryData> list = historyDataMapper.curveList(dto);

        if (CollUtil.isEmpty(list)) {
            return mapList;
        }

        List<DeviceDataCurveDTO> dtoList = new ArrayList<>();

        // Readings are grouped by push time so each row can look them up by its time.
        List<DeviceHistoryData> historyDataList = queryHistoryDataList(dto, null);
        Map<LocalDateTime, List<DeviceHistoryData>> listMap = historyDataList.stream().collect(Collectors.groupingBy(DeviceHistoryData::getPushTime));

        for (DeviceHistoryData data : list) {
            DeviceDataCurveDTO curveDTO = new DeviceDataCurveDTO();
            curveDTO.setTime(data.getPushTime());
            if (CollUtil.isEmpty(listMap) || !listMap.containsKey(curveDTO.getTime())) {
                continue;
            }
            curveDTO.setDataList(listMap.get(curveDTO.getTime()).stream().map(history -> {
                DeviceDataCurveDTO dataCurveDTO = new DeviceDataCurveDTO();
                dataCurveDTO.setTime(history.getPushTime());
                dataCurveDTO.setFactor(history.getDeviceFactor());
                dataCurveDTO.setFactorValue(history.getFactorValue());
                return dataCurveDTO;
            }).collect(Collectors.toList()));
            dtoList.add(curveDTO);
        }

        // Empty when no mapper time had readings in the grouped query.
        if (CollUtil.isEmpty(dtoList)) {
            return mapList;
        }

        for (DeviceDataCurveDTO curveDTO : dtoList) {
            Map<String, Object> map = Maps.newLinkedHashMap();
            // Put first so that in this LinkedHashMap the time column comes before the factor
            // columns, matching the header order.
            map.put("dataTime", null);

            avgAndMaxExportParams(dto, null, map, "", 0, "", 0);

            List<DeviceDataCurveDTO> dataList = curveDTO.getDataList();

            Map<String, DeviceDataCurveDTO> dataMap = null;
            if (CollUtil.isNotEmpty(dataList)) {
                // Two readings sharing both push time and factor would make toMap throw
                // IllegalStateException for the duplicate key.
                dataMap = dataList.stream().collect(Collectors.toMap(DeviceDataCurveDTO::getFactor, Function.identity()));
            }

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                map.put(entry.getKey(), null);

                // Factor columns are keyed by the bare factor value, so the key itself is looked
                // up in dataMap; a factor without a reading at this time stays null.
                if (IBaseEnum.containsValue(MonitorFactorEnum.class, entry.getKey())) {
                    if (dataMap != null && dataMap.containsKey(entry.getKey())) {
                        map.put(entry.getKey(), dataMap.get(entry.getKey()).getFactorValue());
                    }
                }

                // Well depth and absolute level are exported as blank text, not null.
                if (entry.getKey().equals("pointDeep")) {
                    map.put("pointDeep", "");
                }
                if (entry.getKey().equals("absLevel")) {
                    map.put("absLevel", "");
                }
            }
            // Written after the loop because the loop cleared every key, dataTime included.
            map.put("dataTime", curveDTO.getTime() != null ? LocalDateTimeUtil.format(curveDTO.getTime(), "yyyy-MM-dd HH:mm:ss") : null);

            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 设置数据和relationName值
     *
     * @param dto                      查询相关值设备和类型
     * @param finalDeviceDataMap       设备id对应的历史数据
     * @param finalDeviceWarnRecordMap 设备id对应的预警记录
     * @param device                   设备基本信息
     * @param pageDTO                  待填充数据
     * @param item                     类型
     * @param pointLineMap             站点/管网id对应的名称
     */
    private void setDataAndName(DeviceHisDataQueryDTO dto, Map<String, List<DeviceHistoryData>> finalDeviceDataMap,
                                Map<String, List<WarnRecord>> finalDeviceWarnRecordMap,
                                BasicDevice device, DataQueryPageDTO pageDTO, int item, Map<String, String> pointLineMap) {
        // Statistics are attached only when the device has at least one history row; item selects
        // max and avg (1) or week and day ratios (2).
        if (finalDeviceDataMap != null && CollUtil.isNotEmpty(finalDeviceDataMap.get(device.getId()))) {
            List<DeviceStatisticsDataDTO> dataList = genStatisticsData(finalDeviceDataMap.get(device.getId()), item);
            pageDTO.setDataList(dataList);
        }

        // A null warning map, as the data and comparison paths pass, skips the warning summary.
        if (finalDeviceWarnRecordMap != null && CollUtil.isNotEmpty(finalDeviceWarnRecordMap.get(device.getId()))) {
            DeviceWarnConditionDTO warnConditionDTO = genWarnData(finalDeviceWarnRecordMap.get(device.getId()));
            pageDTO.setWarnConditionDTO(warnConditionDTO);
        }

        // Without a relation name filter, each device's relation is looked up one call at a time
        // by relation type. The relation type, id and tenant id come from the device through the
        // earlier property copy.
        if (StrUtil.isEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == pageDTO.getRelationType()) {
                PointDTO pointDTO = pointService.getById(pageDTO.getRelationId());
                pageDTO.setRelationName(pointDTO == null ? null : pointDTO.getCode());
            } else if (DeviceRelationEnum.LINE.getKey() == pageDTO.getRelationType()) {
                LineDTO lineDTO = lineService.getById(pageDTO.getRelationId());
                pageDTO.setRelationName(lineDTO == null ? null : lineDTO.getName());
            } else {
                // Any relation type other than point or line is treated as a facility and read
                // from the facility service with the device's tenant id.
                FacilityDTO facilityDTO = iJcssService.get(pageDTO.getTenantId(), pageDTO.getRelationId());
                pageDTO.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
            }
        } else {
            // With a filter, devices are labelled from the map built when the name was resolved; a
            // relation id missing from it gives a null name.
            String code = pointLineMap.get(pageDTO.getRelationId());
            pageDTO.setRelationName(code);
        }
    }

    /**
     * 批量查询历史数据
     *
     * @param dto          参数值
     * @param deviceIdList 设备id集合
     * @return 历史数据集合
     */
    private List<DeviceHistoryData> queryHistoryDataList(DeviceHisDataQueryDTO dto, List<String> deviceIdList) {
        // Each condition is added only when its value is present, so a DTO with no filters and a
        // null list selects every history row.
        LambdaQueryWrapper<DeviceHistoryData> wrapper = new LambdaQueryWrapper<>();

        if (StrUtil.isNotEmpty(dto.getDeviceId())) {
            wrapper.eq(DeviceHistoryData::getDeviceId, dto.getDeviceId());
        }

        if (dto.getStartTime() != null) {
            // Both bounds include readings exactly at the given push time.
            wrapper.ge(DeviceHistoryData::getPushTime, dto.getStartTime());
        }
        if (dto.getEndTime() != null) {
            wrapper.le(DeviceHistoryData::getPushTime, dto.getEndTime());
        }

        if (StrUtil.isNotEmpty(dto.getDeviceFactor())) {
            wrapper.eq(DeviceHistoryData::getDeviceFactor, dto.getDeviceFactor());
        }

        // A null or empty list adds no device condition, leaving only the DTO's single device id,
        // if any.
        if (CollUtil.isNotEmpty(deviceIdList)) {
            wrapper.in(DeviceHistoryData::getDeviceId, deviceIdList);
        }

        // No ordering is set, so rows arrive in whatever order the database returns.
        return historyDataMapper.selectList(wrapper);
    }

    /**
     * 生成设备统计数据
     *
     * @param list 历史数据集合
     * @param item 1:最大值/平均值 2:周同比/日环比
     * @return 统计集合
     */
    private List<DeviceStatisticsDataDTO> genStatisticsData(List<DeviceHistoryData> list, Integer item) {
        List<DeviceStatisticsDataDTO> dtoList = new ArrayList<>();

        // Groups the device's rows by factor and yields one statistics entry per factor; any item
        // other than 1 or 2 yields an empty list.
        Map<String, List<DeviceHistoryData>> map = list.stream().collect(Collectors.groupingBy(DeviceHistoryData::getDeviceFactor));

        if (item == 1) {
            for (Map.Entry<String, List<DeviceHistoryData>> entry : map.entrySet()) {
                DeviceStatisticsDataDTO dto = new DeviceStatisticsDataDTO();
                dto.setFactor(entry.getKey());
                // Blank values are skipped and the rest are parsed as doubles; text that is not a
                // number throws NumberFormatException. With values 1.234, 2.5 and a blank, the max
                // is 2.5 and the average is (1.234 + 2.5) / 2 = 1.867, stored as 1.87 after
                // HALF_UP rounding to two places. A factor with only blank values gets 0 for both.
                dto.setMaxValue(BigDecimal.valueOf(entry.getValue().stream().filter(history -> StrUtil.isNotEmpty(history.getFactorValue())).mapToDouble(history -> Double.parseDouble(history.getFactorValue())).max().orElse(0)).setScale(2, RoundingMode.HALF_UP).doubleValue());
                dto.setAvgValue(BigDecimal.valueOf(entry.getValue().stream().filter(history -> StrUtil.isNotEmpty(history.getFactorValue())).mapToDouble(history -> Double.parseDouble(history.getFactorValue())).average().orElse(0)).setScale(2, RoundingMode.HALF_UP).doubleValue());
                dtoList.add(dto);
            }
        }
        if (item == 2) {
            // Window bounds are recomputed from the current time for each factor.
            for (Map.Entry<String, List<DeviceHistoryData>> entry : map.entrySet()) {
                // 当前时间
                LocalDateTime now = LocalDateTime.now();
                // 当天0点
                LocalDateTime dayZero = now.withHour(0).withMinute(0).withSecond(0);
                // 昨日0点至昨日此时此刻
                LocalDateTime lastDayZero = dayZero.minusDays(1);
                // Yesterday from midnight up to the current time of day, so yesterday's average
                // covers the same span of the day as today's.
                LocalDateTime lastDayZeroEnd = lastDayZero.withHour(now.getHour()).withMinute(now.getMinute()).withSecond(now.getSecond());
                // 7天前0点至当日此时此刻
                LocalDateTime weekZero = dayZero.minusDays(7);
                // The day seven days back, from midnight to the current time of day: with now at
                // 14:30 on day D, this is 00:00 to 14:30 on D−7.
                LocalDateTime weekZeroEnd = weekZero.withHour(now.getHour()).withMinute(now.getMinute()).withSecond(now.getSecond());

                DeviceStatisticsDataDTO dto = new DeviceStatisticsDataDTO();
                dto.setFactor(entry.getKey());

                // Today's average over readings after midnight. All three filters use strict
                // isAfter or isBefore, so a reading exactly on a bound is left out.
                double dayAvg = entry.getValue().stream().filter(history -> history.getPushTime().isAfter(dayZero) && StrUtil.isNotEmpty(history.getFactorValue())).mapToDouble(history -> Double.parseDouble(history.getFactorValue())).average().orElse(0);

                // Yesterday's average over readings strictly between yesterday's midnight and
                // yesterday at the current time of day.
                double lastDayAvg = entry.getValue().stream().filter(history -> history.getPushTime().isAfter(lastDayZero) && history.getPushTime().isBefore(lastDayZeroEnd) && StrUtil.isNotEmpty(history.getFactorValue())).mapToDouble(history -> Double.parseDouble(history.getFactorValue())).average().orElse(0);

                // Average for the same span on the same weekday a week earlier, over the window
                // computed above.
                double weekAvg = entry.getValue().stream().filter(history -> history.getPushTime().isAfter(weekZero) && history.getPushTime().isBefore(weekZeroEnd) && StrUtil.isNotEmpty(history.getFactorValue())).mapToDouble(history -> Double.parseDouble(history.getFactorValue())).average().orElse(0);

                // A zero reference average, whether from no readings or from readings averaging to
                // zero, gives a null ratio instead of dividing by zero.
                if (weekAvg == 0) {
                    dto.setWeekCp(null);
                } else {
                    // The ratio minus one, kept to four decimals: today 1.2 against 1.0 gives 0.2.
                    // With no readings today, dayAvg is 0 and the ratio is -1.
                    dto.setWeekCp(BigDecimal.valueOf(dayAvg / weekAvg - 1).setScale(4, RoundingMode.HALF_UP).doubleValue());
                }
                if (lastDayAvg == 0) {
                    dto.setDayRp(null);
                } else {
                    // Day ratio in the same form as the week ratio, against yesterday's matching
                    // span.
                    dto.setDayRp(BigDecimal.valueOf(dayAvg / lastDayAvg - 1).setScale(4, RoundingMode.HALF_UP).doubleValue());
                }

                dtoList.add(dto);
            }
        }

        return dtoList;
    }

    /**
     * 批量查询预警
     *
     * @param dto          参数值
     * @param deviceIdList 设备id集合
     * @return 预警集合
     */
    private List<WarnRecord> queryWarnRecordList(DeviceHisDataQueryDTO dto, List<String> deviceIdList) {
        // Warnings are matched on their start time, inclusive at both ends of the DTO's range.
        LambdaQueryWrapper<WarnRecord> wrapper = new LambdaQueryWrapper<>();

        if (dto.getStartTime() != null) {
            wrapper.ge(WarnRecord::getStartTime, dto.getStartTime());
        }
        if (dto.getEndTime() != null) {
            wrapper.le(WarnRecord::getStartTime, dto.getEndTime());
        }

        // Callers reach this only after finding devices, so the id list is never empty.
        wrapper.in(WarnRecord::getDeviceId, deviceIdList);

        return warnRecordService.list(wrapper);
    }

    /**
     * 设置预警数据
     *
     * @param warnRecordList 预警数据集合
     * @return 预警条件dto
     */
    private DeviceWarnConditionDTO genWarnData(List<WarnRecord> warnRecordList) {
        DeviceWarnConditionDTO dto = new DeviceWarnConditionDTO();
        // Five records with two cancelled give counts of 5, 2 and 3 uncancelled. Only records
        // whose cancel flag is true count as cancelled, and Math.toIntExact throws if that count
        // exceeds the int range.
        dto.setWarnCount(warnRecordList.size());
        dto.setCancelWarnCount(Math.toIntExact(warnRecordList.stream().filter(WarnRecord::getCancel).count()));
        dto.setUnCancelWarnCount(dto.getWarnCount() - dto.getCancelWarnCount());
        // Overflow risk is always set to 0.
        dto.setOverFlowRisk(0);
        return dto;
    }

    /**
     * 根据查询参数和类型获取Excel字段
     *
     * @param dto  查询参数
     * @param item 类型
     * @return 字段集合
     */
    private Map<String, Object> getExportParams(DeviceHisDataQueryDTO dto, int item) {
        Assert.isTrue(dto.getMonitorSystem() != null, "所属监测系统为空");
        Assert.isTrue(dto.getType() != null, "设备类型为空");
        Assert.isTrue(dto.getRelationType() != null, "关联类型为空");

        // Insertion order of this LinkedHashMap is the column order for both headers and rows.
        // Keys are column keys; values are header texts, where name and relationName act as
        // placeholders that getExcelExportEntityList replaces.
        Map<String, Object> map = Maps.newLinkedHashMap();
        map.put("name", "name名称");
        map.put("relationName", "所属relationName");
        // Mode 1 adds the online column and then max and avg pairs, and mode 2 adds week and day
        // ratio pairs with column types 3 and 4. Mode 3 adds the four warning columns and then max
        // and avg pairs. Any other item adds only name and relationName.
        if (item == 1) {
            map.put("onLine", "在线状态");
            avgAndMaxExportParams(dto, item, map, "_max", 1, "_avg", 2);
        } else if (item == 2) {
            avgAndMaxExportParams(dto, item, map, "_weekCp", 3, "_dayRp", 4);
        } else if (item == 3) {
            // Warning columns, filled by the row builder from the warning summary under these same
            // key names.
            map.put("overFlowRisk", "溢流风险");
            map.put("warnCount", "预警总数(个)");
            map.put("cancelWarnCount", "已解除预警总数(个)");
            map.put("unCancelWarnCount", "未解除预警总数(个)");
            avgAndMaxExportParams(dto, item, map, "_max", 1, "_avg", 2);
        }
        return map;
    }

    /**
     * 根据类型和查询参数获取obj中相应的字段(最高值/平均值/历史最高值/历史平均值/周同比/日环比)
     *
     * @param max         最高值/历史最高值/周同比字段的后缀
     * @param avg         平均值/历史平均值/日环比字段的后缀
     * @param columnType1 最高值/历史最高值/周同比
     * @param columnType2 平均值/历史平均值/日环比
     */
    private void avgAndMaxExportParams(DeviceHisDataQueryDTO dto, Integer item, Map<String, Object> map, String max, int columnType1, String avg, int columnType2) {
        // Factor columns depend on the pair of monitoring system and device type, and a pair with
        // no branch adds no factor column. Each key is the MonitorFactorEnum value plus a suffix,
        // the same string the row builders split back into a factor.
        if (MonitorSystemEnum.CZ_JC_GD.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()) {
                // With suffixes _max and _avg, this adds keys F_max and F_avg whose headers come
                // from column types 1 and 2.
                map.put(MonitorFactorEnum.FLOW.getValue() + max, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.FLOW.getValue() + avg, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType2));
                // A null item marks the raw reading export, which alone adds the flow speed, well
                // depth and absolute level columns.
                if (item == null) {
                    map.put(MonitorFactorEnum.SPEED.getValue() + avg, getNameAndUnit(MonitorFactorEnum.SPEED.getKey(), item, columnType2));
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            } else if (DeviceTypeEnum.YW_SZ.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.COD.getValue() + max, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.COD.getValue() + avg, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType2));
                if (item == null) {
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            }
        } else if (MonitorSystemEnum.GW_YD.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.GW_YW.getKey() == dto.getType()) {
                if (item == null) {
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            }
        } else if (MonitorSystemEnum.GW_YX_FH.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.FLOW.getValue() + max, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.FLOW.getValue() + avg, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType2));
                if (item == null) {
                    map.put(MonitorFactorEnum.SPEED.getValue() + avg, getNameAndUnit(MonitorFactorEnum.SPEED.getKey(), item, columnType2));
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            }
        } else if (MonitorSystemEnum.GW_SHJ_AQ.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.YW_SZ.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.DDL.getValue() + max, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.DDL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            } else if (DeviceTypeEnum.ZH_SZ.getKey() == dto.getType()) {
                // Composite water quality devices get max and avg pairs for seven factors.
                map.put(MonitorFactorEnum.DDL.getValue() + max, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.DDL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.COD.getValue() + max, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.COD.getValue() + avg, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.RJY.getValue() + max, getNameAndUnit(MonitorFactorEnum.RJY.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.RJY.getValue() + avg, getNameAndUnit(MonitorFactorEnum.RJY.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.ND.getValue() + max, getNameAndUnit(MonitorFactorEnum.ND.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.ND.getValue() + avg, getNameAndUnit(MonitorFactorEnum.ND.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.PH.getValue() + max, getNameAndUnit(MonitorFactorEnum.PH.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.PH.getValue() + avg, getNameAndUnit(MonitorFactorEnum.PH.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.TMD.getValue() + max, getNameAndUnit(MonitorFactorEnum.TMD.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.TMD.getValue() + avg, getNameAndUnit(MonitorFactorEnum.TMD.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.ORP.getValue() + max, getNameAndUnit(MonitorFactorEnum.ORP.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.ORP.getValue() + avg, getNameAndUnit(MonitorFactorEnum.ORP.getKey(), item, columnType2));
            }
        } else if (MonitorSystemEnum.CS_YJG.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.ZN_JG.getKey() == dto.getType()) {
                // These factors are added under the bare enum value with columnType1 only,
                // whatever the item, so their keys carry no _max, _avg, _weekCp or _dayRp suffix.
                map.put(MonitorFactorEnum.TILT_ANGLE.getValue(), getNameAndUnit(MonitorFactorEnum.TILT_ANGLE.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.COVER_STATE.getValue(), getNameAndUnit(MonitorFactorEnum.COVER_STATE.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.BATTERY_STATE.getValue(), getNameAndUnit(MonitorFactorEnum.BATTERY_STATE.getKey(), item, columnType1));
            }
        } else if (MonitorSystemEnum.GW_PK.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.YGS_PK.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.COD.getValue() + max, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.COD.getValue() + avg, getNameAndUnit(MonitorFactorEnum.COD.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.DDL.getValue() + max, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.DDL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.DDL.getKey(), item, columnType2));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
            } else if (DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.FLOW.getValue() + max, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.FLOW.getValue() + avg, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType2));
                if (item == null) {
                    map.put(MonitorFactorEnum.SPEED.getValue() + avg, getNameAndUnit(MonitorFactorEnum.SPEED.getKey(), item, columnType2));
                    map.put("pointDeep", "井深(m)");
                }
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey(), item, columnType2));
                if (item == null) {
                    map.put("absLevel", "绝对液位(m)");
                }
            }
        } else if (MonitorSystemEnum.HD_SX.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.HD_LL.getKey() == dto.getType()) {
                map.put(MonitorFactorEnum.FLOW.getValue() + max, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.FLOW.getValue() + avg, getNameAndUnit(MonitorFactorEnum.FLOW.getKey(), item, columnType2));
                if (item == null) {
                    map.put(MonitorFactorEnum.SPEED.getValue() + avg, getNameAndUnit(MonitorFactorEnum.SPEED.getKey(), item, columnType2));
                }
                // River flow devices use water level rather than liquid level.
                map.put(MonitorFactorEnum.WATER_LEVEL.getValue() + max, getNameAndUnit(MonitorFactorEnum.WATER_LEVEL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.WATER_LEVEL.getValue() + avg, getNameAndUnit(MonitorFactorEnum.WATER_LEVEL.getKey(), item, columnType2));
            }
        } else if (MonitorSystemEnum.CS_NLD.getKey() == dto.getMonitorSystem()) {
            if (DeviceTypeEnum.YGS_NL.getKey() == dto.getType()) {
                // Same pattern as the manhole cover branch: bare keys and one column per factor.
                map.put(MonitorFactorEnum.RAIN_FALL.getValue(), getNameAndUnit(MonitorFactorEnum.RAIN_FALL.getKey(), item, columnType1));
                map.put(MonitorFactorEnum.WATERLOG_DEPTH.getValue(), getNameAndUnit(MonitorFactorEnum.WATERLOG_DEPTH.getKey(), item, columnType1));
            }
        }
    }

    /**
     * 获取由因子名称、统计项和单位组成的列名(最高值/平均值/历史最高值/历史平均值/周同比/日环比)
     *
     * @param columnType 1:最高值/历史最高值 2:平均值/历史平均值 3:周同比 4:日环比，item为空时不加统计项
     */
    private String getNameAndUnit(int factorKey, Integer item, int columnType) {
        // Unit text comes from the FactorUnitEnum entry that IBaseEnum.fromValue finds for
        // factorKey.
        String value = IBaseEnum.fromValue(FactorUnitEnum.class, factorKey).getValue();
        String itemStr = "";
        // A null item adds no statistic word. Otherwise mode 3 uses the historical labels for
        // column types 1 and 2, and any column type other than 1, 2 or 3 falls through to the day
        // ratio label.
        if (item != null) {
            if (item == 3) {
                itemStr = columnType == 1 ? "历史最高值" : columnType == 2 ? "历史平均值" : columnType== 3 ? "周同比" : "日环比";
            } else {
                itemStr = columnType == 1 ? "最高值" : columnType == 2 ? "平均值" : columnType== 3 ? "周同比" : "日环比";
            }
        }
        // Ratio columns and factors without a unit get no bracketed unit. For a factor N with unit
        // m, mode 1 column type 1 gives N最高值(m), mode 2 column type 3 gives N周同比, and the raw
        // export gives N(m).
        return StrUtil.isEmpty(value) || columnType == 3 || columnType == 4 ? MonitorFactorEnum.getNameByKey(factorKey) + itemStr
                : MonitorFactorEnum.getNameByKey(factorKey)  + itemStr + "(" + value + ")";
    }
}
