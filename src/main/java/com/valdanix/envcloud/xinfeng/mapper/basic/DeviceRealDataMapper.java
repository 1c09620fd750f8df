/*
 * Maps DeviceRealData rows and adds one lookup that returns a list of rows for the single device
 * id bound as deviceId.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 监测因子采集数据--最新 Mapper 接口
 * </p>
 */
public interface DeviceRealDataMapper extends BaseMapper<DeviceRealData> {

    List<DeviceRealData> getByDeviceId(@Param("deviceId") String deviceId);

}
