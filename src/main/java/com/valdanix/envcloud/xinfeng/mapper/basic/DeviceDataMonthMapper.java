package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 监测因子采集数据--月 Mapper 接口
 * </p>
 */
@Mapper
public interface DeviceDataMonthMapper extends BaseMapper<DeviceDataMonth> {

}
