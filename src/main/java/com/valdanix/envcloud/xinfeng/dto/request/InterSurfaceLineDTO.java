/*
 * Describes one named pipe segment by its start and end longitude and latitude.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class InterSurfaceLineDTO {

    @Schema(description = "管段名称")
    private String name;

    /**
     * Coordinates are kept as strings, so their format and range are not checked here.
     */
    @Schema(description = "起点经度")
    private String sx;
    @Schema(description = "起点纬度")
    private String sy;

    @Schema(description = "终点经度")
    private String ex;

    @Schema(description = "终点纬度")
    private String ey;

}
