package com.valdanix.envcloud.xinfeng.util;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;

import java.util.List;

/**
 * Excel导入的逐行校验与转换
 */
@FunctionalInterface
public interface ExcelImportValidate<DTO> {

    /**
     * 校验并转换一行数据
     *
     * @param dto       读取的一行数据
     * @param coordType 导入数据的坐标类型
     * @param shapeType 导入数据的形状
     * @return 该行的错误信息，无错误时为空
     */
    List<String> validate(DTO dto, CoordtypeEnum coordType, ShapeTypeEnum shapeType);
}
