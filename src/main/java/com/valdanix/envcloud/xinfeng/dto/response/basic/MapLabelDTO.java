/*
 * Map bookmark owned by a user. It keeps longitude in x and latitude in y as Strings rather than
 * numbers. equals and hashCode also compare the BaseDTO fields.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 地图书签
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "地图书签")
public class MapLabelDTO extends BaseDTO {

    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "书签名")
    private String labelName;
    @Schema(description = "经度")
    private String x;
    @Schema(description = "纬度")
    private String y;
    @Schema(description = "状态")
    private Integer status;
}
