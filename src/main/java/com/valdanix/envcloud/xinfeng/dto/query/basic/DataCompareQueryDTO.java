/*
 * Data comparison query with two modes: query type 1 compares one device across several periods,
 * and type 2 compares several devices over a date range.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 数据比对查询条件
 */
@Data
@Schema(description = "数据比对查询条件")
public class DataCompareQueryDTO {

    @Schema(description = "查询类型 1-波形 2-多站点")
    private Integer queryType;
    @Schema(description = "时间类型 1-年 2-月 3-日")
    private Integer timeType;
    @Schema(description = "设备id(波形)")
    private String deviceId;
    @Schema(description = "设备id集合(多站点)")
    private List<String> deviceIds;
    /**
     * The entry format follows timeType: 1 gives yyyy, 2 gives yyyy-MM and 3 gives yyyy-MM-dd.
     */
    @Schema(description = "时段集合 yyyy / yyyy-MM / yyyy-MM-dd, 升序")
    private List<String> timeList;
    /**
     * startTime and endTime are plain strings, so this class does not parse them or check their
     * order.
     */
    @Schema(description = "开始日期 yyyy-MM-dd(多站点)")
    private String startTime;
    @Schema(description = "结束日期 yyyy-MM-dd(多站点)")
    private String endTime;
}
