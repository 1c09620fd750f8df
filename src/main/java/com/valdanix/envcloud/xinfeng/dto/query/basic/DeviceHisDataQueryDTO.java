/*
 * History query for a single device and monitoring factor over a time window, which inherits
 * paging and the device relation filters.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备历史数据查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备历史数据查询条件")
public class DeviceHisDataQueryDTO extends DeviceRelationQueryDTO {

    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "监测因子")
    private String deviceFactor;
    /**
     * Both bounds are zone-less LocalDateTime values, and this class does not check that start
     * comes before end.
     */
    @Schema(description = "开始时间")
    private LocalDateTime startTime;
    @Schema(description = "结束时间")
    private LocalDateTime endTime;
}
