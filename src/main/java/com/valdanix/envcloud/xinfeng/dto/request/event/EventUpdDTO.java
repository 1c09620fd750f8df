/*
 * Event edit request limited to name, level, description and media, identified by the event id
 * together with the acting tenant and user.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "修改事件信息请求实体")
public class EventUpdDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    /**
     * Type, source, status and related object are not part of this request, so they cannot be
     * changed through it.
     */
    @Schema(description = "事件ID")
    private String id;
    @Schema(description = "事件名称")
    private String name;
    @Schema(description = "事件等级 1一般 2紧急")
    private Integer level;
    @Schema(description = "事件描述")
    private String description;
    @Schema(description = "图片")
    private List<String> pic;
    @Schema(description = "视频")
    private List<String> video;
    @Schema(description = "语音")
    private List<String> voice;
}
