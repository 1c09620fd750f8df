/*
 * Carries a selected pipeline's start and end longitude and latitude strings plus pipe segments,
 * matching InterSurfaceReqDTO field for field.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class LevelIntervalReqDTO {

    @Schema(description = "所选管线起点经度")
    private String startX;

    @Schema(description = "所选管线起点纬度")
    private String startY;

    @Schema(description = "所选管线终点经度")
    private String endX;

    @Schema(description = "所选管线终点纬度")
    private String endY;

    /**
     * No validation annotations are present, so this list may arrive null or empty.
     */
    @Schema(description = "管道信息")
    private List<InterSurfaceLineDTO> lineDTOS;

}
