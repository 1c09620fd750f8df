/*
 * Carries one drainage pipe line record between the API and spreadsheet import or export, holding
 * its endpoints, depths, material, burial, dates, ownership and map geometry. Most coded
 * properties appear twice: an Integer code that is only documented through @Schema, and a matching
 * *Name String that carries the @Excel column, so the spreadsheet holds the text and not the code.
 * Lombok generates the accessors, equals, hashCode and toString, and easypoi maps fields to
 * columns by the header names given in @Excel. Nothing here converts between a code and its name,
 * so each of the two must be set on its own.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * callSuper = true makes equals and hashCode also compare the fields inherited from BaseDTO, so
 * two lines that match in every field here still differ when their base fields differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "管线")
public class LineDTO extends BaseDTO {

    @Excel(name = "序号")
    private Integer number;

    @Schema(description = "编码")
    private String code;

    /**
     * 名称
     */
    @Schema(description = "名称")
    @Excel(name="管线名称(必填项)")
    private String name;

    /**
     * 排水管网类型 1-污水管网 2-雨水管网 3-雨污合流
     */
    @Schema(description = "排水管网类型 1-污水管网 2-雨水管网 3-雨污合流")
    private Integer networkType;

    /**
     * 排水管网类型名称
     */
    @Schema(description = "排水管网类型名称")
    @Parameter(description = "排水管网类型名称")
    @Excel(name="排水管网类型(必填项)")
    private String networkTypeName;

    /**
     * Has no annotation, so it is neither a spreadsheet column nor described in the API schema,
     * and is reached only through the Lombok accessors.
     */
    private Integer type;
    /**
     * 起点点号
     */
    @Schema(description = "起点点号")
    @Excel(name="起点点号(必填项)")
    private String startPoint;

    /**
     * 终点点号
     */
    @Schema(description = "终点点号")
    @Excel(name="终点点号(必填项)")
    private String endPoint;

    /**
     * 起点埋深(m)
     */
    @Schema(description = "起点埋深(m)")
    @Excel(name="起点埋深(m)")
    private Double startDeep;

    /**
     * 终点埋深(m)
     */
    @Schema(description = "终点埋深(m)")
    @Excel(name="终点埋深(m)")
    private Double endDeep;

    /**
     * 排水流向 0-起点到终点 1-终点到起点
     */
    @Schema(description = "排水流向 0-起点到终点 1-终点到起点")
    private Integer flowDirection;

    /**
     * 排水流向名称
     */
    @Schema(description = "排水流向名称")
    @Parameter(description = "排水流向名称")
    @Excel(name="排水流向")
    private String flowDirectionName;
    /**
     * 材质 1-PE 2-PVC 3-塑胶 4-HDPE 5-球墨铸铁 6-砖 7-砖混 8-砖石 9-砼 10-钢 11-铸铁 12-镀锌管 13-陶瓷
     */
    @Schema(description = "材质 1-PE 2-PVC 3-塑胶 4-HDPE 5-球墨铸铁 6-砖 7-砖混 8-砖石 9-砼 10-钢 11-铸铁 12-镀锌管 13-陶瓷")
    private Integer lineTexture;

    /**
     * 材质名称
     */
    @Schema(description = "材质名称")
    @Parameter(description = "材质名称")
    @Excel(name="材质")
    private String lineTextureName;
    /**
     * 埋设方式 1-直埋 2-矩形管沟 3-圆形管沟 4-拱形管沟 5-人防 6-管块 7-套管（管埋）8-其他
     */
    @Schema(description = "埋设方式 1-直埋 2-矩形管沟 3-圆形管沟 4-拱形管沟 5-人防 6-管块 7-套管（管埋）8-其他")
    private Integer layWay;

    /**
     * 埋设方式名称
     */
    @Schema(description = "埋设方式名称")
    @Parameter(description = "埋设方式名称")
    @Excel(name="埋设方式")
    private String layWayName;

    /**
     * 线型 1-非空管 2-空管 3-井内连线
     */
    @Schema(description = "线型 1-非空管 2-空管 3-井内连线")
    private Integer lineType;

    /**
     * 线型名称
     */
    @Schema(description = "线型名称")
    @Parameter(description = "线型名称")
    @Excel(name="线型")
    private String lineTypeName;

    /**
     * 管径(mm)
     */
    @Schema(description = "管径(mm)")
    @Excel(name="管径(mm)")
    private String ds;

    /**
     * 管线长度(m)
     */
    @Schema(description = "管线长度(m)")
    @Excel(name="管线长度(m)")
    private Double lineLength;

    /**
     * 建设年代
     */
    @Schema(description = "建设年代")
    @Excel(name="建设年代")
    private LocalDate layDate;

    /**
     * 废弃日期
     */
    @Schema(description = "废弃日期")
    @Excel(name="废弃日期")
    private LocalDate abandonedDate;

    /**
     * 数据来源 普查，竣工测量，数据整合
     */
    @Schema(description = "数据来源 普查，竣工测量，数据整合")
    private Integer dataSource;

    /**
     * 数据来源名称
     */
    @Schema(description = "数据来源名称")
    @Parameter(description = "数据来源名称")
    @Excel(name="数据来源")
    private String dataSourceName;

    /**
     * 竣测工程编号
     */
    @Schema(description = "竣测工程编号")
    @Excel(name="竣测工程编号")
    private String fcsNum;

    /**
     * 采集时间
     */
    @Schema(description = "采集时间")
    @Excel(name="采集时间")
    private LocalDate acquisitionDate;

    /**
     * 权属单位
     */
    @Schema(description = "权属单位")
    @Excel(name="权属单位")
    private String ownershipUnit;

    /**
     * 载体性质 1-工业废水 2-生活污水 3-雨水 4-其他
     */
    @Schema(description = "载体性质 1-工业废水 2-生活污水 3-雨水 4-其他")
    private Integer carrierNature;

    /**
     * The only spreadsheet form of carrierNature: importing a sheet fills this text while the
     * Integer code above stays null until something else sets it.
     */
    @Schema(description = "载体性质名称")
    @Parameter(description = "载体性质名称")
    @Excel(name="载体性质")
    private String carrierNatureName;
    /**
     * 所在道路
     */
    @Schema(description = "所在道路")
    @Excel(name="所在道路")
    private String roadName;
    @Parameter(description = "地图信息")
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * 审批记录id
     */
    @Schema(description = "审批记录id")
    @Parameter(description = "审批记录id")
    private String examineId;
    /**
     * Easypoi matches this field to a sheet column by the exact header text, slash included, so a
     * header with different text leaves the field null on import.
     */
    @Schema(description = "所在乡镇/街道")
    @Excel(name="所在乡镇/街道")
    private String streetsName;

    }
