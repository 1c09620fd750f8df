/*
 * Carries one message configuration as a response object: which level and type of message it
 * covers, how notices are sent, what record it is tied to, and whether it is on. Lombok supplies
 * the accessors, and equality also compares the inherited BaseDTO part.
 */
package com.valdanix.envcloud.xinfeng.dto.response.message;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息配置
 *
 **/
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "消息配置")
public class MsgConfigDTO extends BaseDTO {
    /**
     * Boxed Integer, so an unset level stays null rather than defaulting to zero.
     */
    @Schema(description = "消息级别 1-一级 2-二级 3-三级 4-其他")
    @Parameter(description = "消息级别 1-一级 2-二级 3-三级 4-其他")
    private Integer level;

    @Schema(description = "类型 1-监测报警消息 2-其他")
    @Parameter(description = "类型 1-监测报警消息 2-其他")
    private Integer type;

    @Schema(description = "通知方式 1-系统 2-短信")
    @Parameter(description = "通知方式 1-系统 2-短信")
    private Integer noticeWay;

    @Schema(description = "关联id")
    @Parameter(description = "关联id")
    private String relationId;

    @Schema(description = "关联类型")
    @Parameter(description = "关联类型")
    private Integer relationType;

    @Schema(description = "是否启用 0-未启用 1-启用")
    @Parameter(description = "是否启用 0-未启用 1-启用")
    private Boolean enabled;
}
