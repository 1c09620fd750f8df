package com.valdanix.envcloud.xinfeng.service.api.warn;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeStatisticDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeTrendDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.ScrollableDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnRecordDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WaterlogPointRecordsDTO;

import java.util.List;
import java.util.Map;

/**
* 预警记录
*/
public interface WarnRecordService extends IService<WarnRecord> {
    /**
     * 功能：根据id获取
     */
    WarnRecordDTO getById(String id);
    /**
     * 功能：获取list
     */
    List<WarnRecordDTO> list(WarnRecordQueryDTO warnRecordQueryDTO);
    /**
    * 功能：分页
     * 输入：queryDTO
    */
    IPage<WarnRecordDTO> page(WarnRecordQueryDTO queryDTO);

    /**
     * 功能：预警解除
     */
    Boolean relieve(String id);

    /**
     * 功能：预警类型统计-柱状图
     */
    List<WarnTypeStatisticDTO> warnTypeStatistic(WarnRecordQueryDTO warnRecordQueryDTO);

    /**
     * 功能：预警类型趋势-折线图
     */
    List<WarnTypeTrendDTO> warnTypeTrend(WarnRecordQueryDTO warnRecordQueryDTO);


    /**
     * 功能：获取导出实体类
     */
    List<ExcelExportEntity> getExportEntityList(WarnRecordQueryDTO queryDTO);

    /**
     * 功能：导出list<map>
     */
    List<Map<String, Object>> getDataListMap(WarnRecordQueryDTO queryDTO);

    /**
     * 功能：预警滚动记录
     */
    ScrollableDTO scrollable(String tenantId);

    /**
     * 功能：积水点预警事件记录
     */
    WaterlogPointRecordsDTO waterlogPointRecord(String tenantId, String pointId);
}
