/*
 * Supplies option lists for pull-down selectors covering devices, video, pipelines, drainage
 * points, sewage plants, outlets, gates and warnings. All but three methods take no arguments and
 * return CommonEnumValueItemDTO items; getLineDsList returns plain strings of pipeline numbers,
 * and the two warning methods narrow their lists by a type and a monitoring-system value.
 */
package com.valdanix.envcloud.xinfeng.service.api.pulldowm;

import com.valdanix.envcloud.xinfeng.dto.common.CommonEnumValueItemDTO;

import java.util.List;

/**
 * Lists of one domain sit together: device and video choices first, then pipeline attributes, then
 * plant and outlet fields, then warnings. getWarnTypeList and getWarnLevelList take the same two
 * Integer filters, so a form can pass one pair to both.
 */
public interface PullDownService {
    /**
     * 功能：获取设备类型
     */
    List<CommonEnumValueItemDTO> getDeviceTypeList();

    /**
     * 功能：获取视频设备厂商
     */
    List<CommonEnumValueItemDTO> getVideoDeviceManufacturerList();

    /**
     * 功能：获取视频运营商
     */
    List<CommonEnumValueItemDTO> getVideoOperatorList();

    /**
     * 功能：设备关系类型
     */
    List<CommonEnumValueItemDTO> getDeviceRelationTypeList();

    /**
     * 功能：视频关系类型
     */
    List<CommonEnumValueItemDTO> getVideoRelationTypeList();

    /**
     * 功能：获取监管系统设备
     */
    List<CommonEnumValueItemDTO> getMonitorSystemList();

    /**
     * 功能：组网方式
     */
    List<CommonEnumValueItemDTO> getNetworkTypeList();

    /**
     * 功能：管段特征
     */
    List<CommonEnumValueItemDTO> getFeatureList();

    /**
     * 功能：附属物
     */
    List<CommonEnumValueItemDTO> getAppendantList();

    /**
     * 功能：井材质
     */
    List<CommonEnumValueItemDTO> getWellTextureList();

    /**
     * 功能：线材质
     */
    List<CommonEnumValueItemDTO> getLineTextureList();

    /**
     * 功能：管线类型
     */
    List<CommonEnumValueItemDTO> getLineTypeList();

    /**
     * 功能：管线敷设方式
     */
    List<CommonEnumValueItemDTO> getLineLayWayList();

    /**
     * 功能：管线走向
     */
    List<CommonEnumValueItemDTO> getLineDirectionList();

    /**
     * 功能：管线数据来源
     */
    List<CommonEnumValueItemDTO> getDataSourceList();

    /**
     * 功能：载体性质
     */
    List<CommonEnumValueItemDTO> getCarrierNatureList();

    /**
     * 功能：获取管线编号
     */
    List<String> getLineDsList();

    /**
     * Takes no arguments and returns the same CommonEnumValueItemDTO type as its neighbours, so
     * callers can treat it like any other fixed pull-down list.
     */
    List<CommonEnumValueItemDTO> getRiverControlQuaList();

    /**
     * 功能：排涝点泵站类型
     */
    List<CommonEnumValueItemDTO> getPumpStationTypeList();

    /**
     * 功能：设施状态
     */
    List<CommonEnumValueItemDTO> getFacilitiesStateList();

    /**
     * 功能：污水处理厂-污水处理程度
     */
    List<CommonEnumValueItemDTO> getSewageTreatLevelList();

    /**
     * 功能：污水处理厂-污水处理工艺
     */
    List<CommonEnumValueItemDTO> getFacilityTreatTypeList();

    /**
     * 功能：污水处理厂-污水处理方法
     */
    List<CommonEnumValueItemDTO> getSewageTreatMethodList();

    /**
     * 功能：污水处理厂-污泥处理方法
     */
    List<CommonEnumValueItemDTO> getSludgeTreatMethodList();

    /**
     * 功能：排口类型
     */
    List<CommonEnumValueItemDTO> getOutletTypeList();

    /**
     * 功能：流量形式
     */
    List<CommonEnumValueItemDTO> getFlowFormList();

    /**
     * 功能：闸门口型
     */
    List<CommonEnumValueItemDTO> getPatDoorList();

    /**
     * 功能：预警类型
     */
    List<CommonEnumValueItemDTO> getWarnTypeList(Integer type, Integer monitorSystem);

    /**
     * 功能：预警等级
     */
    List<CommonEnumValueItemDTO> getWarnLevelList(Integer type, Integer monitorSystem);
}
