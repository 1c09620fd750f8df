package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管线分页请求内容
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class LineQueryDTO extends BaseQuery {

    /**
     *  管线名称/起点点号/终点点号
     */
    @Schema(description = "管线名称/起点点号/终点点号")
    private String keyWord;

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
     * 排水管网类型
     * */

    @Schema(description = "排水管网类型")
    private Integer networkType;

    /**
     *  材质
     * */
    @Schema(description = "材质")
    private Integer lineTexture;

    /**
     *  管径(mm)
     * */
    @Schema(description = "管径(mm)")
    private String ds;



}
