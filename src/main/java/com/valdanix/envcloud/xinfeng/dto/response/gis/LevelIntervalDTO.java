/*
 * Describes one pipe segment's horizontal clear distance for a response: the segment code, network
 * type, clear distance and diameter, all held as strings, with Lombok-generated accessors.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class LevelIntervalDTO {
    @Schema(description = "管段编号")
    private String name;

    @Schema(description = "管道类别")
    private String networkTypeName;

    @Schema(description = "水平净距")
    private String levelInterval;

    @Schema(description = "管径")
    private String ds;

}
