/*
 * Holds one row of a paged data query: identity and relation fields, an online flag, a nested
 * warning condition and a list of statistics data. Lombok generates accessors and value methods,
 * with equality also covering BaseDTO fields.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.DeviceWarnConditionDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Unlike BasicDeviceDTO, relationType has no name field beside it, and online is documented as a
 * parameter too.
 */
@Data
@Schema(description = "数据查询分页")
@EqualsAndHashCode(callSuper = true)
public class DataQueryPageDTO extends BaseDTO {
    @Schema(description = "名称")
    @Parameter(description = "名称")
    private String name;

    @Schema(description = "编码")
    @Parameter(description = "编码")
    private String code;

    @Schema(description = "关联对象类型")
    @Parameter(description = "关联对象类型")
    private Integer relationType;

    @Schema(description = "关联对象id")
    @Parameter(description = "关联对象id")
    private String relationId;

    @Schema(description = "关联对象名称")
    @Parameter(description = "关联对象名称")
    private String relationName;

    @Schema(description = "是否在线")
    @Parameter(description = "是否在线")
    private Boolean online;

    @Schema(description = "设备预警情况")
    @Parameter(description = "设备预警情况")
    private DeviceWarnConditionDTO warnConditionDTO;

    /**
     * dataList holds DeviceStatisticsDataDTO objects.
     */
    @Schema(description = "因子数据")
    @Parameter(description = "因子数据")
    private List<DeviceStatisticsDataDTO> dataList;
}
