/*
 * Links one receiving user to a message configuration by two string ids; equality also compares
 * the inherited BaseDTO fields.
 */
package com.valdanix.envcloud.xinfeng.dto.response.message;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "消息接收人")
public class MsgStaffDTO extends BaseDTO {

    @Schema(description = "消息配置id")
    @Parameter(description = "消息配置id")
    private String msgConfigId;

    @Schema(description = "用户id")
    @Parameter(description = "用户id")
    private String userId;
}
