/*
 * Paged device filter by id, tenant, name-or-code text, type, monitoring system and related
 * object, where the related object is given as one id or as a list.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备查询条件")
public class DeviceQueryDTO extends BaseQuery {

    @Schema(description = "设备id")
    private String id;
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * One text value serves both the name match and the code match.
     */
    @Schema(description = "名称/编码")
    private String name;
    @Schema(description = "设备类型")
    private Integer type;
    @Schema(description = "所属监测系统")
    private Integer monitorSystem;
    @Schema(description = "关联对象类型")
    private Integer relationType;
    @Schema(description = "关联对象id")
    private String relationId;
    /**
     * relationId and relationIdList both filter the related object, and this class does not say
     * which one wins when both are set.
     */
    @Schema(description = "关联对象id集合")
    private List<String> relationIdList;
}
