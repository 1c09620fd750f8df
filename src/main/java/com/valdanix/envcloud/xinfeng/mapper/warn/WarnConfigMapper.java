package com.valdanix.envcloud.xinfeng.mapper.warn;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;

/**
 * <p>
 * 预警配置表 Mapper 接口
 * </p>
 *
 */
public interface WarnConfigMapper extends BaseMapper<WarnConfig> {

}
