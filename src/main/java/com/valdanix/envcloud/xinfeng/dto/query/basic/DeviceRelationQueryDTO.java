/*
 * Shared paged filter by tenant, device type, monitoring system and related object, extended by
 * the history, real-time, warning-config and warning-record queries.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 按设备类型、监测系统及关联对象的查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceRelationQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "设备类型")
    private Integer type;
    @Schema(description = "所属监测系统")
    private Integer monitorSystem;
    @Schema(description = "关联对象类型")
    private Integer relationType;
    /**
     * Unlike DeviceQueryDTO, this filter can match related objects by name as well as by a list of
     * ids.
     */
    @Schema(description = "关联对象名称")
    private String relationName;
    @Schema(description = "关联对象id集合")
    private List<String> relationIdList;
}
