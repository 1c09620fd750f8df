/*
 * Maps DeviceHistoryData rows and adds two curve queries that share one DeviceHisDataQueryDTO
 * filter.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceHisDataQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 监测因子采集数据--历史 Mapper 接口
 * </p>
 */
public interface DeviceHistoryDataMapper extends BaseMapper<DeviceHistoryData> {

    /**
     * Adds paging through the page argument; curveList below runs the same filter and returns all
     * matching rows.
     */
    IPage<DeviceHistoryData> curvePage(@Param("page") Page<DeviceHistoryData> page, @Param("query") DeviceHisDataQueryDTO dto);

    List<DeviceHistoryData> curveList(@Param("query") DeviceHisDataQueryDTO dto);

}
