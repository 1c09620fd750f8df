package com.valdanix.envcloud.xinfeng.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;

/**
 * <p>
 * 消息配置 Mapper 接口
 * </p>
 */
public interface MsgConfigMapper extends BaseMapper<MsgConfig> {

}
