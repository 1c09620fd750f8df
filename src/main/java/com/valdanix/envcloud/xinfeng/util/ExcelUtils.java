/*
 * Reads a sheet through the framework reader, then runs a per-row validator and merges its
 * messages into the same result. Rows the reader flagged are skipped, so each row reports either
 * read errors or validation errors.
 */
package com.valdanix.envcloud.xinfeng.util;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelMessageDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelReadDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class ExcelUtils {

    /**
     * 读取Excel（第一列起，由框架的ExcelUtils读取），再逐行校验转换
     *
     * @param file        导入的文件
     * @param clazz       数据DTO，需要实现AbstractTemplateDTO
     * @param startRowNum 开始读取数据的行数，例如第2行开始读取,传1
     * @param validate    逐行校验转换，为空时不校验；读取已出错的行不再校验
     * @param coordType   导入数据的坐标类型，交给校验转换
     * @param shapeType   导入数据的形状，交给校验转换
     */
    public static <DTO> ExcelReadDTO<DTO> readExcel(File file, Class<DTO> clazz, int startRowNum,
            ExcelImportValidate<DTO> validate, CoordtypeEnum coordType, ShapeTypeEnum shapeType) {
        ExcelReadDTO<DTO> readDto = com.valdanix.envcloud.framework.lite.base.util.ExcelUtils.readExcel(file, clazz, startRowNum, 0);
        if (validate == null) {
            return readDto;
        }
        // Rows already flagged by the reader. Several messages on one row collapse into a single
        // entry.
        Set<Integer> errorLines = readDto.getMessages().stream().map(ExcelMessageDTO::getLineNum).collect(Collectors.toSet());
        List<DTO> datas = readDto.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            // Row number of the i-th entry: with startRowNum 1, the first entry is row 2. This has
            // to match the reader's own numbering for the skip to work.
            int lineNum = startRowNum + i + 1;
            if (errorLines.contains(lineNum)) {
                continue;
            }
            List<String> messages = validate.validate(datas.get(i), coordType, shapeType);
            if (CollectionUtils.isNotEmpty(messages)) {
                // Copied into a new list so later changes to the validator's list do not reach the
                // result. The reader's message list must accept add.
                readDto.getMessages().add(new ExcelMessageDTO(lineNum, new ArrayList<>(messages)));
            }
        }
        // Re-sorted so that validator messages fall in among the read messages by row.
        readDto.getMessages().sort(Comparator.comparing(ExcelMessageDTO::getLineNum));
        return readDto;
    }
}
