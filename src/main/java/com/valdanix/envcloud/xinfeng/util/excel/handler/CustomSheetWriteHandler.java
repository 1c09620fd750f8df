/*
 * Adds a drop-down list check to chosen columns of each sheet as EasyExcel creates it, so that
 * cells in a given row range accept only the listed options.
 */
package com.valdanix.envcloud.xinfeng.util.excel.handler;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteWorkbookHolder;

import java.util.Map;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * 自定义sheet写回调,为指定列添加下拉选项校验
 */
public class CustomSheetWriteHandler implements SheetWriteHandler {

    /**
     * Keys are zero-based column indexes; each value supplies the row range and the allowed
     * options for its column.
     */
    private final Map<Integer, ExcelSelectedResolve> selectedMap;
    /**
     * Nothing is needed before the sheet exists.
     */
    @Override
    public void beforeSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
    }

    @Override
    public void afterSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
        // Runs once per sheet after POI has created it, so validations can be attached to it.
        Sheet sheet = writeSheetHolder.getSheet();
        DataValidationHelper helper = sheet.getDataValidationHelper();
        selectedMap.forEach((k,v) ->{
            //列
            CellRangeAddressList rangeList = new CellRangeAddressList(v.getFirstRow(), v.getLastRow(), k,k);
            //元素
            DataValidationConstraint constraint = helper.createExplicitListConstraint(v.getSource());
            DataValidation validation = helper.createValidation(constraint, rangeList);
            // STOP rejects any typed value not in the list, and the error box below tells the user
            // why.
            validation.setErrorStyle(DataValidation.ErrorStyle.STOP);
            validation.setShowErrorBox(true);
            validation.setSuppressDropDownArrow(true);
            validation.createErrorBox("提示", "请选择下拉选项中的内容");
            sheet.addValidationData(validation);
        });
    }

    public CustomSheetWriteHandler(Map<Integer, ExcelSelectedResolve> selectedMap) {
        // The map is stored as given, so changes made to it before a sheet is created still apply.
        this.selectedMap = selectedMap;
    }

    public Map<Integer, ExcelSelectedResolve> getSelectedMap() {
        return selectedMap;
    }
}
