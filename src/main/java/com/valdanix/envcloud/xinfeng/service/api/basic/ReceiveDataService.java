/*
 * Takes in device readings, one at a time or in batches, and through makeWarn derives alarms and
 * warnings for a device from its real-time data rows.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.dto.request.ReceiveDataDTO;

import java.util.List;

/**
 * 接收数据
 *
 */
public interface ReceiveDataService {

    void batchReceiveData(List<ReceiveDataDTO> dataList);

    void receiveData(ReceiveDataDTO data);
    /**
     * 告警预警 抽取
     *
     * @param device
     * @param dataList
     */
    void makeWarn(BasicDevice device, List<DeviceRealData> dataList);
}
