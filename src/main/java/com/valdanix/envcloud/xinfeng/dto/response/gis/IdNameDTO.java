/*
 * Generic id, name and value triple, all Strings, for a simple labelled item in responses.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 名称与值
 */
@Data
@Schema(description = "名称与值")
public class IdNameDTO {

    @Schema(description = "主键")
    private String id;
    @Schema(description = "名称")
    private String name;
    @Schema(description = "值")
    private String value;
}
