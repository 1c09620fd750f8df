/*
 * Carries one warning threshold configuration for a device as a response body, with Lombok
 * generating its accessors and the Swagger annotations describing each field in the API docs.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also compare the fields inherited from BaseDTO, so two configs with the
 * same warning fields but different base fields are not equal; this matters when instances go into
 * sets or serve as map keys.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "预警配置")
public class WarnConfigDTO extends BaseDTO {
	/**
	 * 预警类别 1-数据预警 2-设备预警
	 */
	@Schema(description = "预警类别 1-数据预警 2-设备预警")
	@Parameter(description = "预警类别 1-数据预警 2-设备预警")
	private Integer warnCategory;
	/**
	 * 预警类型
	 */
	@Schema(description = "预警类型")
	@Parameter(description = "预警类型")
	private Integer warnType;
	/**
	 * 预警类型状态
	 */
	@Schema(description = "预警类型状态")
	@Parameter(description = "预警类型状态")
	private Integer warnTypeStatus;
	/**
	 * 预警来源
	 */
	@Schema(description = "预警来源")
	@Parameter(description = "预警来源")
	private Integer warnFrom;
	/**
	 * 设备id
	 */
	@Schema(description = "设备id")
	@Parameter(description = "设备id")
	private String deviceId;
	/**
	 * 预警等级
	 */
	@Schema(description = "预警等级")
	@Parameter(description = "预警等级")
	private Integer warnLevel;
	/**
	 * 预警因子
	 */
	@Schema(description = "超标因子")
	@Parameter(description = "超标因子")
	private String warnFactor;
	/**
	 * 预警值
	 */
	@Schema(description = "预警值")
	@Parameter(description = "预警值")
	private String warnValue;

	/**
	 * 是否启用
	 */
	@Schema(description = "是否启用 1-启用 0-停用")
	@Parameter(description = "是否启用 1-启用 0-停用")
	private Boolean enabled;
}
