package com.valdanix.envcloud.xinfeng.service.api.event;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.event.Event;
import com.valdanix.envcloud.xinfeng.dto.query.event.EventQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.EventSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventGisDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventSummaryDTO;

import java.util.Collection;
import java.util.List;

/**
 * 事件管理
 */
public interface EventService extends IService<Event> {
    /**
     * 功能：事件分页列表
     * 输入：eventQueryDTO
     */
    IPage<EventDTO> centerPage(EventQueryDTO eventQueryDTO);

    /**
     * 功能：事件列表
     */
    List<EventDTO> getList(String tenantId);

    /**
     * 功能：根据事件id删除
     */
    boolean delete(Collection<String> ids);

    /**
     * 功能：事件详情
     */
    EventDTO detail(String id);

    /**
     * 功能：事件上报
     * 输入：eventSaveDTO
     */
    boolean eventReport(EventSaveDTO eventSaveDTO);

    /**
     * 功能：事件统计
     */
    EventSummaryDTO summaryStatistics(String userId, String startTime, String endTime);

    /**
     * 功能：待处理事件页
     */
    IPage<EventDTO> pendingPage(EventQueryDTO eventQueryDTO);

    /**
     * 功能：我上报的事件页
     */
    IPage<EventDTO> minePage(EventQueryDTO eventQueryDTO);

    /**
     * 功能：已处理事件页
     */
    IPage<EventDTO> processedPage(EventQueryDTO eventQueryDTO);

    /**
     * 功能：事件GIS列表
     */
    List<EventGisDTO> getGisList(EventQueryDTO eventQueryDTO);
}
