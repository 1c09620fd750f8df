/*
 * Unpaged search that combines one shared name-or-code text with a list of DeviceQueryDTO filters,
 * one for each kind of device.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 设备搜索条件
 */
@Data
@Schema(description = "设备搜索条件")
public class DeviceSearchQueryDTO {

    @Schema(description = "名称/编码")
    private String name;
    @Schema(description = "各类设备的查询条件")
    private List<DeviceQueryDTO> deviceList;
}
