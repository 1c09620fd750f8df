/*
 * Holds device warning counts as boxed integers that are only set and read here; no check ties the
 * released and unreleased counts to the total.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 设备预警情况
 **/
@Data
@Schema(description = "设备预警情况")
public class DeviceWarnConditionDTO {
    @Schema(description = "溢流风险次数")
    @Parameter(description = "溢流风险次数")
    private Integer overFlowRisk;

    @Schema(description = "预警总数")
    @Parameter(description = "预警总数")
    private Integer warnCount;

    @Schema(description = "已解除预警总数")
    @Parameter(description = "已解除预警总数")
    private Integer cancelWarnCount;

    @Schema(description = "未解除预警总数")
    @Parameter(description = "未解除预警总数")
    private Integer unCancelWarnCount;
}
