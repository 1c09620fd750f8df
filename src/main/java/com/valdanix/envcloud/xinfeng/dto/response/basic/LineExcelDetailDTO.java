/*
 * Holds one drainage pipeline row that EasyExcel reads from or writes to a sheet, with Swagger
 * schema text for API docs. Each ExcelProperty value is the column header. Each date appears
 * twice: a LocalDate that ExcelIgnore keeps out of the sheet, and a String twin that holds the
 * cell text, so code that fills this object must keep both in step.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;

/**
 * Data generates getters, setters, equals, hashCode and toString, so every field stays mutable.
 */
@Data
public class LineExcelDetailDTO {
    /**
     * Row sequence column; it has no Schema entry, so it appears in the sheet but has no API
     * description.
     */
    @ExcelProperty("序号")
    private Integer number;

    //管线名称
    @Schema(description = "管线名称")
    @ExcelProperty("管线名称(必填项)")
    private String name;
    //排水管网类型
    @Schema(description = "排水管网类型")
    @ExcelProperty("排水管网类型(必填项)")
    private String networkTypeName;
    //起点号
    @Schema(description = "起始点号")
    @ExcelProperty("起点点号(必填项)")
    private String startPoint;
    //终点号
    @Schema(description = "终点点号")
    @ExcelProperty("终点点号(必填项)")
    private String endPoint;
    //起点埋深
    @Schema(description = "起点埋深")
    @ExcelProperty("起点埋深(m)")
    private String startDeep ;
    //终点埋深
    @Schema(description = "终点埋深")
    @ExcelProperty("终点埋深(m)")
    private String endDeep;
    //排水流向名称
    @Schema(description = "排水流向")
    @ExcelProperty("排水流向")
    private String flowDirectionName;
    //材质
    @Schema(description = "材质")
    @ExcelProperty("材质")
    private String lineTexture;
    //埋设方式名称
    @Schema(description = "埋设方式")
    @ExcelProperty("埋设方式")
    private String layWay;
    //线型名称
    @Schema(description = "线型")
    @ExcelProperty("线型")
    private String lineTypeName;
    //管径
    @Schema(description = "管径")
    @ExcelProperty("管径(mm)")
    private String ds ;
    //管线长度
    @Schema(description = "管线长度(m)")
    @ExcelProperty("管线长度(m)")
    private Double lineLength ;
    //建设年代
    @ExcelIgnore
    @Schema(description = "建设年代 yyyy-MM-dd")
    private LocalDate layDate;
    /**
     * Cell text for the construction date; the LocalDate above is excluded from the sheet, so only
     * this string is read or written for that column.
     */
    @Schema(description = "建设年代 yyyy-MM-dd")
    @ExcelProperty("建设年代")
    private String layDateStr;
    //废弃日期
    @ExcelIgnore
    @Schema(description = "废弃日期")
    private LocalDate abandonedDate;
    /**
     * String twin of abandonedDate and the only one of the pair bound to the sheet.
     */
    @Schema(description = "废弃日期")
    @ExcelProperty("废弃日期")
    private String abandonedDateStr;
    /**
     * Held as plain text, with no date twin.
     */
    @Schema(description = "数据来源名称")
    @ExcelProperty("数据来源")
    private String dataSourceName;
    //竣测工程编号
    @Schema(description = "竣测工程编号")
    @ExcelProperty("竣测工程编号")
    private String fcsNum;
    //采集时间
    @ExcelIgnore
    @Schema(description = "采集时间")
    private LocalDate acquisitionDate;
    /**
     * String twin of acquisitionDate, the only one of the pair mapped to its column.
     */
    @Schema(description = "采集时间")
    @ExcelProperty("采集时间")
    private String acquisitionDateStr;
    //权属单位
    @Schema(description = "权属单位")
    @ExcelProperty("权属单位")
    private String ownershipUnit;
    //载体性质名称
    @Schema(description = "载体性质名称")
    @Parameter(description = "载体性质名称")
    private String carrierNatureName;
    //所在乡镇/街道
    @Schema(description = "所在乡镇/街道")
    @ExcelProperty("所在乡镇/街道")
    private String streetsName;
    //所在道路
    @Schema(description = "所在道路")
    @ExcelProperty("所在道路")
    private String roadName;
}
