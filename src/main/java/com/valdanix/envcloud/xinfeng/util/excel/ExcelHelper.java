/*
 * Builds Excel downloads and import templates. exportExcel writes a generated workbook to the HTTP
 * response. The other public methods decorate the first sheet of a given workbook with dropdown
 * lists or text-formatted columns. Dropdowns are either an inline list or a list read from a
 * hidden sheet through a defined name. Both kinds go through addValidation, which covers rows 1 to
 * 65535.
 */
package com.valdanix.envcloud.xinfeng.util.excel;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Excel导出与导入模板(下拉选项、文本列)
 */
public class ExcelHelper {

    /**
     * 下拉选项作用的数据行: 第1行为表头
     */
    private static final int FIRST_ROW = 1;
    /**
     * 65535 is the last zero-based row index of an .xls sheet, which holds 65536 rows.
     */
    private static final int LAST_ROW = 65535;

    private ExcelHelper() {
    }

    /**
     * 按列定义与行数据导出为xls, 写入响应
     */
    public static void exportExcel(HttpServletResponse response, List<ExcelExportEntity> entityList,
                                   List<Map<String, Object>> dataList, String title, String sheetName) throws IOException {
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(title, sheetName), entityList, dataList);
        response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        // The title is URL-encoded so non-ASCII names survive in the header. URLEncoder turns
        // spaces into plus signs.
        response.setHeader("Content-Disposition",
                "attachment;filename=" + URLEncoder.encode(title, StandardCharsets.UTF_8.name()) + ".xls");
        workbook.write(response.getOutputStream());
    }

    /**
     * 第一个sheet按列添加下拉选项, key为列号
     */
    public static void selectList(Workbook workbook, Map<Integer, String[]> selectMap) {
        Sheet sheet = workbook.getSheetAt(0);
        DataValidationHelper helper = sheet.getDataValidationHelper();
        // An inline list is limited to 255 characters in total, so long option sets need
        // selectListMore.
        selectMap.forEach((col, source) ->
                addValidation(sheet, helper.createExplicitListConstraint(source), col, col));
    }

    /**
     * 选项较多(超过255字符)时, 选项写入隐藏sheet, 第一个sheet的列引用之
     *
     * @param hiddenSheetName 隐藏sheet名
     * @param hiddenSheetIndex 隐藏sheet的序号
     */
    public static void selectListMore(String hiddenSheetName, int hiddenSheetIndex, Workbook workbook,
                                      int firstCol, int lastCol, String[] source) {
        Sheet hidden = workbook.createSheet(hiddenSheetName);
        for (int i = 0; i < source.length; i++) {
            // Option i goes into row i of column A.
            hidden.createRow(i).createCell(0).setCellValue(source[i]);
        }
        Name name = workbook.createName();
        name.setNameName(hiddenSheetName);
        // Math.max keeps the range valid when source is empty, giving $A$1:$A$1 instead of
        // $A$1:$A$0. The sheet name is used unquoted, so it must work both as a sheet reference
        // and as a defined name.
        name.setRefersToFormula(hiddenSheetName + "!$A$1:$A$" + Math.max(source.length, 1));
        // hiddenSheetIndex must be the index of the sheet created above; any other value hides a
        // different sheet.
        workbook.setSheetHidden(hiddenSheetIndex, true);
        Sheet sheet = workbook.getSheetAt(0);
        addValidation(sheet, sheet.getDataValidationHelper().createFormulaListConstraint(hiddenSheetName), firstCol, lastCol);
    }

    /**
     * 第一个sheet的列设为文本格式
     */
    public static void setDefaultColumnStyle(Workbook workbook, Integer[] cols) {
        CellStyle style = workbook.createCellStyle();
        // "@" is Excel's text format, so values such as codes with leading zeros stay as typed.
        style.setDataFormat(workbook.createDataFormat().getFormat("@"));
        Sheet sheet = workbook.getSheetAt(0);
        for (Integer col : cols) {
            sheet.setDefaultColumnStyle(col, style);
        }
    }

    private static void addValidation(Sheet sheet, DataValidationConstraint constraint, int firstCol, int lastCol) {
        DataValidation validation = sheet.getDataValidationHelper()
                .createValidation(constraint, new CellRangeAddressList(FIRST_ROW, LAST_ROW, firstCol, lastCol));
        // Entries outside the list are rejected with an error box.
        validation.setShowErrorBox(true);
        sheet.addValidationData(validation);
    }
}
