package com.valdanix.envcloud.xinfeng.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;

/**
 * <p>
 * 消息通知 Mapper 接口
 * </p>
 */
public interface MsgMapper extends BaseMapper<Msg> {

}
