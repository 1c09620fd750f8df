/*
 * Pairs a monitoring system's name with the device types listed under it, for search results.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

@Data
public class DeviceSearchDTO {

    @Schema(description = "所属监测系统名")
    private String monitorSystemName;

    @Schema(description = "设备列表")
    private List<DeviceTypeNameDTO> deviceTypeList;
}
