/*
 * Carries a maintenance unit's reply on an event, with an outcome code, feedback text and lists of
 * pictures, video and voice. Lombok generates the accessors, and Bean Validation requires the
 * step, event and outcome to be non-null.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel(value = "养护单位处置请求实体")
public class DisposeEventDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "派发环节ID")
    @NotNull
    private String linkId;
    @Schema(description = "事件ID")
    @NotNull
    private String eventId;
    @Schema(description = "处置意见 1:已解决 2:退回")
    @NotNull
    private Integer handleResult;
    @Schema(description = "反馈内容")
    private String handleExplain;
    @Schema(description = "图片")
    private List<String> pic;
    @Schema(description = "视频")
    private List<String> video;
    @Schema(description = "语音")
    private List<String> voice;
}
