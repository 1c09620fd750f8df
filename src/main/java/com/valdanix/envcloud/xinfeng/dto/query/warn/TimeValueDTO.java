/*
 * Time label paired with a count, used as a point in a statistics series.
 */
package com.valdanix.envcloud.xinfeng.dto.query.warn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 时间与数量
 */
@Data
@Schema(description = "时间与数量")
public class TimeValueDTO {

    @Schema(description = "时间")
    private String time;
    /**
     * count is a primitive int, so it defaults to 0 and is never null.
     */
    @Schema(description = "数量")
    private int count;
}
