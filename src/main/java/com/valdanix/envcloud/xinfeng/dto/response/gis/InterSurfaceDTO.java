/*
 * Pairs a list of LineCrossDTO pipe records with a list of spacing values for a response.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class InterSurfaceDTO {
    @Schema(description ="管道列表")
    List<LineCrossDTO> lines;
    @Schema(description = "间距列表")
    List<Double> spacing;
}
