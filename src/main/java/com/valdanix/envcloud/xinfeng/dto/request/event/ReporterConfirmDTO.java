/*
 * Reporter's confirmation of a handled event, tied to a confirmation link id and an event id, with
 * optional media evidence.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "填报人确认请求实体")
public class ReporterConfirmDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "确认环节ID")
    private String linkId;
    @Schema(description = "事件ID")
    private String eventId;
    /**
     * Only value 2 sends the event back for more handling, and only then do handleUserId and
     * handleTimeLimit apply. Values 1 and 3 both close the event.
     */
    @Schema(description = "确认意见 1:已解决，结案 2:未解决，原路退回重新处理 3:未解决，结案")
    private Integer handleResult;
    @Schema(description = "确认说明/退回原因")
    private String handleExplain;
    @Schema(description = "处置人员(退回时)")
    private String handleUserId;
    /**
     * The matching Event column uses FieldStrategy.IGNORED, so an update writes it even when it is
     * null.
     */
    @Schema(description = "处置时限(退回时)")
    private LocalDateTime handleTimeLimit;
    @Schema(description = "图片")
    private List<String> pic;
    @Schema(description = "视频")
    private List<String> video;
    @Schema(description = "语音")
    private List<String> voice;
}
