/*
 * Satellite-monitoring service on MyBatis-Plus whose one extra call lists satellite data between
 * start and end times given as strings.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.SatelliteData;
import com.valdanix.envcloud.xinfeng.dto.response.basic.SatelliteDataDTO;

import java.util.List;

/**
 * 卫星监测表出层
 *
 */
public interface SatelliteDataService extends IService<SatelliteData> {

    List<SatelliteDataDTO> satelliteDataList(String startTime, String endTime);
}
