/*
 * Carries a map shape as plain strings, the form that GeometryUtils parses into and builds from
 * JTS geometries.
 */
package com.valdanix.envcloud.framework.lite.base.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class GeometryDTO {

    @Schema(description = "地图形状", example = "point/line/polyline/polygon")
    private String shapeType;
    @Schema(description = "坐标类型", example = "wgs84/bd09/gcj02")
    private String coordinateType;
    /**
     * Parsed by splitting on semicolons and then on commas.
     */
    @Schema(description = "经纬度集合", example = "单个点格式为'经度,纬度'，多个点格式为'经度,纬度;经度,纬度'，不要以分号结尾")
    private String lngLats;

}
