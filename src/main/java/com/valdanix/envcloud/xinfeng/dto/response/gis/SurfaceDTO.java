/*
 * Groups a section's left and right points and one pipe segment's details with the lists of
 * segment code-and-depth entries on the left and on the right; Lombok's @Data supplies the
 * accessors.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class SurfaceDTO {
    @Schema(description = "左侧点位")
    private PointDTO leftPoint;
    @Schema(description = "右侧点位")
    private PointDTO rightPoint;
    @Schema(description = "管段详情")
    private LineDTO lineDTO;
    @Schema(description = "左侧管段列表")
    private List<LineInDTO> leftCodes;
    @Schema(description = "右侧管段列表")
    private List<LineInDTO> rightCodes;
}
