package com.valdanix.envcloud.xinfeng.domain.message;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息通知
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_msg")
public class Msg extends AbstractBaseModel {

    /**
     * 消息内容
     */
    @TableField("msg_content")
    private String msgContent;

    /**
     * 接收用户id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 状态 0-未读 1-已读
     */
    @TableField("status")
    private Integer status;
}
