/*
 * Real-time data service on MyBatis-Plus that looks up a device's current reading and lists and
 * pages readings by query. It builds easypoi export columns and row maps from the same query, and
 * stores an incoming ReceiveDataDTO through saveRealData.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRealDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.ReceiveDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceRealDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.RealPageDataDTO;

import java.util.List;
import java.util.Map;

/**
 * 设备实时数据表出层
 *
 */
public interface DeviceRealDataService extends IService<DeviceRealData> {


    DeviceRealDataDTO getByDeviceId(String deviceId);

    List<DeviceRealDataDTO> list(DeviceRealDataQueryDTO query);

    IPage<RealPageDataDTO> page(DeviceRealDataQueryDTO query);

    /**
     * 获取导出实体对象
     *
     * @return
     */
    List<ExcelExportEntity> getExportEntityList(DeviceRealDataQueryDTO queryDTO);

    /**
     * Rows for the export, whose keys must match the column keys from getExportEntityList for
     * easypoi to fill the cells.
     */
    List<Map<String, Object>> getDataListMap(DeviceRealDataQueryDTO queryDTO);

    Boolean saveRealData(ReceiveDataDTO data );
}
