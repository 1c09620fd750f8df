/*
 * One page row of alarm settings. It holds a device's identity, the object the device is linked
 * to, its online and enabled flags, and its per-level alarm settings. relationType and relationId
 * identify the linked object together, and relationName is for display.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 告警配置分页: 设备及其各级告警配置
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "告警配置分页")
public class WarnConfigPageDTO extends BaseDTO {

    @Schema(description = "设备名称")
    private String name;

    @Schema(description = "设备编码")
    private String code;

    @Schema(description = "设备类型")
    private Integer type;

    @Schema(description = "所属监测系统")
    private Integer monitorSystem;

    @Schema(description = "关联对象类型")
    private Integer relationType;

    @Schema(description = "关联对象id")
    private String relationId;

    @Schema(description = "关联对象名称")
    private String relationName;

    /**
     * Boolean wrappers, so online and enabled can be null when not set.
     */
    @Schema(description = "是否在线")
    private Boolean online;

    @Schema(description = "是否启用")
    private Boolean enabled;

    /**
     * A single object that holds the settings of every level, not a list of per-level objects.
     */
    @Schema(description = "各级告警配置")
    private WarnConfigLevelListDTO warnConfigLevelListDTO;
}
