package com.valdanix.envcloud.xinfeng.mapper.event;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.event.EventLink;

/**
 * <p>
 * 事件流转记录表 Mapper 接口
 * </p>
 */
public interface EventLinkMapper extends BaseMapper<EventLink> {

}
