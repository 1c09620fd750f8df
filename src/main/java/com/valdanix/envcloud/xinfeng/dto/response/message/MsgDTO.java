/*
 * A message addressed to one user, together with its read state. Each field carries both @Schema
 * and @Parameter, so the same description appears whether it is documented as a model property or
 * as a request parameter.
 */
package com.valdanix.envcloud.xinfeng.dto.response.message;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "消息")
public class MsgDTO extends BaseDTO {

    @Schema(description = "消息内容")
    @Parameter(description = "消息内容")
    private String msgContent;

    @Schema(description = "用户id")
    @Parameter(description = "用户id")
    private String userId;

    @Schema(description = "状态 0-未读 1-已读")
    @Parameter(description = "状态 0-未读 1-已读")
    private Integer status;
}
