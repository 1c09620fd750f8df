package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;

/**
 * 设备日数据表出层
 *
 */
public interface DeviceDataDayService extends IService<DeviceDataDay> {
}
