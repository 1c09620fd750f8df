// Stand-in for myexcel (com.github.liaochong:myexcel, not served by any reachable registry): the kind of
// workbook DefaultStreamExcelBuilder writes, chosen by ExportServiceImpl from the file extension.
package com.github.liaochong.myexcel.core;

public enum WorkbookType {
    /** Excel 97-2003 (.xls), HSSF. */
    XLS,
    /** Office Open XML (.xlsx), written streaming through SXSSF. */
    XLSX
}
