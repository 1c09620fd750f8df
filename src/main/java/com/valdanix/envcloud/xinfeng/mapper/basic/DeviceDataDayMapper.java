package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 监测因子采集数据--日 Mapper 接口
 * </p>
 */
@Mapper
public interface DeviceDataDayMapper extends BaseMapper<DeviceDataDay> {

}
