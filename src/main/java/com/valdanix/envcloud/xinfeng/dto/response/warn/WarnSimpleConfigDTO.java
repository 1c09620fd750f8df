/*
 * Holds a compact warning setting (an id, a level, the factor it applies to and its warning value
 * as text) as a Lombok data object with generated accessors, equals and hashCode.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class WarnSimpleConfigDTO {
    @Schema(description = "id")
    private String id;
    @Schema(description = "预警等级")
    @Parameter(description = "预警等级")
    private Integer warnLevel;
    @Schema(description = "超标因子")
    @Parameter(description = "超标因子")
    private String warnFactor;
    @Schema(description = "预警值")
    @Parameter(description = "预警值")
    private String warnValue;
}
