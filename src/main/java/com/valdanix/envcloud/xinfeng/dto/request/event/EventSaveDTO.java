/*
 * Event report request whose fields map onto Event. The code, status, handler and timing fields
 * are absent, so a client cannot set them through this request.
 */
package com.valdanix.envcloud.xinfeng.dto.request.event;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "事件上报请求实体")
public class EventSaveDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "上报人id")
    private String userId;
    @Schema(description = "事件名称")
    private String name;
    @Schema(description = "事件描述")
    private String description;
    @Schema(description = "事件大类 1河道 2管网")
    private Integer type;
    @Schema(description = "事件小类")
    private Integer smallType;
    @Schema(description = "事件等级 1一般 2紧急")
    private Integer level;
    /**
     * eventSource decides which link id must be filled: 1 needs warningRecordId, and 2 with type 2
     * needs taskRecordId.
     */
    @Schema(description = "事件来源 1监测预警 2巡检打卡 3直接上报")
    private Integer eventSource;
    @Schema(description = "行政区划id")
    private String divisionId;
    @Schema(description = "所属对象类型 1设备 2窨井 3管网 4内涝点 5河道 6泵站 7污水处理厂 8排口")
    private Integer itemType;
    @Schema(description = "所属对象id")
    private String itemId;
    @Schema(description = "预警记录id(来源为监测预警时必传)")
    private String warningRecordId;
    @Schema(description = "巡查任务记录id(来源为巡查且大类为管网时必传)")
    private String taskRecordId;
    /**
     * Event keeps pic, video and voice as single strings, so these lists must be converted to a
     * string before they are saved.
     */
    @Schema(description = "图片")
    private List<String> pic;
    @Schema(description = "视频")
    private List<String> video;
    @Schema(description = "语音")
    private List<String> voice;
}
