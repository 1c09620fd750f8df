/*
 * Declares a single generic import that reads an uploaded zip into an ExcelReadDTO of the caller's
 * DTO type, given a start row, a validator, a coordinate type and a shape type; bean introspection
 * errors surface as IntrospectionException.
 */
package com.valdanix.envcloud.xinfeng.service.api;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.envcloud.framework.lite.base.dto.AbstractBaseDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.envcloud.xinfeng.util.ExcelImportValidate;

import java.beans.IntrospectionException;

import org.springframework.web.multipart.MultipartFile;

public interface IZipImportService {
    <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile zipFile, Class<DTO> pojoClass, Integer startRowNum, ExcelImportValidate<DTO> validate, CoordtypeEnum coordType, ShapeTypeEnum shapeType) throws IntrospectionException;
}
