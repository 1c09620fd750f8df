package com.valdanix.envcloud.xinfeng.service.impl.basic;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceDataMonth;
import com.valdanix.envcloud.xinfeng.mapper.basic.DeviceDataMonthMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceDataMonthService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 设备月数据 服务实现类
 * </p>
 */
@Service
public class DeviceDataMonthServiceImpl extends ServiceImpl<DeviceDataMonthMapper, DeviceDataMonth> implements DeviceDataMonthService {

}
