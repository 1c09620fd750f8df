package com.valdanix.envcloud.xinfeng.dto.query.warn;

import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRelationQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备预警配置查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备预警配置查询条件")
public class WarnConfigQueryDTO extends DeviceRelationQueryDTO {
}
