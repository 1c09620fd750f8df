/*
 * Holds the figures for a scrolling indicator: waterlogging point count, unreleased warnings, and
 * the deepest point's name and depth.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 指标滚动显示结构体
 */
@Data
public class ScrollableDTO {

    @Schema(description = "积涝点个数")
    private Integer waterlogCount;

    @Schema(description = "未解除预警个数")
    private Integer warnCount;

    @Schema(description = "积涝深度最大积涝点名称")
    private String waterlogName;

    /**
     * Kept as a String, so no numeric handling happens here.
     */
    @Schema(description = "积涝最大深度")
    private String maxDepth;
}
