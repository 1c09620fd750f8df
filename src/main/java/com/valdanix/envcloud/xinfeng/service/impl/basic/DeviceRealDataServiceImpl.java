/*
 * Serves the latest per-factor readings of monitoring devices in four forms: a single-device view
 * with its enabled warning thresholds, a flat device list, a paged list, and an Excel export made
 * of a column-header list and one value map per device. Methods that filter by relation name first
 * turn that name into point or line ids through PointService or LineService and write the ids into
 * the query DTO's relationIdList before the device mapper runs; when nothing matches they return
 * an empty result at once. Paged and export rows then fill in relation names, either from the
 * id-to-name map built during that lookup or by looking up each row. getExportParams is the single
 * source of column keys and headers, so getExportEntityList and getDataListMap must be given the
 * same query for headers and row values to line up. Incoming readings are checked and handed to
 * ReceiveDataService inside a transaction.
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
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;
import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRealDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.ReceiveDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceRealDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.RealPageDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnSimpleConfigDTO;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.FactorUnitEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.mapper.basic.BasicDeviceMapper;
import com.valdanix.envcloud.xinfeng.mapper.basic.DeviceRealDataMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.basic.ReceiveDataService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class DeviceRealDataServiceImpl extends ServiceImpl<DeviceRealDataMapper,DeviceRealData> implements DeviceRealDataService {

    /**
     * Reads the latest-readings table; only getByDeviceId uses it directly.
     */
    @Resource
    private DeviceRealDataMapper realDataMapper;

    /**
     * Supplies single devices by id and device lists or pages loaded together with their latest
     * readings (realDataList / realDataPage), filtered by the query DTO.
     */
    @Resource
    private BasicDeviceMapper basicDeviceMapper;

    @Resource
    private PointService pointService;

    @Resource
    private LineService lineService;

    /**
     * Resolves relation names by tenant id and relation id for devices whose relation type is
     * neither point nor line.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Gives the enabled warning configs that getByDeviceId attaches to each factor.
     */
    @Resource
    private WarnConfigService warnConfigService;

    /**
     * Receives the readings that saveRealData has validated.
     */
    @Resource
    private ReceiveDataService receiveDataService;

    /**
     * Fills the device header from the device row, then groups its readings and enabled warning
     * configs by factor key. Each factor becomes one child DTO built from the first reading in its
     * group. Spring's Assert throws IllegalArgumentException when the id is empty or the device is
     * unknown.
     */
    @Override
    public DeviceRealDataDTO getByDeviceId(String deviceId) {
        Assert.isTrue(StrUtil.isNotEmpty(deviceId),"设备id为空!");
        //设备信息
        BasicDevice device = basicDeviceMapper.getById(deviceId);
        Assert.isTrue(device != null,"该设备在系统内不存在!");
        DeviceRealDataDTO dto = new DeviceRealDataDTO();
        dto.setDeviceId(device.getId());
        dto.setTenantId(device.getTenantId());
        dto.setDeviceCode(device.getCode());
        dto.setOnline(device.getOnline());
        //最新数据列表
        List<DeviceRealData> realDataList = realDataMapper.selectList(new LambdaQueryWrapper<DeviceRealData>().eq(DeviceRealData::getDeviceId,deviceId));
        //预警配置列表
        List<WarnConfig> warnConfigList = warnConfigService.list(new LambdaQueryWrapper<WarnConfig>().eq(WarnConfig::getDeviceId,deviceId).eq(WarnConfig::getEnabled,true));

        // These maps stay null when a query returns nothing; the checks below depend on CollUtil
        // treating null as empty.
        Map<String,List<DeviceRealData>> factorRealDataMap = null;
        Map<String,List<WarnConfig>> factorWarnConfigMap = null;
        // Every reading needs a non-null factor, because groupingBy rejects null keys.
        if(CollUtil.isNotEmpty(realDataList))  factorRealDataMap = realDataList.stream().collect(Collectors.groupingBy(DeviceRealData::getDeviceFactor));
        if(CollUtil.isNotEmpty(warnConfigList))  factorWarnConfigMap = warnConfigList.stream().collect(Collectors.groupingBy(WarnConfig::getWarnFactor));
        if(CollUtil.isNotEmpty(factorRealDataMap)){
            List<DeviceRealDataDTO> dtoList = new ArrayList<>();
            for(Map.Entry<String,List<DeviceRealData>> entry : factorRealDataMap.entrySet()){
                List<DeviceRealData> value = entry.getValue();
                if(CollUtil.isEmpty(value)) continue;

                DeviceRealDataDTO realDataDTO = new DeviceRealDataDTO();
                // Only the first reading per factor is used. When several rows share a factor,
                // which one comes first follows the order selectList returned.
                realDataDTO.setDeviceFactor(value.get(0).getDeviceFactor());
                realDataDTO.setFactorValue(value.get(0).getFactorValue());
                realDataDTO.setCollectTime(value.get(0).getCollectTime());
                realDataDTO.setPushTime(value.get(0).getPushTime());

                // The device-level times are overwritten on every pass, so they end up as the
                // times of whichever factor the loop visits last. The grouping map does not fix
                // that order.
                dto.setCollectTime(value.get(0).getCollectTime());
                dto.setPushTime(value.get(0).getPushTime());
                // Configs are matched to readings only by an equal factor string. A config for a
                // factor that has no reading is never shown.
                if(CollUtil.isNotEmpty(factorWarnConfigMap) && factorWarnConfigMap.containsKey(entry.getKey())){
                    // Only the factor, level and value of each config are exposed.
                    realDataDTO.setWarnConfigList(factorWarnConfigMap.get(entry.getKey()).stream().map(b ->{
                        WarnSimpleConfigDTO configDTO = new WarnSimpleConfigDTO();
                        configDTO.setWarnFactor(b.getWarnFactor());
                        configDTO.setWarnLevel(b.getWarnLevel());
                        configDTO.setWarnValue(b.getWarnValue());
                        return configDTO;
                    }).collect(Collectors.toList()));
                }
                dtoList.add(realDataDTO);
            }
            // When the device has no readings, dataList is left unset and only the header fields
            // are returned.
            dto.setDataList(dtoList);
        }
        return dto;
    }

    /**
     * Applies the optional relation-name filter, then maps each device and its preloaded readings.
     * Unlike getByDeviceId, no warning configs are attached.
     */
    @Override
    public List<DeviceRealDataDTO> list(DeviceRealDataQueryDTO dto) {
        // The name filter only takes effect for point or line relation types. For any other type
        // the name is ignored and relationIdList keeps whatever the caller set.
        if(StrUtil.isNotEmpty(dto.getRelationName())){
            if(DeviceRelationEnum.POINT.getKey() == dto.getRelationType()){
                // Points are matched by name, while lines are matched by code.
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                // No matching point means no device can qualify, so the device query is skipped.
                if(CollUtil.isEmpty(pointDTOList)) return new ArrayList<>();
                // Writes the ids into the caller's DTO; this is how the mapper query receives the
                // filter.
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }else if(DeviceRelationEnum.LINE.getKey() == dto.getRelationType()){
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if(CollUtil.isEmpty(lineList)) return new ArrayList<>();
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }
        //设备及其最新数据, 同getByDeviceId
        return basicDeviceMapper.realDataList(dto).stream().map(device ->{
            DeviceRealDataDTO realDataDTO = new DeviceRealDataDTO();
            realDataDTO.setDeviceId(device.getId());
            realDataDTO.setTenantId(device.getTenantId());
            realDataDTO.setDeviceCode(device.getCode());
            realDataDTO.setOnline(device.getOnline());
            if(CollUtil.isNotEmpty(device.getRealDataList())){
                // Device-level times come from the first reading in the order the mapper returns.
                realDataDTO.setCollectTime(device.getRealDataList().get(0).getCollectTime());
                realDataDTO.setPushTime(device.getRealDataList().get(0).getPushTime());
                realDataDTO.setDataList(device.getRealDataList().stream().map(b ->{
                    DeviceRealDataDTO factorDTO = new DeviceRealDataDTO();
                    // Copies the properties whose names match from the reading entity into the
                    // factor DTO.
                    BeanUtils.copyProperties(b,factorDTO);
                    return factorDTO;
                }).collect(Collectors.toList()));
            }
            return realDataDTO;
        }).collect(Collectors.toList());
    }

    /**
     * Same relation filtering as list, but paged, with rows mapped to RealPageDataDTO and a
     * display name added for each device's relation. current and size must be non-null, since
     * intValue is called on them.
     */
    @Override
    public IPage<RealPageDataDTO> page(DeviceRealDataQueryDTO queryDTO) {
        // Built first so that the early returns give an empty page that still carries the
        // requested current and size.
        IPage<RealPageDataDTO> dtoPage = new Page(queryDTO.getCurrent().intValue(),queryDTO.getSize().intValue());

        Map<String, String> pointLineMap = Maps.newHashMap();

        if(StrUtil.isNotEmpty(queryDTO.getRelationName())){
            if(DeviceRelationEnum.POINT.getKey() == queryDTO.getRelationType()){
                List<PointDTO> pointDTOList = pointService.getByName(queryDTO.getRelationName());
                if(CollUtil.isEmpty(pointDTOList)) return dtoPage;
                // Point rows display the point code; line rows display the line name. Ids must be
                // unique and names non-null, because Collectors.toMap throws on duplicate keys and
                // null values.
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(BaseDTO::getId, PointDTO::getCode));
                queryDTO.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }else if(DeviceRelationEnum.LINE.getKey() == queryDTO.getRelationType()){
                List<LineDTO> lineList = lineService.getByCode(queryDTO.getRelationName());
                if(CollUtil.isEmpty(lineList)) return dtoPage;
                pointLineMap = lineList.stream().collect(Collectors.toMap(BaseDTO::getId, LineDTO::getName));
                queryDTO.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        // A separate page object goes to the mapper, and its total and page count are copied onto
        // dtoPage at the end.
        IPage<BasicDevice> deviceIPage = basicDeviceMapper.realDataPage(new Page<>(queryDTO.getCurrent().intValue(),queryDTO.getSize().intValue()),queryDTO);
        if(CollUtil.isEmpty(deviceIPage.getRecords())) return dtoPage;
        List<BasicDevice> records = deviceIPage.getRecords();
        // pointLineMap is reassigned above, so the lambda needs this effectively final copy.
        Map<String, String> finalPointLineMap = pointLineMap;
        List<RealPageDataDTO> list = records.stream().map(a ->{
            RealPageDataDTO dataDTO = new RealPageDataDTO();
            // The relation type, relation id and tenant id read below come from this copy of the
            // device row.
            BeanUtils.copyProperties(a,dataDTO);
            if(CollUtil.isNotEmpty(a.getRealDataList())){
                // The row's data time is the push time of the first reading.
                dataDTO.setDataTime(a.getRealDataList().get(0).getPushTime());
                dataDTO.setFactorDataList(a.getRealDataList().stream().map(b ->{
                    DeviceRealDataDTO realDataDTO = new DeviceRealDataDTO();
                    BeanUtils.copyProperties(b,realDataDTO);
                    return realDataDTO;
                }).collect(Collectors.toList()));
            }
            // Without a name filter, each row's relation name is looked up on its own, so this
            // makes one service call per row. Points give their code, lines their name, and any
            // other type the facility name from IJcssService.
            if(StrUtil.isEmpty(queryDTO.getRelationName())){
                if(DeviceRelationEnum.POINT.getKey() == dataDTO.getRelationType()){
                    PointDTO pointDTO = pointService.getById(dataDTO.getRelationId());
                    dataDTO.setRelationName(pointDTO == null?null:pointDTO.getCode());
                }else if(DeviceRelationEnum.LINE.getKey() == dataDTO.getRelationType()){
                    LineDTO lineDTO = lineService.getById(dataDTO.getRelationId());
                    dataDTO.setRelationName(lineDTO == null ? null: lineDTO.getName());
                }else{
                    FacilityDTO facilityDTO = iJcssService.get(dataDTO.getTenantId(),dataDTO.getRelationId());
                    dataDTO.setRelationName(facilityDTO==null ? null:facilityDTO.getName());
                }
            }else{
                // With a name filter, names come from the map built during the lookup. Relation
                // types other than point or line left that map empty, so their name is null.
                String code = finalPointLineMap.get(dataDTO.getRelationId());
                dataDTO.setRelationName(code);
            }
            return dataDTO;
        }).collect(Collectors.toList());
        dtoPage.setRecords(list);
        // Page count and total come from the device query and are not recomputed from the mapped
        // rows.
        dtoPage.setPages(deviceIPage.getPages());
        dtoPage.setTotal(deviceIPage.getTotal());
        return dtoPage;
    }

    /**
     * Turns each entry of getExportParams into an Excel column. The entry key is the data key and
     * the entry value is the header text. The three asserts reject a query with no monitor system,
     * device type or relation type.
     */
    @Override
    public List<ExcelExportEntity> getExportEntityList(DeviceRealDataQueryDTO dto) {
        Assert.isTrue(dto.getMonitorSystem() != null,"所属监测系统为空");
        Assert.isTrue(dto.getType() != null,"设备类型为空!");
        Assert.isTrue(dto.getRelationType() != null ,"设备关联类型为空!");
        List<ExcelExportEntity> entityList = Lists.newLinkedList();
        //导出参数
        Map<String,Object> map = getExportParams(dto);
        Assert.isTrue(CollUtil.isNotEmpty(map),"参数有误!");

        for(Map.Entry<String,Object> entry : map.entrySet()){
            //excel头部,占位符替换为设备类型/关联类型名称
            String name = (String) entry.getValue();
            // Fills the placeholder in the header with the device type's label. For example, the
            // header "name名称" for key "name" becomes that label followed by "名称". The
            // "relationName" header is not caught here because it contains "Name" with a capital
            // N, not "name".
            if(name.contains("name")) name = name.replace(entry.getKey(), IBaseEnum.fromValue(DeviceTypeEnum.class,dto.getType()).getValue());
            // Swaps the "relationName" placeholder in "所属relationName" for the label of the
            // relation type.
            if(name.contains("relationName")) name = name.replace(entry.getKey(),IBaseEnum.fromValue(DeviceRelationEnum.class,dto.getRelationType()).getValue());
            // Each column gets a width of 15.
            ExcelExportEntity entity = new ExcelExportEntity(name,entry.getKey(),15);
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Builds one export row map per device, unpaged. It uses the same relation filtering and row
     * mapping as page, then fills values under the same keys that getExportEntityList uses for its
     * columns.
     */
    @Override
    public List<Map<String, Object>> getDataListMap(DeviceRealDataQueryDTO dto) {
        List<Map<String,Object>> mapList = Lists.newLinkedList();
        Map<String, String> pointLineMap = Maps.newHashMap();
        if(StrUtil.isNotEmpty(dto.getRelationName())){
            if(DeviceRelationEnum.POINT.getKey() == dto.getRelationType()){
                List<PointDTO> pointDTOList = pointService.getByName(dto.getRelationName());
                // Returns the empty list when the relation name matches nothing, so the export has
                // no rows.
                if(CollUtil.isEmpty(pointDTOList)) return mapList;
                pointLineMap = pointDTOList.stream().collect(Collectors.toMap(BaseDTO::getId, PointDTO::getCode));
                dto.setRelationIdList(pointDTOList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }else if(DeviceRelationEnum.LINE.getKey() == dto.getRelationType()){
                List<LineDTO> lineList = lineService.getByCode(dto.getRelationName());
                if(CollUtil.isEmpty(lineList)) return mapList;
                pointLineMap = lineList.stream().collect(Collectors.toMap(BaseDTO::getId, LineDTO::getName));
                dto.setRelationIdList(lineList.stream().map(BaseDTO::getId).collect(Collectors.toList()));
            }
        }

        // Loads every matching device with its readings. Its filter includes relationIdList if one
        // was set above.
        List<BasicDevice> records = basicDeviceMapper.realDataList(dto);
        Map<String, String> finalPointLineMap = pointLineMap;
        List<RealPageDataDTO> list = records.stream().map(a ->{
            RealPageDataDTO dataDTO = new RealPageDataDTO();
            BeanUtils.copyProperties(a, dataDTO);
            if(CollUtil.isNotEmpty(a.getRealDataList())){
                dataDTO.setDataTime(a.getRealDataList().get(0).getPushTime());
                dataDTO.setFactorDataList(a.getRealDataList().stream().map(b ->{
                    DeviceRealDataDTO realDataDTO = new DeviceRealDataDTO();
                    BeanUtils.copyProperties(b,realDataDTO);
                    return realDataDTO;
                }).collect(Collectors.toList()));
            }
            if(StrUtil.isEmpty(dto.getRelationName())){
                if(DeviceRelationEnum.POINT.getKey() == dataDTO.getRelationType()){
                    PointDTO pointDTO = pointService.getById(dataDTO.getRelationId());
                    dataDTO.setRelationName(pointDTO == null ? null: pointDTO.getCode());
                }else if(DeviceRelationEnum.LINE.getKey() == dataDTO.getRelationType()){
                    LineDTO lineDTO = lineService.getById(dataDTO.getRelationId());
                    dataDTO.setRelationName(lineDTO == null ?null:lineDTO.getName());
                }else{
                    FacilityDTO facilityDTO = iJcssService.get(dataDTO.getTenantId(),dataDTO.getRelationId());
                    dataDTO.setRelationName(facilityDTO == null? null :facilityDTO.getName());
                }
            }else{
                String code = finalPointLineMap.get(dataDTO.getRelationId());
                dataDTO.setRelationName(code);
            }
            return dataDTO;
        }).collect(Collectors.toList());

        for(RealPageDataDTO dataDTO : list){
            Map<String,String> factorMap = null;
            if(CollUtil.isNotEmpty(dataDTO.getFactorDataList())){
                // Maps factor key to value, and putIfAbsent keeps the first reading per factor. A
                // HashMap collector is used instead of Collectors.toMap so that null values and
                // repeated factors do not throw.
                factorMap = dataDTO.getFactorDataList().stream().collect(HashMap::new,(m,b) -> m.putIfAbsent(b.getDeviceFactor(),b.getFactorValue()),HashMap::putAll);
            }
            // Each row needs its own fresh map because the map is filled in and added to the
            // result. The map starts out holding header text.
            Map<String,Object> map = getExportParams(dto);
            for(Map.Entry<String,Object> entry : map.entrySet()){
                // Replacing values of existing keys while iterating does not change the map's
                // structure, so no ConcurrentModificationException is thrown. Clearing first makes
                // columns with no data come out null instead of showing the header label.
                map.put(entry.getKey(),null);
                // Factor columns take the device's reading, or an empty string if the device lacks
                // that factor. Their keys are MonitorFactorEnum values, so a reading fills a
                // column only when its deviceFactor equals that value.
                if(IBaseEnum.containsValue(MonitorFactorEnum.class,entry.getKey())){
                    map.put(entry.getKey(),(factorMap!=null&&factorMap.containsKey(entry.getKey()))?factorMap.get(entry.getKey()):"");
                }
                // pointDeep is not a reading; it comes from the device's well depth.
                if(entry.getKey().equals("pointDeep")) map.put("pointDeep",dataDTO.getWellDeep());
                // absLevel is always exported blank.
                if(entry.getKey().equals("absLevel")) map.put("absLevel","");
            }
            // The four base columns are set after the loop, which overwrites the null the loop put
            // there.
            map.put("name",dataDTO.getName());
            map.put("relationName",dataDTO.getRelationName());
            // A null data time stays null; otherwise it is formatted to seconds.
            map.put("dataTime",dataDTO.getDataTime()!=null?LocalDateTimeUtil.format(dataDTO.getDataTime(),"yyyy-MM-dd HH:mm:ss"):null);
            // A null online flag gives "-", true gives the online label and false gives the
            // offline label.
            map.put("onLine",null==dataDTO.getOnline() ? "-":(dataDTO.getOnline() ? "在线" : "离线"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Checks that the monitor system, device type and device code are present and that there is at
     * least one factor reading, then hands the DTO over to be received. rollbackFor =
     * Exception.class makes checked exceptions roll back too. The result is true whenever no
     * exception is thrown.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveRealData(ReceiveDataDTO dto) {
        Assert.isTrue(dto.getMonitorSystem() != null,"所属监测系统为空");
        Assert.isTrue(dto.getDeviceType() != null,"设备类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getDeviceCode()),"设备编码为空");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getDataList()),"因子数据为空");
        receiveDataService.receiveData(dto);
        return true;
    }

    /**
     * Builds an ordered map of column key to header text. The LinkedHashMap order is the export
     * column order. The four base columns always come first. Factor columns are then chosen by
     * monitor system and device type; any pair not listed below gets only the base columns.
     */
    private Map<String, Object> getExportParams(DeviceRealDataQueryDTO dto) {
        Map<String,Object> map = Maps.newLinkedHashMap();
        // "name" and "relationName" inside the header text are placeholders that
        // getExportEntityList replaces with labels.
        map.put("name","name名称");
        map.put("relationName","所属relationName");
        map.put("dataTime","数据更新时间");
        map.put("onLine","在线状态");

        // Factor columns are keyed by the MonitorFactorEnum value, which getDataListMap recognises
        // through containsValue. Their headers come from getNameAndUnit with the enum key.
        if(MonitorSystemEnum.CZ_JC_GD.getKey() == dto.getMonitorSystem()){
            if(DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.FLOW.getValue(),getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.SPEED.getValue(),getNameAndUnit(MonitorFactorEnum.SPEED.getKey()));
                // pointDeep and absLevel are not factors; getDataListMap fills them from well
                // depth and with a blank.
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }else if(DeviceTypeEnum.YW_SZ.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.COD.getValue(),getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }
        }else if(MonitorSystemEnum.GW_YD.getKey() == dto.getMonitorSystem()){
            if(DeviceTypeEnum.GW_YW.getKey() == dto.getType()){
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }
        }else if(MonitorSystemEnum.GW_YX_FH.getKey() == dto.getMonitorSystem()){
            // For example, this system with device type GW_LL_YW gives nine columns in this order:
            // the four base ones, then FLOW, SPEED, pointDeep, LIQUID_LEVEL and absLevel.
            if(DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.FLOW.getValue(),getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.SPEED.getValue(),getNameAndUnit(MonitorFactorEnum.SPEED.getKey()));
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }
        }else if(MonitorSystemEnum.GW_SHJ_AQ.getKey() == dto.getMonitorSystem()){
            if(DeviceTypeEnum.YW_SZ.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.DDL.getValue(),getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }else if(DeviceTypeEnum.ZH_SZ.getKey() == dto.getType()){
                // ZH_SZ devices get seven factor columns and no well-depth or absolute-level
                // columns.
                map.put(MonitorFactorEnum.RJY.getValue(),getNameAndUnit(MonitorFactorEnum.RJY.getKey()));
                map.put(MonitorFactorEnum.TMD.getValue(),getNameAndUnit(MonitorFactorEnum.TMD.getKey()));
                map.put(MonitorFactorEnum.ND.getValue(),getNameAndUnit(MonitorFactorEnum.ND.getKey()));
                map.put(MonitorFactorEnum.ORP.getValue(),getNameAndUnit(MonitorFactorEnum.ORP.getKey()));
                map.put(MonitorFactorEnum.COD.getValue(),getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put(MonitorFactorEnum.PH.getValue(),getNameAndUnit(MonitorFactorEnum.PH.getKey()));
                map.put(MonitorFactorEnum.DDL.getValue(),getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
            }
        }else if(MonitorSystemEnum.CS_YJG.getKey() == dto.getMonitorSystem()){
            // ZN_JG devices get three factor columns, with no pointDeep or absLevel.
            if(DeviceTypeEnum.ZN_JG.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.TILT_ANGLE.getValue(),getNameAndUnit(MonitorFactorEnum.TILT_ANGLE.getKey()));
                map.put(MonitorFactorEnum.COVER_STATE.getValue(),getNameAndUnit(MonitorFactorEnum.COVER_STATE.getKey()));
                map.put(MonitorFactorEnum.BATTERY_STATE.getValue(),getNameAndUnit(MonitorFactorEnum.BATTERY_STATE.getKey()));
            }
        }else if(MonitorSystemEnum.GW_PK.getKey() == dto.getMonitorSystem()){
            if(DeviceTypeEnum.YGS_PK.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.COD.getValue(),getNameAndUnit(MonitorFactorEnum.COD.getKey()));
                map.put(MonitorFactorEnum.DDL.getValue(),getNameAndUnit(MonitorFactorEnum.DDL.getKey()));
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
            }else if(DeviceTypeEnum.GW_LL_YW.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.FLOW.getValue(),getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.SPEED.getValue(),getNameAndUnit(MonitorFactorEnum.SPEED.getKey()));
                map.put("pointDeep","井深(m)");
                map.put(MonitorFactorEnum.LIQUID_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.LIQUID_LEVEL.getKey()));
                map.put("absLevel","绝对液位(m)");
            }
        }else if(MonitorSystemEnum.HD_SX.getKey() == dto.getMonitorSystem()){
            // HD_LL uses WATER_LEVEL, where the other flow types use LIQUID_LEVEL.
            if(DeviceTypeEnum.HD_LL.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.FLOW.getValue(),getNameAndUnit(MonitorFactorEnum.FLOW.getKey()));
                map.put(MonitorFactorEnum.SPEED.getValue(),getNameAndUnit(MonitorFactorEnum.SPEED.getKey()));
                map.put(MonitorFactorEnum.WATER_LEVEL.getValue(),getNameAndUnit(MonitorFactorEnum.WATER_LEVEL.getKey()));
            }
        }else if(MonitorSystemEnum.CS_NLD.getKey() == dto.getMonitorSystem()){
            // YGS_NL devices get rainfall and waterlogging-depth columns only.
            if(DeviceTypeEnum.YGS_NL.getKey() == dto.getType()){
                map.put(MonitorFactorEnum.RAIN_FALL.getValue(), getNameAndUnit(MonitorFactorEnum.RAIN_FALL.getKey()));
                map.put(MonitorFactorEnum.WATERLOG_DEPTH.getValue(),getNameAndUnit(MonitorFactorEnum.WATERLOG_DEPTH.getKey()));
            }
        }
        return map;
    }

    /**
     * Looks up the unit in FactorUnitEnum with the same key. If the unit is non-empty the header
     * becomes the factor name followed by the unit in parentheses, so name N and unit U give
     * "N(U)". If the unit is empty the header is the bare factor name.
     */
    private String getNameAndUnit(int factorKey){
        String value = IBaseEnum.fromValue(FactorUnitEnum.class,factorKey).getValue();
        if(StrUtil.isEmpty(value)) return MonitorFactorEnum.getNameByKey(factorKey);
        return MonitorFactorEnum.getNameByKey(factorKey)  + "("+ value +")";
    }
}
