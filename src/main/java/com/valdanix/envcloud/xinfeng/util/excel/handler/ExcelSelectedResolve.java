package com.valdanix.envcloud.xinfeng.util.excel.handler;

import lombok.Data;

/**
 * 一列下拉选项: 选项内容及其起止行
 */
@Data
public class ExcelSelectedResolve {

    /**
     * 下拉选项
     */
    private String[] source;
    /**
     * 起始行
     */
    private Integer firstRow;
    /**
     * 结束行
     */
    private Integer lastRow;
}
