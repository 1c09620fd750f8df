package com.valdanix.envcloud.xinfeng.service.impl.basic;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataDay;
import com.valdanix.envcloud.xinfeng.mapper.basic.DeviceDataDayMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataDayService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 设备日数据 服务实现类
 * </p>
 */
@Service
public class DeviceDataDayServiceImpl extends ServiceImpl<DeviceDataDayMapper, DeviceDataDay> implements DeviceDataDayService {

}
