/*
 * Request to withdraw an event, naming the tenant, the acting user, the event id and a reason
 * text.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "撤销事件请求实体")
public class RevokeEventDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "事件ID")
    private String eventId;
    @Schema(description = "撤销原因")
    private String handleExplain;
}
