/*
 * Carries one inspection well point, and serves both as the API response schema (through the
 * Swagger annotations) and as a spreadsheet row (through the EasyPoi @Excel annotations). Fields
 * stored as codes (networkType, feature, appendant, dataSource, wellTexture) are each paired with
 * a name string. Only the name strings carry @Excel, so a spreadsheet holds text labels while the
 * API can return both the code and its label. Photos appear in three forms: the exported fileIds
 * string, the fileIdList set of ids, and the fileDTOList of file objects. Location is given both
 * as longitude and latitude strings and as the non-exported geometryInfo object.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

/**
 * Lombok generates accessors, toString, equals and hashCode. Because callSuper is true, equality
 * also compares the fields inherited from BaseDTO, so two points with identical well data but
 * different base fields are not equal. hashCode depends on every mutable field, so an instance
 * must not be changed while it sits in a hash-based set or map.
 */
@Data
@Schema(description = "窨井")
@EqualsAndHashCode(callSuper = true)
public class PointDTO extends BaseDTO {

    @Excel(name = "序号",width = 10)
    private Integer number;
    /**
     * 物探点号
     */
    @Schema(description = "物探点号")
    @Excel(name = "物探点号(必填项)")
    private String code;
    /**
     * 排水管网类型   1-污水管网 2-雨水管网 3-雨污合流
     */
    @Schema(description = "排水管网类型 1-污水管网 2-雨水管网 3-雨污合流")
    private Integer networkType;
    /**
     * 排水管网类型名称
     */
    @Schema(description = "排水管网类型名称")
    @Parameter(description = "排水管网类型名称")
    @Excel(name = "排水管网类型(必填项)")
    private String networkTypeName;

    /**
     * 所在乡镇/街道
     */
    @Excel(name = "所在乡镇/街道")
    @Schema(description = "所在乡镇/街道")
    private String streetsName;
    /**
     * 所在道路
     */
    @Excel(name = "所在道路")
    @Schema(description = "所在道路")
    private String roadName;
    /**
     * 经度
     */
    @Excel(name = "经度")
    @Schema(description = "经度")
    private String longitude;
    /**
     * 纬度
     */
    @Excel(name = "纬度")
    @Schema(description = "纬度")
    private String latitude;
    /**
     * 地图信息
     */
    @Parameter(description = "地图信息")
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
    /**
     * 地面高程(m)
     */
    @Schema(description = "地面高程(m)")
    @Excel(name = "地面高程(m)")
    private Double groundElevation;
    /**
     *  特征点 1-多通  2-非普查  3-化粪池  4-三通  5-四通  6-五通 7-直线点 8-拐点 9-起始点
     * 10-终止点 11-探测点 12-偏心点 13-变材点
     * 14-预留口 15-接用户 16-进水口 17-放水口 18-出水口 19-进房点 20-转折点
     */
    @Schema(description = "特征点 1-多通 2-非普查 3-化粪池 4-三通 5-四通 6-五通 7-直线点 8-拐点 9-起始点 10-终止点 11-探测点 12-偏心点 13-变材点 14-预留口 15-接用户 16-进水口 17-放水口 18-出水口 19-进房点 20-转折点")
    private Integer feature;
    /**
     * 特征点名称
     */
    @Parameter(description = "特征点名称")
    @Schema(description = "特征点名称")
    @Excel(name = "点特征")
    private String featureName;
    /**
     * 附属物 1-检查井 2-预留口 3-检修井 4-冲洗井 5-雨水篦 6-化粪池 7-污篦 8-进水口 9-出水口 10-立管 11-方沟 12-污水处理
     */
    @Schema(description = "附属物 1-检查井 2-预留口 3-检修井 4-冲洗井 5-雨水篦 6-化粪池 7-污篦 8-进水口 9-出水口 10-立管 11-方沟 12-污水处理")
    private  Integer appendant;
    /**
     * 附属物名称
     */
    @Parameter(description = "附属物名称")
    @Schema(description = "附属物名称")
    @Excel(name = "附属物")
    private String appendantName;
    /**
     * 井长(m)
     */
    @Schema(description = "井长(m)")
    @Excel(name = "井长(m)")
    private Double wellLength;
    /**
     * 井宽(m)
     */
    @Schema(description = "井宽(m)")
    @Excel(name = "井宽(m)")
    private Double wellWidth;
    /**
     * 井底深(m)
     */
    @Schema(description = "井底深(m)")
    @Excel(name = "井底深(m)")
    private Double wellDeep;
    /**
     * 数据来源 普查，竣工测量，数据整合
     */
    @Schema(description = "数据来源 普查，竣工测量，数据整合")
    private Integer dataSource;
    /**
     * 数据来源名称
     */
    @Parameter(description = "数据来源名称")
    @Schema(description = "数据来源名称")
    @Excel(name = "数据来源")
    private String dataSourceName;
    /**
     * 竣测工程编号
     */
    @Schema(description = "竣测工程编号")
    @Excel(name = "竣测工程编号")
    private String fcsNum;
    /**
     * 井盖材质 1-大理石砖 2-复合材料 3-铸铁 4-砼
     */
    @Schema(description = "井盖材质 1-大理石砖 2-复合材料 3-铸铁 4-砼")
    private Integer wellTexture;
    /**
     * 井盖材质名称
     */
    @Parameter(description = "井盖材质名称")
    @Schema(description = "井盖材质名称")
    @Excel(name = "井盖材质")
    private String wellTextureName;
    /**
     * 权属单位
     */
    @Schema(description = "权属单位")
    @Excel(name = "权属单位")
    private String ownershipUnit;
    /**
     * 检查井照片 不超过3张
     */
    @Excel(name = "检查井照片")
    @Schema(description = "检查井照片 不超过3张")
    private String fileIds;
    /**
     * 备注
     */
    @Schema(description = "备注")
    @Excel(name = "备注")
    private String remark;

    /**
     * 照片id集合
     */
    @Parameter(description = "照片id集合")
    @Schema(description = "照片id集合")
    private Set<String> fileIdList;
    /**
     * 照片对象集合
     */
    @Parameter(description = "照片对象集合")
    @Schema(description = "照片对象集合")
    private List<FileDTO> fileDTOList;

    /**
     * 审批记录id
     */
    @Parameter(description = "审批记录id")
    @Schema(description = "审批记录id")
    private String examineId;

}
