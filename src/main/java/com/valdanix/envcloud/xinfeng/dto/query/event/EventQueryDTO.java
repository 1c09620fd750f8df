/*
 * Paged event filter covering category, level, source, status, division, related object, handlers,
 * keyword and a date range, using the same codes stored on Event. Because callSuper is false,
 * equals and hashCode ignore the inherited current and size fields.
 */
package com.valdanix.envcloud.xinfeng.dto.query.event;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 事件分页/列表请求体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class EventQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;
    /**
     * userId is a single user, while userIdList narrows by handlers, and this class does not
     * relate the two.
     */
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "事件大类 1河道 2管网")
    private Integer type;
    @Schema(description = "事件小类")
    private Integer smallType;
    @Schema(description = "事件等级 1一般 2紧急")
    private Integer level;
    @Schema(description = "事件来源 1监测预警 2巡检打卡 3直接上报")
    private Integer eventSource;
    @Schema(description = "事件状态 1待派发 2处置中 3已完成 4已撤销 5待确认")
    private Integer status;
    @Schema(description = "行政区划id")
    private String divisionId;
    /**
     * A single text value is matched against the event code or the event name.
     */
    @Schema(description = "关键字(编号/名称)")
    private String keyword;
    @Schema(description = "所属对象id")
    private String itemId;
    @Schema(description = "所属对象类型 1设备 2窨井 3管网 4内涝点 5河道 6泵站 7污水处理厂 8排口")
    private Integer itemType;
    @Schema(description = "处置人员id集合")
    private List<String> userIdList;
    /**
     * The dates are plain strings rather than date types, so this class does no parsing or range
     * check.
     */
    @Schema(description = "开始日期 yyyy-MM-dd")
    private String startDate;
    @Schema(description = "结束日期 yyyy-MM-dd")
    private String endDate;
}
