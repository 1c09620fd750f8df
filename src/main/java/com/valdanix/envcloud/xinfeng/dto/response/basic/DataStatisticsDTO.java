/*
 * Carries pipe-network statistics for one response: a basic-property summary plus three category
 * lists, for pipe material, age and diameter, each as id-name pairs, with accessors generated by
 * Lombok.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.response.gis.IdNameDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

@Data
public class DataStatisticsDTO {
    @Schema(description = "管网基础信息统计")
    private DrainWaterPropertyDTO propertyDTO;
    @Schema(description = "管材类型统计")
    private List<IdNameDTO> lineTextureList;
    @Schema(description = "管龄分析统计")
    private List<IdNameDTO> lineAgeList;
    @Schema(description = "管径分析统计")
    private List<IdNameDTO> lineDsList;
}
