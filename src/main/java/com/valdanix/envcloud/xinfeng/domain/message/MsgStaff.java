package com.valdanix.envcloud.xinfeng.domain.message;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息接收人
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_msg_staff")
public class MsgStaff extends AbstractBaseModel {

    /**
     * 消息配置id
     */
    @TableField("msg_config_id")
    private String msgConfigId;

    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;
}
