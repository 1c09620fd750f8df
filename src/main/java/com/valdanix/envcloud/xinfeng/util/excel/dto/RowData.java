/*
 * Lombok gives this refused import row accessors and a constructor that takes the row index, the
 * message and the data, in that order.
 */
package com.valdanix.envcloud.xinfeng.util.excel.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 导入错误行: 行号, 错误信息, 行数据
 */
@Data
@AllArgsConstructor
public class RowData {
    private int rowIndex;
    private String message;
    private Object data;
}
