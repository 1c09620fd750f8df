/*
 * Describes one spreadsheet column: its header title, the source field path, an optional type tag
 * and a date format.
 */
package com.valdanix.envcloud.framework.lite.base.dto.excel;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class ExcelColumnDTO {

    @Schema(description = "列标题")
    private String title;
    /**
     * A dot in the path walks into nested properties, as in geometry.lngLats.
     */
    @Schema(description = "字段名，可用'.'取子属性", example = "name/geometry.lngLats")
    private String field;
    @Schema(description = "列类型", example = "file/picture")
    private String type;
    @Schema(description = "日期格式", example = "yyyy-MM-dd HH:mm:ss")
    private String format;

}
