/*
 * Maps one row of a drainage-point spreadsheet to an object, binding each field to a column
 * through EasyExcel header names and describing it for the API through Swagger schema annotations.
 * Lombok generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PointExcelDetailDTO {


    /**
     * Row sequence number; it is the only field without a schema description.
     */
    @ExcelProperty("序号")
    private Integer number;


    /**
     * EasyExcel matches columns by this exact header text, including the required-field suffix, so
     * the sheet heading must match it; nothing here checks that the cell is filled.
     */
    @Schema(description="物探点号")
    @ExcelProperty(value = "物探点号(必填项)")
    private String code;


    @Schema(description="排水管网类型")
    @ExcelProperty(value = "排水管网类型(必填项)")
    private String networkTypeName; //管道类型名称


    @Schema(description="乡镇街道名称")
    @ExcelProperty(value = "所在乡镇/街道")
    private String streetsName; //所属乡镇


    @Schema(description="道路名称")
    @ExcelProperty(value = "所在道路")
    private String roadName; //所属道路


    /**
     * Coordinates are kept as text, so cell values are not converted to numbers.
     */
    @Schema(description="经度")
    @ExcelProperty(value = "经度")
    private String longitude;


    @Schema(description="纬度")
    @ExcelProperty(value = "纬度")
    private String latitude;


    @Schema(description="地面高程")
    @ExcelProperty(value = "地面高程(m)")
    private String groundElevation;


    @Schema(description="特征点")
    @ExcelProperty(value = "点特征")
    private String feature;


    @Schema(description="附属物类型")
    @ExcelProperty(value = "附属物")
    private String appendant;


    /**
     * The well dimensions are Double, so EasyExcel converts these cells to numbers, in metres per
     * the header.
     */
    @Schema(description="井长")
    @ExcelProperty(value = "井长(m)")
    private Double wellLength;


    @Schema(description="井宽")
    @ExcelProperty(value = "井宽(m)")
    private Double wellWidth;


    @Schema(description="井底深")
    @ExcelProperty(value = "井底深(m)")
    private Double wellDeep;


    @Schema(description="数据来源")
    @ExcelProperty(value = "数据来源")
    private String dataSource;


    @Schema(description="竣测工程编号")
    @ExcelProperty(value = "竣测工程编号")
    private String fcsNum;


    @Schema(description="井盖材质")
    @ExcelProperty(value = "井盖材质")
    private String wellTexture;


    @Schema(description="权属单位")
    @ExcelProperty(value = "权属单位")
    private String ownershipUnit;

    @Schema(description="备注")
    @ExcelProperty(value = "备注")
    private String remark;

}
