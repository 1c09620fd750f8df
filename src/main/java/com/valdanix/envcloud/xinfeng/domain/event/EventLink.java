package com.valdanix.envcloud.xinfeng.domain.event;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 事件流转表.Event link entity
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("xfps_event_link")
public class EventLink extends AbstractBasicInfoModel {

    /**
     * 事件id
     */
    @TableField("event_id")
    private String eventId;

    /**
     * 环节类型
     */
    @TableField("link_type")
    private Integer linkType;

    /**
     * 经过的人员id
     */
    @TableField("current_link_user")
    private String currentLinkUser;

    /**
     * 经过的机构
     */
    @TableField("current_link_org")
    private String currentLinkOrg;

    /**
     * 下一流转环节
     */
    @TableField("next_link")
    private Integer nextLink;

    /**
     * 是否驳回
     */
    @TableField("is_reject")
    private Boolean reject;

    /**
     * 事件处理结果
     */
    @TableField("handle_result")
    private Integer handleResult;

    /**
     * 事件处理责任单位
     */
    @TableField("handle_unit")
    private String handleUnit;

    /**
     * 事件处理时限
     */
    @TableField("handle_time_limit")
    private LocalDateTime handleTimeLimit;

    /**
     * 事件处理说明
     */
    @TableField("handle_explain")
    private String handleExplain;

    /**
     * 督办单位
     */
    @TableField("supervision_unit")
    private String supervisionUnit;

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
     * 是否处置
     */
    @TableField("is_handled")
    private Boolean handled;
}
