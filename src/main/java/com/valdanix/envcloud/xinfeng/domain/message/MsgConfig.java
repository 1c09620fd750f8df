package com.valdanix.envcloud.xinfeng.domain.message;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息配置: 设备某告警等级的消息通知
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_msg_config")
public class MsgConfig extends AbstractBaseModel {

    /**
     * 消息级别 1-一级 2-二级 3-三级 4-其他
     */
    @TableField("level")
    private Integer level;

    /**
     * 类型 1-监测报警消息 2-其他
     */
    @TableField("type")
    private Integer type;

    /**
     * 通知方式 1-系统 2-短信
     */
    @TableField("notice_way")
    private Integer noticeWay;

    /**
     * 关联id
     */
    @TableField("relation_id")
    private String relationId;

    /**
     * 关联类型
     */
    @TableField("relation_type")
    private Integer relationType;

    /**
     * 是否启用
     */
    @TableField("enabled")
    private Boolean enabled;
}
