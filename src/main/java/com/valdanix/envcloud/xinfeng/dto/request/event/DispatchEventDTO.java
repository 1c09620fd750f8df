/*
 * Carries the request body for acting on an event at a dispatch step. Lombok @Data generates the
 * accessors, equals, hashCode and toString. The Swagger annotations document each field, and Bean
 * Validation rejects a null step, event or outcome when the object is validated.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "派发请求实体")
public class DispatchEventDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "派发环节ID")
    @NotNull(message = "派发环节ID不可为空")
    private String linkId;
    @Schema(description = "事件ID")
    @NotNull(message = "事件ID不可为空")
    private String eventId;
    @Schema(description = "处置意见 1:派发 2:结案 3处置")
    @NotNull(message = "处置意见不可为空")
    private Integer handleResult;
    @Schema(description = "处置人员")
    private String handleUser;
    @Schema(description = "处置时限")
    private LocalDateTime handleTimeLimit;
    @Schema(description = "处置要求/结案说明")
    private String handleExplain;
    @Schema(description = "多个处置人员集合")
    private List<String> handleUserList;
}
