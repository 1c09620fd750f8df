/*
 * Describes a device's current reading: the same identity, factor, value and timestamps as a
 * history record, plus an absolute level, the warning settings that apply and an online flag. The
 * dataList field nests further instances of this type, so one object can carry a separate reading
 * per factor.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnSimpleConfigDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备实时数据")
@Data
public class DeviceRealDataDTO extends BaseDTO {

    @Schema(description = "设备id")
    @Parameter(description = "设备id")
    private String deviceId;

    @Schema(description = "设备编码")
    @Parameter(description = "设备编码")
    private String deviceCode;

    @Schema(description = "设备因子")
    @Parameter(description = "设备因子")
    private String deviceFactor;

    @Schema(description = "因子值")
    @Parameter(description = "因子值")
    private String factorValue;

    @Schema(description = "推送时间")
    @Parameter(description = "推送时间")
    private LocalDateTime pushTime;

    @Schema(description = "收集时间")
    @Parameter(description = "收集时间")
    private LocalDateTime collectTime;

    @Schema(description = "绝对液位")
    @Parameter(description = "绝对液位")
    private String absLevel;

    @Schema(description = "预警配置")
    @Parameter(description = "预警配置")
    private List<WarnSimpleConfigDTO> warnConfigList;

    /**
     * Each element is itself a DeviceRealDataDTO holding one factor's value.
     */
    @Schema(description = "多因子实时数据集")
    @Parameter(description = "多因子实时数据集")
    private List<DeviceRealDataDTO> dataList;

    /**
     * A Boolean wrapper, so it may be null when the state is unset, not only true or false.
     */
    @Schema(description = "是否在线")
    @Parameter(description = "是否在线")
    private Boolean online;
}
