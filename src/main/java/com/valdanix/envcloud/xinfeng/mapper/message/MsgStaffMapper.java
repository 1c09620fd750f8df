package com.valdanix.envcloud.xinfeng.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;

/**
 * <p>
 * 消息-岗位关系表 Mapper 接口
 * </p>
 */
public interface MsgStaffMapper extends BaseMapper<MsgStaff> {

}
