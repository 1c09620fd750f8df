/*
 * Paged message-recipient filter that narrows only by tenant, with BaseQuery paging defaults of
 * page 1 and 10 rows.
 */
package com.valdanix.envcloud.xinfeng.dto.query.message;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息接收人查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "消息接收人查询条件")
public class MsgStaffQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;
}
