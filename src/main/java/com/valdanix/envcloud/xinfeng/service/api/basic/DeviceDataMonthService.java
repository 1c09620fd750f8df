package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;

/**
 * 设备月数据表出层
 *
 */
public interface DeviceDataMonthService extends IService<DeviceDataMonth> {
}
