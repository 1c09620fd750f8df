package com.valdanix.envcloud.xinfeng.dto.query.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备实时数据查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备实时数据查询条件")
public class DeviceRealDataQueryDTO extends DeviceRelationQueryDTO {
}
