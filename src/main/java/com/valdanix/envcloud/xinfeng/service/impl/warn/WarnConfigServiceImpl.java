/*
 * Keeps per-device warning thresholds for monitored factors at three levels, the people who
 * receive warnings for each device and level, and the Excel export of both. saveOrUpdate checks
 * that thresholds fall as the level number rises and saves them. It then closes the device's open
 * warning records and feeds its latest real-time data back through receiveDataService.makeWarn.
 * page and getDataListMap share one shaping step: they load devices with their configs, sort the
 * configs into level-one, level-two and level-three lists, and look up a relation name from the
 * point, line or facility services. getExportEntityList and getDataListMap both build their keys
 * from getExportParams, so header keys and row keys line up. Receivers are stored as one MsgConfig
 * per device and level, which owns MsgStaff rows.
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
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceRealDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgConfigDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgStaffDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigLevelListDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnReceivePeopleSaveDTO;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.FactorUnitEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnEnabledEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnLevelEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.basic.BasicDeviceMapper;
import com.valdanix.envcloud.xinfeng.mapper.warn.WarnConfigMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.basic.ReceiveDataService;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgConfigService;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgStaffService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnConfigService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预警配置-服务实现类
 *
 */
@Service
public class WarnConfigServiceImpl extends ServiceImpl<WarnConfigMapper, WarnConfig> implements WarnConfigService {


    @Resource
    private BasicDeviceMapper basicDeviceMapper;

    @Resource
    private PointService pointService;

    @Resource
    private IJcssService iJcssService;

    /**
     * The service interface this class implements, injected as a bean; saveOrUpdate calls
     * saveOrUpdateBatch through it rather than on this.
     */
    @Resource
    private WarnConfigService warnConfigService;

    @Resource
    private MsgConfigService msgConfigService;

    @Resource
    private MsgStaffService msgStaffService;

    @Resource
    private LineService lineService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private WarnRecordService warnRecordService;

    @Resource
    private DeviceRealDataService deviceRealDataService;

    /**
     * Used here only to re-run warning evaluation through makeWarn after thresholds change.
     */
    @Resource
    private ReceiveDataService receiveDataService;

    @Override
    @Transactional
    public String saveOrUpdate(WarnConfigSaveDTO dto) {
        // deviceId is required even when no level lists are sent; in that case nothing is written
        // and the id is simply returned.
        Assert.isTrue(null != dto.getDeviceId(), "设备id为空！");
        // 修改设备下的预警配置
        if (null != dto.getWarnConfigLevelListDTO()) {
            // 验证各等级预警数值是否大于下一级的数值
            WarnConfigLevelListDTO listDTO = dto.getWarnConfigLevelListDTO();
            // All three levels go into one list so that the check below can compare levels within
            // each factor, and so that a single batch saves them all.
            List<WarnConfigDTO> list = new ArrayList<>();
            list.addAll(listDTO.getOneLevel());
            list.addAll(listDTO.getTwoLevel());
            list.addAll(listDTO.getThreeLevel());
            // Grouping by warnFactor limits the ordering check to thresholds of the same factor;
            // values of different factors are never compared.
            Map<String, List<WarnConfigDTO>> listMap = list.stream().collect(Collectors.groupingBy(WarnConfigDTO::getWarnFactor));
            for (Map.Entry<String, List<WarnConfigDTO>> entry : listMap.entrySet()) {
                // Entries with an empty warnValue are left out of the check but are still saved
                // below, so a level may stay blank for a factor.
                List<WarnConfigDTO> dtoList = entry.getValue().stream().filter(x -> StrUtil.isNotEmpty(x.getWarnValue())).collect(Collectors.toList());
                // The comparator is used for its checks: whenever it compares two entries with
                // values, the higher level number must have the strictly smaller value. For
                // example, one=80, two=60, three=40 passes; one=60 with two=80 throws, because
                // level 2 > level 1 while 80 >= 60. Equal values on different levels also throw. A
                // non-numeric value makes Double.parseDouble throw NumberFormatException.
                dtoList.sort((o1, o2) -> {
                    if (StrUtil.isNotEmpty(o1.getWarnValue()) && StrUtil.isNotEmpty(o2.getWarnValue())) {
                        if (o1.getWarnLevel() > o2.getWarnLevel() && Double.parseDouble(o1.getWarnValue()) >= Double.parseDouble(o2.getWarnValue())) {
                            throw new UnifiedException("一级预警数值大于二级预警大于三级预警");
                        } else if (o1.getWarnLevel() < o2.getWarnLevel() && Double.parseDouble(o1.getWarnValue()) <= Double.parseDouble(o2.getWarnValue())) {
                            throw new UnifiedException("一级预警数值大于二级预警大于三级预警");
                        }
                    }
                    // Entries on the same level return 0 and raise no error, whatever their
                    // values.
                    return o1.getWarnLevel() - o2.getWarnLevel();
                });
            }
            // Each DTO becomes an entity with category fixed to DATA and warnTypeStatus 1.
            // warnType is the MonitorFactorEnum key found by the warnFactor name.
            List<WarnConfig> warnConfigs = list.stream().map(x -> {
                WarnConfig warnConfig = new WarnConfig();
                BeanUtils.copyProperties(x, warnConfig);
                warnConfig.setWarnCategory(WarnCategoryEnum.DATA.getKey());
                warnConfig.setWarnTypeStatus(1);
                warnConfig.setWarnType(IBaseEnum.fromName(MonitorFactorEnum.class, x.getWarnFactor()).getKey());
                return warnConfig;
            }).collect(Collectors.toList());
            // MyBatis-Plus chooses per row, by its id, whether to insert or update.
            warnConfigService.saveOrUpdateBatch(warnConfigs);
            // 解除设备下尚未结束的预警记录
            List<WarnRecord> records = warnRecordService.list(new LambdaQueryWrapper<WarnRecord>()
                    .eq(WarnRecord::getDeviceId, dto.getDeviceId())
                    .isNull(WarnRecord::getEndTime));
            // Each open record (endTime null) for the device is relieved one by one. This happens
            // before the re-check below, so records raised under the old thresholds are closed
            // first.
            if (CollUtil.isNotEmpty(records)) {
                records.forEach(x -> warnRecordService.relieve(x.getId()));
            }
            // 根据实时数据重新判断预警
            BasicDevice device = basicDeviceMapper.getById(dto.getDeviceId());
            DeviceRealDataDTO dataDTO = deviceRealDataService.getByDeviceId(dto.getDeviceId());
            if (null != dataDTO && CollUtil.isNotEmpty(dataDTO.getDataList())) {
                // Each real-time item is copied into a DeviceRealData entity, the type makeWarn
                // takes.
                List<DeviceRealData> dataList = dataDTO.getDataList().stream().map(x -> {
                    DeviceRealData realData = new DeviceRealData();
                    BeanUtils.copyProperties(x, realData);
                    return realData;
                }).collect(Collectors.toList());
                receiveDataService.makeWarn(device, dataList);
            }
        }
        // The same deviceId comes back whether or not thresholds were sent.
        return dto.getDeviceId();
    }

    @Override
    public WarnConfigDTO getById(String id) {
        // Returns null when no config has this id, otherwise a property copy of the entity.
        WarnConfig warnConfig = this.getBaseMapper().selectById(id);
        if (null == warnConfig) {
            return null;
        }
        WarnConfigDTO warnConfigDTO = new WarnConfigDTO();
        BeanUtils.copyProperties(warnConfig, warnConfigDTO);
        return warnConfigDTO;
    }

    /**
     * Flattens the configs of every device the query matches into one list; devices with no
     * configs add nothing.
     */
    @Override
    public List<WarnConfigDTO> list(WarnConfigQueryDTO dto) {
        // 查询条件下各设备的预警配置
        return basicDeviceMapper.warnConfigList(dto).stream()
                .filter(a -> CollUtil.isNotEmpty(a.getWarnConfigList()))
                .flatMap(a -> a.getWarnConfigList().stream())
                .map(x -> {
                    WarnConfigDTO warnConfigDTO = new WarnConfigDTO();
                    BeanUtils.copyProperties(x, warnConfigDTO);
                    return warnConfigDTO;
                }).collect(Collectors.toList());
    }

    @Override
    public IPage<WarnConfigPageDTO> page(WarnConfigQueryDTO dto) {
        // This empty page, with no records or totals set, is returned whenever a filter or the
        // device query matches nothing.
        IPage<WarnConfigPageDTO> warnConfigDTOPage = new Page<>();
        Map<String, String> pointLineMap = Maps.newHashMap();
        // A relation-name filter is first turned into relation ids: POINT matches points by name
        // and LINE matches lines by code. Any other relation type leaves the filter to the device
        // query unchanged.
        if (StrUtil.isNotEmpty(dto.getRelationName())) {
            if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                if (CollUtil.isEmpty(pointDTOList)) {
                    return warnConfigDTOPage;
                }
                // Collectors.toMap throws IllegalStateException if two points share an id.
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(BaseDTO::getId, PointDTO::getCode));
                // The id list set on dto narrows the device query below to devices tied to these
                // relations.
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if (CollUtil.isEmpty(lineList)) {
                    return warnConfigDTOPage;
                }
                pointLineMap = lineList.stream().collect(Collectors.toMap(BaseDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }
        // Current and size come from the request and are cast to int for the MyBatis-Plus Page.
        IPage<BasicDevice> deviceIPage = basicDeviceMapper.warnConfigPage(new Page<>(dto.getCurrent().intValue(), dto.getSize().intValue()), dto);
        if (CollUtil.isEmpty(deviceIPage.getRecords())) {
            return warnConfigDTOPage;
        }
        List<BasicDevice> records = deviceIPage.getRecords();
        List<WarnConfigPageDTO> list = records.stream().map(a -> {
            WarnConfigLevelListDTO listDTO = new WarnConfigLevelListDTO();
            List<WarnConfigDTO> oneLevel = new ArrayList<>();
            List<WarnConfigDTO> twoLevel = new ArrayList<>();
            List<WarnConfigDTO> threeLevel = new ArrayList<>();
            WarnConfigPageDTO configPageDTO = new WarnConfigPageDTO();
            BeanUtils.copyProperties(a, configPageDTO);
            if (CollUtil.isNotEmpty(a.getWarnConfigList())) {
                // Configs are grouped by warnLevel and moved into the three level lists; a group
                // whose level matches none of the three WarnLevelEnum keys is dropped.
                Map<Integer, List<WarnConfig>> listMap = a.getWarnConfigList().stream().collect(Collectors.groupingBy(WarnConfig::getWarnLevel));
                for (Map.Entry<Integer, List<WarnConfig>> entry : listMap.entrySet()) {
                    Integer key = entry.getKey();
                    List<WarnConfigDTO> dtoList = entry.getValue().stream().map(x -> {
                        WarnConfigDTO warnConfigDTO = new WarnConfigDTO();
                        BeanUtils.copyProperties(x, warnConfigDTO);
                        return warnConfigDTO;
                    }).collect(Collectors.toList());
                    if (key == WarnLevelEnum.ONE_LEVEL.getKey()) {
                        oneLevel.addAll(dtoList);
                    }
                    if (key == WarnLevelEnum.TWO_LEVEL.getKey()) {
                        twoLevel.addAll(dtoList);
                    }
                    if (key == WarnLevelEnum.THREE_LEVEL.getKey()) {
                        threeLevel.addAll(dtoList);
                    }
                }
            }
            // All three lists are set even when empty, so callers get empty lists rather than null
            // for levels with no configs.
            listDTO.setOneLevel(oneLevel);
            listDTO.setTwoLevel(twoLevel);
            listDTO.setThreeLevel(threeLevel);
            configPageDTO.setWarnConfigLevelListDTO(listDTO);
            // Relation name: POINT gives the point code and LINE gives the line name. Any other
            // type gives the facility name from the JCSS service, looked up by tenant and relation
            // id. Each record makes its own lookup, and a missing target leaves the name null.
            if (DeviceRelationEnum.POINT.getKey() == configPageDTO.getRelationType()) {
                PointDTO pointDTO = pointService.getById(configPageDTO.getRelationId());
                configPageDTO.setRelationName(pointDTO == null ? null : pointDTO.getCode());
            } else if (DeviceRelationEnum.LINE.getKey() == configPageDTO.getRelationType()) {
                LineDTO lineDTO = lineService.getById(configPageDTO.getRelationId());
                configPageDTO.setRelationName(lineDTO == null ? null : lineDTO.getName());
            } else {
                FacilityDTO facilityDTO = iJcssService.get(configPageDTO.getTenantId(), configPageDTO.getRelationId());
                configPageDTO.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
            }
            return configPageDTO;
        }).collect(Collectors.toList());
        // Paging figures come from the device page because only the record type changed; each
        // device maps to exactly one DTO.
        warnConfigDTOPage.setCurrent(deviceIPage.getCurrent());
        warnConfigDTOPage.setTotal(deviceIPage.getTotal());
        warnConfigDTOPage.setPages(deviceIPage.getPages());
        warnConfigDTOPage.setSize(deviceIPage.getSize());
        warnConfigDTOPage.setRecords(list);
        return warnConfigDTOPage;
    }

    @Override
    @Transactional
    public String warnReceivePeopleSave(WarnReceivePeopleSaveDTO dto) {
        // relationId (the device id) and level together identify the receiver config.
        Assert.isTrue(dto.getRelationId() != null, "设备id未设置！");
        Assert.isTrue(dto.getLevel() != null, "预警等级未设置！");
        // MyBatis-Plus getOne expects at most one config per device and level.
        MsgConfig msgConfig = msgConfigService.getOne(new LambdaQueryWrapper<MsgConfig>()
                .eq(MsgConfig::getRelationId, dto.getRelationId())
                .eq(MsgConfig::getLevel, dto.getLevel()));
        String msgConfigId = null;
        // An existing config keeps its id, and all its staff rows are deleted so the list below
        // replaces them fully.
        if (null != msgConfig) {
            msgConfigId = msgConfig.getId();
            //更新逻辑，暴力删除
            msgStaffService.remove(new LambdaQueryWrapper<MsgStaff>()
                    .eq(MsgStaff::getMsgConfigId, msgConfig.getId()));
        } else {
            // With no config yet, one is created from the request's matching properties, and save
            // returns the new id used for the staff rows.
            MsgConfigDTO msgConfigDTO = new MsgConfigDTO();
            BeanUtils.copyProperties(dto, msgConfigDTO);
            msgConfigId = msgConfigService.save(msgConfigDTO);
        }
        // 报警接收人员设置
        if (CollUtil.isNotEmpty(dto.getUserIds())) {
            // A final copy is needed because the lambda cannot capture msgConfigId, which is
            // assigned twice.
            String finalMsgConfigId = msgConfigId;
            dto.getUserIds().forEach(x -> {
                MsgStaffDTO msgStaffDTO = new MsgStaffDTO();
                msgStaffDTO.setMsgConfigId(finalMsgConfigId);
                msgStaffDTO.setUserId(x);
                msgStaffService.save(msgStaffDTO);
            });
        }
        return dto.getRelationId();
    }

    @Override
    public List<ExcelExportEntity> getExportEntityList(WarnConfigQueryDTO dto) {
        // All three are needed: monitorSystem and type pick the factor columns, while type and
        // relationType label the first two headers.
        Assert.isTrue(dto.getMonitorSystem() != null, "所属监测系统为空");
        Assert.isTrue(dto.getType() != null, "设备类型为空!");
        Assert.isTrue(dto.getRelationType() != null, "设备关联类型为空!");
        List<ExcelExportEntity> entityList = Lists.newLinkedList();
        Map<String, Object> map = this.getExportParams(dto);
        Assert.isTrue(CollUtil.isNotEmpty(map), "参数有误!");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String name = (String) entry.getValue();
            // Header placeholders are filled with enum labels. With a device type label T,
            // "name名称" becomes "T名称"; with relation label R, "所属relationName" becomes "所属R".
            if (name.contains("name")){
                name = name.replace(entry.getKey(),IBaseEnum.fromValue(DeviceTypeEnum.class, dto.getType()).getValue());
            }
            if (name.contains("relationName")){
                name = name.replace(entry.getKey(),IBaseEnum.fromValue(DeviceRelationEnum.class, dto.getRelationType()).getValue());
            }
            // The map key becomes the column key, so row maps from getDataListMap fill these
            // columns by the same keys; every column is 15 wide.
            ExcelExportEntity entity = new ExcelExportEntity(name, entry.getKey(), 15);
            entityList.add(entity);
        }
        return entityList;
    }


    /**
     * Builds column key to header text in insertion order: name, relation, online state, warn
     * level, the factor columns for this monitor system and device type, then enabled last. A pair
     * with no branch below gets no factor columns.
     */
    private Map<String, Object> getExportParams(WarnConfigQueryDTO dto) {
        Map<String, Object> map = Maps.newLinkedHashMap();
        map.put("name", "name名称");
        map.put("relationName", "所属relationName");
        map.put("onLine", "在线状态");
        map.put("warnLevel", "预警等级");
        // Factor columns are keyed by the MonitorFactorEnum value. Rows put thresholds under each
        // config's warnFactor, so a value lands in a column only when the two strings match.
        // Headers come from getNameAndUnit.
        if (dto.getMonitorSystem() == MonitorSystemEnum.CZ_JC_GD.getKey()) {
            if (dto.getType() == DeviceTypeEnum.GW_LL_YW.getKey()) {
                map.put(MonitorFactorEnum.FLOW.getValue(), getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            } else if (dto.getType() == DeviceTypeEnum.YW_SZ.getKey()) {
                map.put(MonitorFactorEnum.COD.getValue(), getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.GW_YD.getKey()) {
            if (dto.getType() == DeviceTypeEnum.GW_YW.getKey()) {
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.GW_YX_FH.getKey()) {
            if (dto.getType() == DeviceTypeEnum.GW_LL_YW.getKey()) {
                map.put(MonitorFactorEnum.FLOW.getValue(), getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.GW_SHJ_AQ.getKey()) {
            if (dto.getType() == DeviceTypeEnum.YW_SZ.getKey()) {
                map.put(MonitorFactorEnum.DDL.getValue(), getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            } else if (dto.getType() == DeviceTypeEnum.ZH_SZ.getKey()) {
                // This device type has the most factor columns, seven in all.
                map.put(MonitorFactorEnum.RJY.getValue(), getNameAndUnit(MonitorFactorEnum.RJY.getKey()));
                map.put(MonitorFactorEnum.TMD.getValue(), getNameAndUnit(MonitorFactorEnum.TMD.getKey()));
                map.put(MonitorFactorEnum.ND.getValue(), getNameAndUnit(MonitorFactorEnum.ND.getKey()));
                map.put(MonitorFactorEnum.ORP.getValue(), getNameAndUnit(MonitorFactorEnum.ORP.getKey()));
                map.put(MonitorFactorEnum.COD.getValue(), getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put(MonitorFactorEnum.PH.getValue(), getNameAndUnit(MonitorFactorEnum.PH.getKey()));
                map.put(MonitorFactorEnum.DDL.getValue(), getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.CS_YJG.getKey()) {
            if (dto.getType() == DeviceTypeEnum.ZN_JG.getKey()) { //预警参数：倾斜角度
                map.put(MonitorFactorEnum.TILT_ANGLE.getValue(), getNameAndUnit(MonitorFactorEnum.TILT_ANGLE.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.GW_PK.getKey()) {
            if (dto.getType() == DeviceTypeEnum.YGS_PK.getKey()) { //预警参数：COD、导电率、污水液位
                map.put(MonitorFactorEnum.COD.getValue(), getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put(MonitorFactorEnum.DDL.getValue(), getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            } else if (dto.getType() == DeviceTypeEnum.GW_LL_YW.getKey()) { //预警参数液位、瞬时流量
                map.put(MonitorFactorEnum.FLOW.getValue(), getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.HD_SX.getKey()) {
            if (dto.getType() == DeviceTypeEnum.HD_LL.getKey()) { //预警参数水位、瞬时流量
                map.put(MonitorFactorEnum.FLOW.getValue(), getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.WATER_LEVEL.getValue(), getNameAndUnit(MonitorFactorEnum.WATER_LEVEL.getKey()));
            }
        } else if (dto.getMonitorSystem() == MonitorSystemEnum.CS_NLD.getKey()) {
            if (dto.getType() == DeviceTypeEnum.YGS_NL.getKey()) { //预警参数降雨、积水深度
                map.put(MonitorFactorEnum.RAIN_FALL.getValue(), getNameAndUnit(MonitorFactorEnum.RAIN_FALL.getKey()));
                map.put(MonitorFactorEnum.WATERLOG_DEPTH.getValue(), getNameAndUnit(MonitorFactorEnum.WATERLOG_DEPTH.getKey()));
            }
        }
        // Added after the branches so that status is always the last column.
        map.put("enabled", "状态");
        return map;
    }

    @Override
    public List<Map<String, Object>> getDataListMap(WarnConfigQueryDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();
        // Uses the unpaged device list, so an export covers every device the query matches.
        List<BasicDevice> records = basicDeviceMapper.warnConfigList(dto);
        List<WarnConfigPageDTO> list = records.stream().map(a -> {
            WarnConfigLevelListDTO listDTO = new WarnConfigLevelListDTO();
            List<WarnConfigDTO> oneLevel = new ArrayList<>();
            List<WarnConfigDTO> twoLevel = new ArrayList<>();
            List<WarnConfigDTO> threeLevel = new ArrayList<>();
            WarnConfigPageDTO configPageDTO = new WarnConfigPageDTO();
            BeanUtils.copyProperties(a, configPageDTO);
            // Enabled defaults to true for devices with no configs.
            configPageDTO.setEnabled(true);
            if (CollUtil.isNotEmpty(a.getWarnConfigList())) {
                Map<Integer, List<WarnConfig>> listMap = a.getWarnConfigList().stream().collect(Collectors.groupingBy(WarnConfig::getWarnLevel));
                for (Map.Entry<Integer, List<WarnConfig>> entry : listMap.entrySet()) {
                    Integer key = entry.getKey();
                    List<WarnConfigDTO> dtoList = entry.getValue().stream().map(x -> {
                        WarnConfigDTO warnConfigDTO = new WarnConfigDTO();
                        BeanUtils.copyProperties(x, warnConfigDTO);
                        // Each config overwrites the device's enabled flag, so the config handled
                        // last decides the value exported for the whole device.
                        configPageDTO.setEnabled(x.getEnabled());
                        return warnConfigDTO;
                    }).collect(Collectors.toList());
                    if (key == WarnLevelEnum.ONE_LEVEL.getKey()) {
                        oneLevel.addAll(dtoList);
                    }
                    if (key == WarnLevelEnum.TWO_LEVEL.getKey()) {
                        twoLevel.addAll(dtoList);
                    }
                    if (key == WarnLevelEnum.THREE_LEVEL.getKey()) {
                        threeLevel.addAll(dtoList);
                    }
                }
            }
            listDTO.setOneLevel(oneLevel);
            listDTO.setTwoLevel(twoLevel);
            listDTO.setThreeLevel(threeLevel);
            configPageDTO.setWarnConfigLevelListDTO(listDTO);
            if (DeviceRelationEnum.POINT.getKey() == configPageDTO.getRelationType()) {
                PointDTO pointDTO = pointService.getById(configPageDTO.getRelationId());
                configPageDTO.setRelationName(pointDTO == null ? null : pointDTO.getCode());
            } else if (DeviceRelationEnum.LINE.getKey() == configPageDTO.getRelationType()) {
                LineDTO lineDTO = lineService.getById(configPageDTO.getRelationId());
                configPageDTO.setRelationName(lineDTO == null ? null : lineDTO.getName());
            } else {
                FacilityDTO facilityDTO = iJcssService.get(configPageDTO.getTenantId(), configPageDTO.getRelationId());
                configPageDTO.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
            }
            return configPageDTO;
        }).collect(Collectors.toList());
        // Each device gives three rows, one for each level from 1 to 3, in that order.
        for (WarnConfigPageDTO pageDTO : list) {
            WarnConfigLevelListDTO levelListDTO = pageDTO.getWarnConfigLevelListDTO();
            for (int i = 1; i <= 3; i++) {
                // A fresh map per row keeps the column order. Blanking every value makes factors
                // with no threshold at this level, and any column not set below, export as empty
                // strings.
                Map<String, Object> map = this.getExportParams(dto);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    entry.setValue("");
                }
                map.put("name", pageDTO.getName());
                map.put("relationName", pageDTO.getRelationName());
                // A null online state exports as "-", otherwise as the online or offline label.
                map.put("onLine", null == pageDTO.getOnline() ? "-" : (pageDTO.getOnline() ? "在线" : "离线"));
                // The level label comes from WarnLevelEnum looked up by the loop counter i.
                map.put("warnLevel", IBaseEnum.fromValue(WarnLevelEnum.class, i).getValue());
                if (null == levelListDTO) {
                    mapList.add(map);
                    continue;
                }
                // 进行数据封装
                if (i == 1) {
                    List<WarnConfigDTO> one = levelListDTO.getOneLevel();
                    // Each threshold is put under its warnFactor; a factor that is not one of the
                    // columns adds an extra key that has no header.
                    one.forEach(x -> map.put(x.getWarnFactor(), x.getWarnValue()));
                }
                if (i == 2) {
                    List<WarnConfigDTO> two = levelListDTO.getTwoLevel();
                    two.forEach(x -> map.put(x.getWarnFactor(), x.getWarnValue()));
                }
                if (i == 3) {
                    List<WarnConfigDTO> three = levelListDTO.getThreeLevel();
                    three.forEach(x -> map.put(x.getWarnFactor(), x.getWarnValue()));
                }
                // The device's boolean enabled flag maps to 1 or 0 and then to its WarnEnabledEnum
                // label.
                map.put("enabled", IBaseEnum.fromValue(WarnEnabledEnum.class, pageDTO.getEnabled() ? 1 : 0).getValue());
                mapList.add(map);
            }
        }
        return mapList;
    }

    @Override
    public List<UserStaffDetailDTO> getWarnReceivePeople(String tenantId, String deviceId, Integer level) {
        List<UserStaffDetailDTO> res = new ArrayList<>();
        MsgConfig msgConfig = msgConfigService.getOne(new LambdaQueryWrapper<MsgConfig>()
                .eq(MsgConfig::getRelationId, deviceId)
                .eq(MsgConfig::getLevel, level));
        // With no receiver config for this device and level, the empty list is returned.
        if (null != msgConfig) {
            List<UserStaffDetailDTO> staffDetailDTOS = umsManagerService.usersByTenantId(tenantId);
            // The tenant's users are indexed by id, so each staff row is matched by lookup and not
            // by a scan.
            Map<String, List<UserStaffDetailDTO>> listMap = staffDetailDTOS.stream().collect(Collectors.groupingBy(UserStaffDetailDTO::getId));
            List<MsgStaff> list = msgStaffService.list(new LambdaQueryWrapper<MsgStaff>()
                    .eq(MsgStaff::getMsgConfigId, msgConfig.getId()));
            if (CollUtil.isNotEmpty(list)) {
                for (MsgStaff msgStaff : list) {
                    List<UserStaffDetailDTO> dtos = listMap.get(msgStaff.getUserId());
                    // Staff rows whose user is not among the tenant's users are skipped; where
                    // several users share an id, the first is used.
                    if (CollUtil.isNotEmpty(dtos)) {
                        res.add(dtos.get(0));
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns the factor name with its unit in brackets, e.g. name "N" and unit "m" give "N(m)".
     * When the unit is empty, the bare name is returned.
     */
    private String getNameAndUnit(int factorKey) {
        String value = IBaseEnum.fromValue(FactorUnitEnum.class, factorKey).getValue();
        if (StrUtil.isEmpty(value)) {
            return MonitorFactorEnum.getNameByKey(factorKey);
        }
        return MonitorFactorEnum.getNameByKey(factorKey) + "(" + value + ")";
    }
}
