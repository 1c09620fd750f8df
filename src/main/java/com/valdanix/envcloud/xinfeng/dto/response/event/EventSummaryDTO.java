/*
 * Carries event statistics for a response: a list of time labels and a list of event counts, plus
 * totals for ordinary and urgent events and for each handling status, with accessors generated by
 * Lombok's @Data.
 */
package com.valdanix.envcloud.xinfeng.dto.response.event;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class EventSummaryDTO {
    @Schema(description = "时间集合")
    private List<String> timeList;
    @Schema(description = "事件数量集合")
    private List<Integer> countList;
    @Schema(description = "一般事件数量")
    private Long commonCount;
    @Schema(description = "紧急事件数量")
    private Long emergencyCount;
    @Schema(description = "待派发事件数量")
    private Long disposedCount;
    @Schema(description = "处置中事件数量")
    private Long processCount;
    @Schema(description = "已完成事件数量")
    private Long finishedCount;
    @Schema(description = "已撤销事件数量")
    private Long revokedCount;
}
