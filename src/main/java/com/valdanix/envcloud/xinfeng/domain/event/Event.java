package com.valdanix.envcloud.xinfeng.domain.event;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 事件记录表.Event entity
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("xfps_event")
public class Event extends AbstractBasicInfoModel {

    /**
     * 事件编号 GD<yyyyMMdd>-<nnn>
     */
    @TableField("code")
    private String code;

    /**
     * 事件名称
     */
    @TableField("name")
    private String name;

    /**
     * 事件描述
     */
    @TableField("description")
    private String description;

    /**
     * 事件大类 1河道 2管网
     */
    @TableField("type")
    private Integer type;

    /**
     * 事件小类
     */
    @TableField("small_type")
    private Integer smallType;

    /**
     * 事件等级 1一般 2紧急
     */
    @TableField("level")
    private Integer level;

    /**
     * 事件来源 1监测预警 2巡检打卡 3直接上报
     */
    @TableField("event_source")
    private Integer eventSource;

    /**
     * 事件状态 1待派发 2处置中 3已完成 4已撤销 5待确认
     */
    @TableField("status")
    private Integer status;

    /**
     * 所属对象类型 1设备 2窨井 3管网 4内涝点 5河道 6泵站 7污水处理厂 8排口
     */
    @TableField("item_type")
    private Integer itemType;

    /**
     * 所属对象id
     */
    @TableField("item_id")
    private String itemId;

    /**
     * 上报人id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 处置人id
     */
    @TableField("handle_user_id")
    private String handleUserId;

    /**
     * 派发人id
     */
    @TableField("dispatch_user")
    private String dispatchUser;

    /**
     * 处置时限 (处置后置空)
     */
    @TableField(value = "handle_time_limit", updateStrategy = FieldStrategy.IGNORED)
    private LocalDateTime handleTimeLimit;

    /**
     * 结案时间
     */
    @TableField("closed_time")
    private LocalDateTime closedTime;

    /**
     * 是否已派发过
     */
    @TableField("first_time")
    private Boolean firstTime;

    /**
     * 是否解决
     */
    @TableField("consequence")
    private Boolean consequence;

    /**
     * 是否超时
     */
    @TableField("over_time")
    private Boolean overTime;

    /**
     * 图片
     */
    @TableField("pic")
    private String pic;

    /**
     * 视频
     */
    @TableField("video")
    private String video;

    /**
     * 音频
     */
    @TableField("voice")
    private String voice;

    /**
     * 预警记录id
     */
    @TableField("warning_record_id")
    private String warningRecordId;

    /**
     * 巡查任务记录id
     */
    @TableField("task_record_id")
    private String taskRecordId;
}
