/*
 * Carries the outcome of an import: rows accepted, rows rejected, the rejected rows themselves,
 * and an optional message.
 */
package com.valdanix.envcloud.xinfeng.util.excel.dto;

import java.util.List;

public class ImportMessage {
    /**
     * 导入成功的行数
     */
    private int successRowCount;
    /**
     * 失败行数
     */
    private int errorRowCount;
    /**
     * 错误行的数据
     */
    private List<RowData> errorRowData;
    /**
     * 导入错误时的提示信息
     */
    private String errorMessage;

    public ImportMessage() {
    }

    /**
     * Only the message is set, so both counts stay 0 and errorRowData stays null.
     */
    public ImportMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ImportMessage(int successRowCount, List<RowData> errorRowData) {
        this(successRowCount, errorRowData, null);
    }

    /**
     * errorRowCount is taken from the list's size at construction, so the list must be non-null;
     * with 3 rejected rows the count is 3, and rows added later do not change it.
     */
    public ImportMessage(int successRowCount, List<RowData> errorRowData, String errorMessage) {
        this.successRowCount = successRowCount;
        this.errorRowCount = errorRowData.size();
        this.errorRowData = errorRowData;
        this.errorMessage = errorMessage;
    }

    public int getSuccessRowCount() {
        return successRowCount;
    }

    public void setSuccessRowCount(int successRowCount) {
        this.successRowCount = successRowCount;
    }

    public int getErrorRowCount() {
        return errorRowCount;
    }

    /**
     * Sets the count separately from errorRowData, so the two are not kept in step.
     */
    public void setErrorRowCount(int errorRowCount) {
        this.errorRowCount = errorRowCount;
    }

    public List<RowData> getErrorRowData() {
        return errorRowData;
    }

    public void setErrorRowData(List<RowData> errorRowData) {
        this.errorRowData = errorRowData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
