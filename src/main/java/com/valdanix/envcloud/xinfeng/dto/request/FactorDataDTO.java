/*
 * One reading in a device push: the factor name, its value and the time it was measured.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 单个因子数据
 */
@Data
@Schema(description = "因子数据")
public class FactorDataDTO {

    @Schema(description = "监测因子")
    private String factor;
    /**
     * value is a string, so numeric readings arrive unparsed.
     */
    @Schema(description = "因子值")
    private String value;
    @Schema(description = "数据时间")
    private LocalDateTime dataTime;
}
