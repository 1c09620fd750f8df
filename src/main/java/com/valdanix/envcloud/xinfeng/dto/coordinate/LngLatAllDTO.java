/*
 * Result of converting one shape's points into wgs84, bd09 and gcj02 strings, each separated by
 * semicolons.
 */
package com.valdanix.envcloud.xinfeng.dto.coordinate;

import lombok.Data;

@Data
public class LngLatAllDTO {
    /**
     * 形状类型
     * @see com.valdanix.cloud.lbs.enums.ShapeTypeEnum
     */
    private String shapeType;

    private String wgs84;

    private String bd09;

    private String gcj02;
}
