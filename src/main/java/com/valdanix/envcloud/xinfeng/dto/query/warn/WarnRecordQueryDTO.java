/*
 * Warning-record filter that adds a time window to the inherited tenant, device type, monitoring
 * system, related-object and paging fields.
 */
package com.valdanix.envcloud.xinfeng.dto.query.warn;

import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRelationQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 告警记录查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "告警记录查询条件")
public class WarnRecordQueryDTO extends DeviceRelationQueryDTO {

    /**
     * Both bounds are zone-less LocalDateTime values, and this class does not check that start
     * comes before end.
     */
    @Schema(description = "开始时间")
    private LocalDateTime startTime;
    @Schema(description = "结束时间")
    private LocalDateTime endTime;
}
