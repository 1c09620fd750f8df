package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管点分页请求体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PointQueryDTO extends BaseQuery {

    /**
     * 物探点号
     */
    @Schema(description = "物探点号")
    private String code;

    /**
     * 排水管网类型
     */
    @Schema(description = "排水管网类型")
    private Integer networkType;

    /**
     * 所在乡镇/街道
     */
    @Schema(description = "所在乡镇/街道")
    private String divisionId;


    /**
     * 所在道路
     */
    @Schema(description = "所在道路")
    private String roadName;

    /**
     * 点特征
     * */
    @Schema(description = "点特征")
    private Integer feature;

    /**
     * 附属物
     * */
    @Schema(description = "附属物")
    private Integer appendant;


    /**
     * 井盖材质
     * */
    @Schema(description = "井盖材质")
    private Integer wellTexture;






}
