/*
 * Describes one pipe segment that a section crosses: its category, length, depth, elevations, size
 * and material; Lombok's @Data generates the accessors, equality and toString.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class LineCrossDTO {

    @Schema(description = "管段编号")
    private String name;
    @Schema(description = "管道类别")
    private String networkTypeName;
    @Schema(description = "管道长度")
    private Double lineLength;
    @Schema(description = "起点埋深")
    private Double startDeep;
    @Schema(description = "地面高程")
    private String z;
    @Schema(description = "管底标高")
    private String startZ;
    @Schema(description = "规格")
    private String ds;
    @Schema(description = "材质")
    private String lineTexture;
    /**
     * Measured from the section's start point to where this segment is crossed.
     */
    @Schema(description = "截面起点到交点距离")
    private Double distance;
}
