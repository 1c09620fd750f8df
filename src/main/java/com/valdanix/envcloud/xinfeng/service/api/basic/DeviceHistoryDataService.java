/*
 * History-data service on MyBatis-Plus offering a paged listing, an unpaged curve list, two
 * condition-based pages and a statistic-analysis page, all driven by the same history query DTO.
 * Each page has an export pair: one method yields easypoi ExcelExportEntity column definitions and
 * its sibling yields rows as maps, which match the column and data arguments of easypoi's
 * map-based export.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceHisDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataQueryPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceDataCurveDTO;

import java.util.List;
import java.util.Map;

/**
 * 设备历史数据表出层
 *
 */
public interface DeviceHistoryDataService extends IService<DeviceHistoryData> {

    IPage<DeviceDataCurveDTO> listPage(DeviceHisDataQueryDTO query);

    List<DeviceDataCurveDTO> curveList(DeviceHisDataQueryDTO query);

    IPage<DataQueryPageDTO> genConditionDataPage(DeviceHisDataQueryDTO query);

    IPage<DataQueryPageDTO> genConditionCpPage(DeviceHisDataQueryDTO query);


    /**
     * 统计分析-> 设备/环境数据
     *
     * @param deviceHisDataQueryDTO
     */

    IPage<DataQueryPageDTO> statisticAnalysisPage(DeviceHisDataQueryDTO deviceHisDataQueryDTO);

    /** 通用条件数据查询页面 @see#{com.valdanix.envcloud.xinfeng.dto.response.basic.DataQueryPageDTO}
     * 导出用
     */
    List<ExcelExportEntity> getConditionDataPageList(DeviceHisDataQueryDTO query);

    /**
     * easypoi looks up each cell by the column entity's key, so these map keys must match the keys
     * from getConditionDataPageList.
     */
    List<Map<String,Object>> getConditionDataPageListMap(DeviceHisDataQueryDTO query);

    List<ExcelExportEntity> getConditionCpPageList(DeviceHisDataQueryDTO query);

    /**
     * Keys must match those from getConditionCpPageList.
     */
    List<Map<String,Object>> getConditionCpPageListMap(DeviceHisDataQueryDTO query);

    /**
     * 统计分析-> 设备/环境数据
     * 导出excel
     *
     * @param deviceHisDataQueryDTO
     */

    List<ExcelExportEntity> getStatisticAnalysisPageList(DeviceHisDataQueryDTO deviceHisDataQueryDTO);

    /**
     * Keys must match those from getStatisticAnalysisPageList.
     */
    List<Map<String, Object>> getStatisticAnalysisPageListMap(DeviceHisDataQueryDTO deviceHisDataQueryDTO);

    /**
     * 获取导出实体对象
     * 历史数据
     * @return
     */
    List<ExcelExportEntity> getListPageExportList(DeviceHisDataQueryDTO queryDTO);

    /**
     * Keys must match those from getListPageExportList.
     */
    List<Map<String, Object>> getListPageExportListMap(DeviceHisDataQueryDTO deviceHisDataQueryDTO);
}
