/*
 * Serves the option lists that front-end dropdowns need, as HTTP GET endpoints under /pullDown.
 * Each handler calls one PullDownService method with the same name and wraps the result with
 * RestResponse.newSuccess. The controller keeps no state and does no filtering, sorting or error
 * mapping of its own, so what each list contains is decided entirely by the service. Most
 * endpoints return CommonEnumValueItemDTO items and take no input. The pipe-diameter list returns
 * plain strings, and the two warning lists pass optional query parameters through to the service.
 */
package com.valdanix.envcloud.xinfeng.controller.pulldowm;

import com.valdanix.envcloud.xinfeng.dto.common.CommonEnumValueItemDTO;
import com.valdanix.envcloud.xinfeng.service.api.pulldowm.PullDownService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 下拉接口相关
 * </p>
 */
@RequestMapping("/pullDown")
@RestController
@CrossOrigin
@Tag(name = "下拉接口")
public class PullDownController {

    @Resource
    private PullDownService pullDownService;

    @Operation(summary = "获取设备类型下拉列表")
    @GetMapping("/getDeviceTypeList")
    public RestResponse<List<CommonEnumValueItemDTO>> getDeviceTypeList() {
        // The list from the service goes back unchanged inside a success envelope. An empty list
        // is therefore still reported as a success, so clients must handle an empty dropdown
        // themselves.
        return RestResponse.newSuccess(pullDownService.getDeviceTypeList());
    }

    @Operation(summary = "获取视频设备厂商下拉列表")
    @GetMapping("/getVideoDeviceManufacturerList")
    public RestResponse<List<CommonEnumValueItemDTO>> getVideoDeviceManufacturerList() {
        return RestResponse.newSuccess(pullDownService.getVideoDeviceManufacturerList());
    }

    @Operation(summary = "获取视频运营厂商下拉列表")
    @GetMapping("/getVideoOperatorList")
    public RestResponse<List<CommonEnumValueItemDTO>> getVideoOperatorList() {
        return RestResponse.newSuccess(pullDownService.getVideoOperatorList());
    }

    @Operation(summary = "获取设备关联类型下拉列表")
    @GetMapping("/getDeviceRelationTypeList")
    public RestResponse<List<CommonEnumValueItemDTO>> getDeviceRelationTypeList() {
        return RestResponse.newSuccess(pullDownService.getDeviceRelationTypeList());
    }

    @Operation(summary = "获取视频关联类型下拉列表")
    @GetMapping("/getVideoRelationTypeList")
    public RestResponse<List<CommonEnumValueItemDTO>> getVideoRelationTypeList() {
        return RestResponse.newSuccess(pullDownService.getVideoRelationTypeList());
    }

    @Operation(summary = "获取监测系统下拉列表")
    @GetMapping("/getMonitorSystemList")
    public RestResponse<List<CommonEnumValueItemDTO>> getMonitorSystemList() {
        return RestResponse.newSuccess(pullDownService.getMonitorSystemList());
    }

    /**
     * From here on the paths have no leading slash. Spring adds one when it joins a path to the
     * class-level mapping, so this endpoint still resolves at /pullDown/getNetworkTypeList, the
     * same way as the slash-prefixed paths above.
     */
    @GetMapping("getNetworkTypeList")
    @Operation(summary = "排水管网类型")
    public RestResponse<List<CommonEnumValueItemDTO>> getNetworkTypeList() {
        return RestResponse.newSuccess(pullDownService.getNetworkTypeList());
    }

    @GetMapping("getFeatureList")
    @Operation(summary = "窨井特征点下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getFeatureList() {
        return RestResponse.newSuccess(pullDownService.getFeatureList());
    }

    @GetMapping("getAppendantList")
    @Operation(summary = "窨井附属物下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getAppendantList() {
        return RestResponse.newSuccess(pullDownService.getAppendantList());
    }

    @GetMapping("getWellTextureList")
    @Operation(summary = "井盖材质下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getWellTextureList() {
        return RestResponse.newSuccess(pullDownService.getWellTextureList());
    }

    @GetMapping("getLineTextureList")
    @Operation(summary = "管线材质下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getLineTextureList() {
        return RestResponse.newSuccess(pullDownService.getLineTextureList());
    }

    @GetMapping("getLineTypeList")
    @Operation(summary = "管线线型下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getLineTypeList() {
        return RestResponse.newSuccess(pullDownService.getLineTypeList());
    }

    @GetMapping("getLineLayWayList")
    @Operation(summary = "管线埋设方式下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getLineLayWayList() {
        return RestResponse.newSuccess(pullDownService.getLineLayWayList());
    }

    @GetMapping("getLineDirectionList")
    @Operation(summary = "管线排水流向下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getLineDirectionList() {
        return RestResponse.newSuccess(pullDownService.getLineDirectionList());
    }

    @GetMapping("getDataSourceList")
    @Operation(summary = "数据来源下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getDataSourceList() {
        return RestResponse.newSuccess(pullDownService.getDataSourceList());
    }

    @GetMapping("getCarrierNatureList")
    @Operation(summary = "管线载体性质下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getCarrierNatureList() {
        return RestResponse.newSuccess(pullDownService.getCarrierNatureList());
    }

    /**
     * Unlike the other endpoints, this one returns bare strings rather than items with separate
     * values and labels. The client therefore shows and submits the same text for each diameter.
     */
    @GetMapping("getLineDsList")
    @Operation(summary = "管线管径下拉")
    public RestResponse<List<String>> getLineDsList() {
        // The service result is passed through as it is, so the order and format of the diameter
        // strings come from the service.
        return RestResponse.newSuccess(pullDownService.getLineDsList());
    }

    @GetMapping("getRiverControlQuaList")
    @Operation(summary = "河道水质控制等级下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getRiverControlQuaList() {
        return RestResponse.newSuccess(pullDownService.getRiverControlQuaList());
    }

    @GetMapping("getPumpStationTypeList")
    @Operation(summary = "泵站类型下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getPumpStationTypeList() {
        return RestResponse.newSuccess(pullDownService.getPumpStationTypeList());
    }

    @GetMapping("getFacilitiesStateList")
    @Operation(summary = "设施状态下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getFacilitiesStateList() {
        return RestResponse.newSuccess(pullDownService.getFacilitiesStateList());
    }

    @GetMapping("getSewageTreatLevelList")
    @Operation(summary = "污水处理级别下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getSewageTreatLevelList() {
        return RestResponse.newSuccess(pullDownService.getSewageTreatLevelList());
    }

    @GetMapping("getFacilityTreatTypeList")
    @Operation(summary = "处理设施类型下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getFacilityTreatTypeList() {
        return RestResponse.newSuccess(pullDownService.getFacilityTreatTypeList());
    }

    @GetMapping("getSewageTreatMethodList")
    @Operation(summary = "污水处理方式下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getSewageTreatMethodList() {
        return RestResponse.newSuccess(pullDownService.getSewageTreatMethodList());
    }

    @GetMapping("getSludgeTreatMethodList")
    @Operation(summary = "污泥处理方式下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getSludgeTreatMethodList() {
        return RestResponse.newSuccess(pullDownService.getSludgeTreatMethodList());
    }

    @GetMapping("getOutletTypeList")
    @Operation(summary = "排放口类型下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getOutletTypeList() {
        return RestResponse.newSuccess(pullDownService.getOutletTypeList());
    }

    @GetMapping("getPatDoorList")
    @Operation(summary = "排放口是否有拍门下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getPatDoorList() {
        return RestResponse.newSuccess(pullDownService.getPatDoorList());
    }

    @GetMapping("getFlowFormList")
    @Operation(summary = "排放口出流形式下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getFlowFormList() {
        return RestResponse.newSuccess(pullDownService.getFlowFormList());
    }

    @GetMapping("getWarnTypeList")
    @Operation(summary = "预警类型下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getWarnTypeList(Integer type, Integer monitorSystem) {
        return RestResponse.newSuccess(pullDownService.getWarnTypeList(type, monitorSystem));
    }

    @GetMapping("getWarnLevelList")
    @Operation(summary = "预警级别下拉")
    public RestResponse<List<CommonEnumValueItemDTO>> getWarnLevelList(Integer type, Integer monitorSystem) {
        // Takes the same optional type and monitorSystem pair as the warning-type list, so a
        // client can narrow both dropdowns with one set of filter values.
        return RestResponse.newSuccess(pullDownService.getWarnLevelList(type, monitorSystem));
    }
}
