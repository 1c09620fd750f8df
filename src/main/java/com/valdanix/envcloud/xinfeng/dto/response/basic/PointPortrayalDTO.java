/*
 * Carries one drainage-network survey point to API clients: its coordinates in the network (road,
 * street, elevation), well dimensions and several coded attributes, each paired with a
 * display-name field, plus its photos in three forms and an approval record id. It holds data
 * only, with no logic or validation.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * photo collections.
 */
@Data
public class PointPortrayalDTO {

    private String id;

    @Schema(description = "物探点号")
    private String code;

    /**
     * Each coded field here and below has a matching name field, and nothing in this class derives
     * one from the other, so whoever fills the object sets both.
     */
    @Schema(description = "排水管网类型 1-污水管网 2-雨水管网 3-雨污合流")
    private Integer networkType;

    @Schema(description = "排水管网类型名称")
    private String networkTypeName;

    @Schema(description = "所在乡镇/街道")
    private String streetsName;

    @Schema(description = "所在道路")
    private String roadName;

    @Schema(description = "地面高程(m)")
    private Double groundElevation;

    @Schema(description = "特征点 1-多通 2-非普查 3-化粪池 4-三通 5-四通 6-五通 7-直线点 8-拐点 9-起始点 10-终止点 11-探测点 12-偏心点 13-变材点 14-预留口 15-接用户 16-进水口 17-放水口 18-出水口 19-进房点 20-转折点")
    private Integer feature;

    @Schema(description = "特征点名称")
    private String featureName;

    @Schema(description = "附属物 1-检查井 2-预留口 3-检修井 4-冲洗井 5-雨水篦 6-化粪池 7-污篦 8-进水口 9-出水口 10-立管 11-方沟 12-污水处理")
    private Integer appendant;

    @Schema(description = "附属物名称")
    private String appendantName;

    @Schema(description = "井长(m)")
    private Double wellLength;

    @Schema(description = "井宽(m)")
    private Double wellWidth;

    @Schema(description = "井底深(m)")
    private Double wellDeep;

    @Schema(description = "数据来源 普查，竣工测量，数据整合")
    private Integer dataSource;

    @Schema(description = "数据来源名称")
    private String dataSourceName;

    @Schema(description = "竣测工程编号")
    private String fcsNum;

    @Schema(description = "井盖材质 1-大理石砖 2-复合材料 3-铸铁 4-砼")
    private Integer wellTexture;

    @Schema(description = "井盖材质名称")
    private String wellTextureName;

    @Schema(description = "权属单位")
    private String ownershipUnit;

    /**
     * Nothing here checks the three-photo limit or keeps this string consistent with fileIdList
     * and fileDTOList.
     */
    @Schema(description = "检查井照片 不超过3张")
    private String fileIds;

    @Schema(description = "备注")
    private String remark;

    /**
     * Being a Set, repeated photo ids collapse to one entry, unlike fileDTOList.
     */
    @Schema(description = "照片id集合")
    private Set<String> fileIdList;

    @Schema(description = "照片对象集合")
    private List<FileDTO> fileDTOList;

    @Schema(description = "审批记录id")
    private String examineId;
}
