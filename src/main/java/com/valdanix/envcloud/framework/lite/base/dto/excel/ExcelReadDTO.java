/*
 * Result of reading a spreadsheet, holding the parsed rows and the error messages for individual
 * rows.
 */
package com.valdanix.envcloud.framework.lite.base.dto.excel;

import java.util.ArrayList;
import java.util.List;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class ExcelReadDTO<T> {

    /**
     * Both lists start empty rather than null, so a fresh instance can be appended to without a
     * null check.
     */
    @Schema(description = "读取的数据，每行一条")
    private List<T> datas = new ArrayList<>();
    @Schema(description = "错误信息，按行")
    private List<ExcelMessageDTO> messages = new ArrayList<>();

}
