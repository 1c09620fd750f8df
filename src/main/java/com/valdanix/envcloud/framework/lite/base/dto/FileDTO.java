/*
 * Data holder pairing a file id with its display name, with both fields documented for the OpenAPI
 * schema.
 */
package com.valdanix.envcloud.framework.lite.base.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class FileDTO {

    @Schema(description = "文件id")
    private String id;
    @Schema(description = "文件名称")
    private String name;

}
