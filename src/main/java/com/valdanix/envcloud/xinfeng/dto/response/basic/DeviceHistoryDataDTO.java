/*
 * Describes one stored reading of a single factor from one device, identified by both device id
 * and code, with separate push and collection timestamps.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * Equality and hashing also cover the BaseDTO fields, so two readings with equal own fields still
 * differ if their inherited values differ.
 */
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备历史数据")
@Data
public class DeviceHistoryDataDTO extends BaseDTO {
    @Schema(description = "设备id")
    @Parameter(description = "设备id")
    private String deviceId;

    @Schema(description = "设备编码")
    @Parameter(description = "设备编码")
    private String deviceCode;

    @Schema(description = "设备因子")
    @Parameter(description = "设备因子")
    private String deviceFactor;

    /**
     * Kept as text, so callers must parse it before doing arithmetic.
     */
    @Schema(description = "因子值")
    @Parameter(description = "因子值")
    private String factorValue;

    @Schema(description = "推送时间")
    @Parameter(description = "推送时间")
    private LocalDateTime pushTime;

    @Schema(description = "收集时间")
    @Parameter(description = "收集时间")
    private LocalDateTime collectTime;
}
