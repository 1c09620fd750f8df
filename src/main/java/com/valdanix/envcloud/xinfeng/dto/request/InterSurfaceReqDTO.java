/*
 * Carries a section line, given as start and end longitude and latitude strings, together with a
 * list of pipe segments.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class InterSurfaceReqDTO {

    @Schema(description = "截面起点经度")
    private String startX;

    @Schema(description = "截面起点纬度")
    private String startY;

    @Schema(description = "截面终点经度")
    private String endX;

    @Schema(description = "截面终点纬度")
    private String endY;

    /**
     * Uses the same element type as LevelIntervalReqDTO, so both requests describe pipes the same
     * way.
     */
    @Schema(description = "管道信息")
    private List<InterSurfaceLineDTO> lineDTOS;

}
