/*
 * Request body naming the pipelines and pipe points whose locations are counted. Lombok generates
 * its accessors, equals and toString.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 统计管点管线位置 请求实体
 * */
@Data
public class DataStatisticsQueryDTO {

    @Schema(description = "管线名称列表")
    private List<String> lineNameList;

    @Schema(description = "管点编号列表")
    private List<String> pointCodeList;

}
