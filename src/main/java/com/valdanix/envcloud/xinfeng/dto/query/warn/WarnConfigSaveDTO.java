/*
 * Request body for saving one device's warning settings: the device id plus a single nested object
 * that holds the level list. Lombok generates accessors, and its equals and hashCode also compare
 * the fields inherited from BaseDTO.
 */
package com.valdanix.envcloud.xinfeng.dto.query.warn;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigLevelListDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "预警配置")
@EqualsAndHashCode(callSuper = true)
@Data
public class WarnConfigSaveDTO extends BaseDTO {

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "预警等级列表")
    private WarnConfigLevelListDTO warnConfigLevelListDTO;

}
