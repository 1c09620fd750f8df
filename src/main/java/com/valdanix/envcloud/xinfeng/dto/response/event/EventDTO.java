/*
 * Response form of an event. Each coded Integer (type, level, eventSource, status, itemType,
 * subLinkType) sits beside its own display-name field, and the documented code ranges are listed
 * in the schema descriptions. The name fields are separate values, so nothing in this class keeps
 * them in step with the codes. Reporter, dispatcher and handler are held as ids. The flow steps
 * travel in links and the attached media in three lists.
 */
package com.valdanix.envcloud.xinfeng.dto.response.event;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "事件")
public class EventDTO extends BaseDTO {

    @Schema(description = "事件编号")
    private String code;
    @Schema(description = "事件名称")
    private String name;
    @Schema(description = "事件描述")
    private String description;
    @Schema(description = "事件大类 1河道 2管网")
    private Integer type;
    @Schema(description = "事件大类名称")
    private String typeName;
    @Schema(description = "事件小类")
    private Integer smallType;
    @Schema(description = "事件等级 1一般 2紧急")
    private Integer level;
    @Schema(description = "事件等级名称")
    private String levelName;
    @Schema(description = "事件来源 1监测预警 2巡检打卡 3直接上报")
    private Integer eventSource;
    @Schema(description = "事件来源名称")
    private String eventSourceName;
    @Schema(description = "事件状态 1待派发 2处置中 3已完成 4已撤销 5待确认")
    private Integer status;
    @Schema(description = "事件状态名称")
    private String statusName;
    @Schema(description = "行政区划名称")
    private String divisionName;
    /**
     * itemId refers to a record of the kind given by itemType, so the two have to be set together
     * for the pair to mean anything.
     */
    @Schema(description = "所属对象类型 1设备 2窨井 3管网 4内涝点 5河道 6泵站 7污水处理厂 8排口")
    private Integer itemType;
    @Schema(description = "所属对象id")
    private String itemId;
    @Schema(description = "所属对象名称")
    private String itemName;
    @Schema(description = "上报人id")
    private String userId;
    @Schema(description = "上报人名称")
    private String userName;
    @Schema(description = "上报人机构")
    private String orgId;
    @Schema(description = "处置人id")
    private String handleUserId;
    @Schema(description = "派发人id")
    private String dispatchUser;
    @Schema(description = "处置时限")
    private LocalDateTime handleTimeLimit;
    @Schema(description = "结案时间")
    private LocalDateTime closedTime;
    @Schema(description = "是否已派发过")
    private Boolean firstTime;
    @Schema(description = "是否解决")
    private Boolean consequence;
    @Schema(description = "是否超时")
    private Boolean overTime;
    @Schema(description = "预警记录id")
    private String warningRecordId;
    @Schema(description = "巡查任务记录id")
    private String taskRecordId;
    @Schema(description = "当前环节名称")
    private String subLink;
    @Schema(description = "当前环节类别 1上报 2派发 3处置 4确认 5结案 6撤销")
    private Integer subLinkType;
    /**
     * Media are split into three lists by kind instead of one list distinguished by
     * FileDTO.fileType.
     */
    @Schema(description = "图片")
    private List<FileDTO> pics;
    @Schema(description = "视频")
    private List<FileDTO> videos;
    @Schema(description = "语音")
    private List<FileDTO> voices;
    @Schema(description = "事件流程")
    private List<EventLinkDTO> links;
}
