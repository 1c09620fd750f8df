/*
 * Count of warnings grouped by warning type name.
 */
package com.valdanix.envcloud.xinfeng.dto.query.warn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 告警类型统计
 */
@Data
@Schema(description = "告警类型统计")
public class WarnTypeStatisticDTO {

    @Schema(description = "告警类型名")
    private String warnTypeName;
    /**
     * count is a primitive int, so an unset count reads as 0 rather than null.
     */
    @Schema(description = "数量")
    private int count;
}
