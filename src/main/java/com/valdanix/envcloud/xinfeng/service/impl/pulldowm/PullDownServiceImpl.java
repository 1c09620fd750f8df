/*
 * Builds the option lists for drop-down selectors. Most methods turn one enum's key/value map from
 * IBaseEnum.toMap into a list of CommonEnumValueItemDTO, in the order the map gives. getLineDsList
 * instead reads every stored line through LineService and returns the distinct ds values.
 * getWarnTypeList and getWarnLevelList choose their options from hard-coded tables keyed by
 * monitor system and device type. No state is kept between calls, so each call builds a new list
 * and the methods can be called in any order.
 */
package com.valdanix.envcloud.xinfeng.service.impl.pulldowm;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.Maps;
import com.valdanix.envcloud.xinfeng.domain.basic.Line;
import com.valdanix.envcloud.xinfeng.dto.common.CommonEnumValueItemDTO;
import com.valdanix.envcloud.xinfeng.enums.AppendantEnum;
import com.valdanix.envcloud.xinfeng.enums.DataSourceEnum;
import com.valdanix.envcloud.xinfeng.enums.FacilitiesStateEnum;
import com.valdanix.envcloud.xinfeng.enums.FacilityTreatTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.FeatureEnum;
import com.valdanix.envcloud.xinfeng.enums.FlowFormEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.LineCarrierNatureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineDirectionEnum;
import com.valdanix.envcloud.xinfeng.enums.LineLayWayEnum;
import com.valdanix.envcloud.xinfeng.enums.LineNetworkTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTextureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.OutletTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.PatDoorEnum;
import com.valdanix.envcloud.xinfeng.enums.PumpStationTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.RiverControlQuaEnum;
import com.valdanix.envcloud.xinfeng.enums.SewageTreatLevelEnum;
import com.valdanix.envcloud.xinfeng.enums.SewageTreatMethodEnum;
import com.valdanix.envcloud.xinfeng.enums.SludgeTreatMethodEnum;
import com.valdanix.envcloud.xinfeng.enums.WellTextureEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceManufacturerEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceOperatorEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.VideoRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnLevelEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnTypeEnum;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.pulldowm.PullDownService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so callers get PullDownService through injection. Only getLineDsList
 * reads from storage; every other method builds its result from enum constants alone.
 */
@Service
public class PullDownServiceImpl implements PullDownService {

    /**
     * Injected by the container at startup and used only by getLineDsList. The other methods work
     * even if nothing is ever stored through this service.
     */
    @Resource
    private LineService lineService;

    @Override
    public List<CommonEnumValueItemDTO> getDeviceTypeList() {
        // Each entry of the enum map becomes one DTO holding the same key and value. Because the
        // map is streamed as is, the list order and length match whatever IBaseEnum.toMap returns
        // for DeviceTypeEnum. The other enum-backed methods repeat this same conversion with a
        // different enum class.
        return IBaseEnum.toMap(DeviceTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getVideoDeviceManufacturerList() {
        // Same conversion over DeviceManufacturerEnum. A new list is built on every call, so
        // adding a constant to the enum changes the result with no edit here.
        return IBaseEnum.toMap(DeviceManufacturerEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getVideoOperatorList() {
        return IBaseEnum.toMap(DeviceOperatorEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getDeviceRelationTypeList() {
        return IBaseEnum.toMap(DeviceRelationEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getVideoRelationTypeList() {
        return IBaseEnum.toMap(VideoRelationEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getMonitorSystemList() {
        return IBaseEnum.toMap(MonitorSystemEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getNetworkTypeList() {
        // Same conversion over LineNetworkTypeEnum. This list is not affected by the line records
        // that LineService holds.
        return IBaseEnum.toMap(LineNetworkTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getFeatureList() {
        return IBaseEnum.toMap(FeatureEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getAppendantList() {
        return IBaseEnum.toMap(AppendantEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getWellTextureList() {
        return IBaseEnum.toMap(WellTextureEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getLineTextureList() {
        return IBaseEnum.toMap(LineTextureEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getLineTypeList() {
        return IBaseEnum.toMap(LineTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getLineLayWayList() {
        return IBaseEnum.toMap(LineLayWayEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getLineDirectionList() {
        return IBaseEnum.toMap(LineDirectionEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getDataSourceList() {
        // Same conversion over DataSourceEnum. Nothing is filtered out, so every pair in the enum
        // map reaches the caller.
        return IBaseEnum.toMap(DataSourceEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getCarrierNatureList() {
        return IBaseEnum.toMap(LineCarrierNatureEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<String> getLineDsList() {
        // Starts with a fresh list, so the method returns an empty list rather than null when no
        // lines are stored.
        List<String>  list = new ArrayList<>();
        // Loads every line and keeps only its ds value. The set drops duplicates, so three lines
        // sharing one ds give a single entry. Collectors.toSet promises no order, so callers
        // should not rely on the order of the result.
        Set<String> dsSet = lineService.list().stream().map(Line::getDs).collect(Collectors.toSet());
        // The set built on the line above is never null, so this check only skips addAll when
        // there are no lines.
        if (CollUtil.isNotEmpty(dsSet)) {
            list.addAll(dsSet);
        }
        return list;
    }

    @Override
    public List<CommonEnumValueItemDTO> getRiverControlQuaList() {
        // Same enum-to-DTO conversion, here over RiverControlQuaEnum.
        return IBaseEnum.toMap(RiverControlQuaEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getPumpStationTypeList() {
        return IBaseEnum.toMap(PumpStationTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getFacilitiesStateList() {
        return IBaseEnum.toMap(FacilitiesStateEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getSewageTreatLevelList() {
        return IBaseEnum.toMap(SewageTreatLevelEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getFacilityTreatTypeList() {
        return IBaseEnum.toMap(FacilityTreatTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getSewageTreatMethodList() {
        return IBaseEnum.toMap(SewageTreatMethodEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getSludgeTreatMethodList() {
        // Same conversion over SludgeTreatMethodEnum. It has no link to the sewage lists above it,
        // even though the names are alike.
        return IBaseEnum.toMap(SludgeTreatMethodEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getOutletTypeList() {
        return IBaseEnum.toMap(OutletTypeEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getFlowFormList() {
        return IBaseEnum.toMap(FlowFormEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getPatDoorList() {
        // Same conversion over PatDoorEnum. This is the last of the methods that simply wrap an
        // enum.
        return IBaseEnum.toMap(PatDoorEnum.class).entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getWarnTypeList(Integer type, Integer monitorSystem) {
        // A linked map keeps insertion order, so the options appear in the order of the put calls
        // below. A repeated key would keep its first position and take the later value.
        Map<Integer, Object> map = Maps.newLinkedHashMap();
        // The outer chain picks the monitor system and the inner chain picks the device type.
        // Because these are else-if branches, only the first match adds entries. A system or
        // device type that no branch covers leaves the map empty, and the method then returns an
        // empty list.
        if (MonitorSystemEnum.CZ_JC_GD.getKey() == monitorSystem) {
            if (DeviceTypeEnum.GW_LL_YW.getKey() == type) {
                map.put(WarnTypeEnum.FLOW.getKey(), WarnTypeEnum.FLOW.getValue());
                // LIQUID_LEVEL comes after FLOW. For GW_LL_YW, this same pair is added under
                // CZ_JC_GD, GW_YX_FH and GW_PK.
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            } else if (DeviceTypeEnum.YW_SZ.getKey() == type) {
                // YW_SZ gives COD then LIQUID_LEVEL here, but DDL then LIQUID_LEVEL under
                // GW_SHJ_AQ. The same device type can therefore give different options depending
                // on the monitor system.
                map.put(WarnTypeEnum.COD.getKey(), WarnTypeEnum.COD.getValue());
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            }
        } else if (MonitorSystemEnum.GW_YD.getKey() == monitorSystem) {
            if (DeviceTypeEnum.GW_YW.getKey() == type) {
                // Under GW_YD, only GW_YW gives an option, and that option is LIQUID_LEVEL alone.
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            }
        } else if (MonitorSystemEnum.GW_YX_FH.getKey() == monitorSystem) {
            if (DeviceTypeEnum.GW_LL_YW.getKey() == type) {
                map.put(WarnTypeEnum.FLOW.getKey(), WarnTypeEnum.FLOW.getValue());
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            }
        } else if (MonitorSystemEnum.GW_SHJ_AQ.getKey() == monitorSystem) {
            if (DeviceTypeEnum.YW_SZ.getKey() == type) {
                map.put(WarnTypeEnum.DDL.getKey(), WarnTypeEnum.DDL.getValue());
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            } else if (DeviceTypeEnum.ZH_SZ.getKey() == type) {
                // This is the largest set. GW_SHJ_AQ with ZH_SZ gives seven options in this order:
                // RJY, TMD, ND, ORP, COD, PH, DDL. LIQUID_LEVEL is not among them.
                map.put(WarnTypeEnum.RJY.getKey(), WarnTypeEnum.RJY.getValue());
                map.put(WarnTypeEnum.TMD.getKey(), WarnTypeEnum.TMD.getValue());
                map.put(WarnTypeEnum.ND.getKey(), WarnTypeEnum.ND.getValue());
                map.put(WarnTypeEnum.ORP.getKey(), WarnTypeEnum.ORP.getValue());
                map.put(WarnTypeEnum.COD.getKey(), WarnTypeEnum.COD.getValue());
                map.put(WarnTypeEnum.PH.getKey(), WarnTypeEnum.PH.getValue());
                map.put(WarnTypeEnum.DDL.getKey(), WarnTypeEnum.DDL.getValue());
            }
        } else if (MonitorSystemEnum.CS_YJG.getKey() == monitorSystem) {
            if (DeviceTypeEnum.ZN_JG.getKey() == type) {
                // CS_YJG with ZN_JG gives a single option, TILT_ANGLE. The same pair also unlocks
                // the fourth level in getWarnLevelList.
                map.put(WarnTypeEnum.TILT_ANGLE.getKey(), WarnTypeEnum.TILT_ANGLE.getValue());
            }
        } else if (MonitorSystemEnum.GW_PK.getKey() == monitorSystem) {
            if (DeviceTypeEnum.YGS_PK.getKey() == type) {
                // GW_PK with YGS_PK gives three options in this order: COD, DDL, LIQUID_LEVEL.
                map.put(WarnTypeEnum.COD.getKey(), WarnTypeEnum.COD.getValue());
                map.put(WarnTypeEnum.DDL.getKey(), WarnTypeEnum.DDL.getValue());
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            } else if (DeviceTypeEnum.GW_LL_YW.getKey() == type) {
                map.put(WarnTypeEnum.FLOW.getKey(), WarnTypeEnum.FLOW.getValue());
                map.put(WarnTypeEnum.LIQUID_LEVEL.getKey(), WarnTypeEnum.LIQUID_LEVEL.getValue());
            }
        } else if (MonitorSystemEnum.HD_SX.getKey() == monitorSystem) {
            if (DeviceTypeEnum.HD_LL.getKey() == type) {
                map.put(WarnTypeEnum.FLOW.getKey(), WarnTypeEnum.FLOW.getValue());
                // River flow is paired with WATER_LEVEL rather than the LIQUID_LEVEL used by the
                // other flow branches.
                map.put(WarnTypeEnum.WATER_LEVEL.getKey(), WarnTypeEnum.WATER_LEVEL.getValue());
            }
        } else if (MonitorSystemEnum.CS_NLD.getKey() == monitorSystem) {
            if (DeviceTypeEnum.YGS_NL.getKey() == type) {
                // CS_NLD with YGS_NL gives RAIN_FALL then WATERLOG_DEPTH.
                map.put(WarnTypeEnum.RAIN_FALL.getKey(), WarnTypeEnum.RAIN_FALL.getValue());
                map.put(WarnTypeEnum.WATERLOG_DEPTH.getKey(), WarnTypeEnum.WATERLOG_DEPTH.getValue());
            }
        }
        // Turns the chosen entries into DTOs in insertion order, using the same conversion as the
        // enum-backed methods.
        return map.entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CommonEnumValueItemDTO> getWarnLevelList(Integer type, Integer monitorSystem) {
        // The linked map keeps the levels ordered from ONE_LEVEL upward, as they are put in.
        Map<Integer, Object> map = Maps.newLinkedHashMap();
        // CS_YJG is the only monitor system whose result depends on the device type. With ZN_JG it
        // gives four levels, with any other type it gives none, and the map stays empty.
        if (MonitorSystemEnum.CS_YJG.getKey() == monitorSystem) {
            if (DeviceTypeEnum.ZN_JG.getKey() == type) {
                map.put(WarnLevelEnum.ONE_LEVEL.getKey(), WarnLevelEnum.ONE_LEVEL.getValue());
                map.put(WarnLevelEnum.TWO_LEVEL.getKey(), WarnLevelEnum.TWO_LEVEL.getValue());
                map.put(WarnLevelEnum.THREE_LEVEL.getKey(), WarnLevelEnum.THREE_LEVEL.getValue());
                // OTHER_LEVEL is added only on this path and comes after THREE_LEVEL.
                map.put(WarnLevelEnum.OTHER_LEVEL.getKey(), WarnLevelEnum.OTHER_LEVEL.getValue());
            }
        } else {
            // Any monitor system other than CS_YJG gets these three levels whatever the type is.
            // For example, GW_PK with any device type returns ONE_LEVEL, TWO_LEVEL, THREE_LEVEL.
            map.put(WarnLevelEnum.ONE_LEVEL.getKey(), WarnLevelEnum.ONE_LEVEL.getValue());
            map.put(WarnLevelEnum.TWO_LEVEL.getKey(), WarnLevelEnum.TWO_LEVEL.getValue());
            map.put(WarnLevelEnum.THREE_LEVEL.getKey(), WarnLevelEnum.THREE_LEVEL.getValue());
        }
        // Same map-to-DTO conversion as getWarnTypeList, so the list order follows the put calls
        // above.
        return map.entrySet().stream().map(entry -> new CommonEnumValueItemDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }
}
