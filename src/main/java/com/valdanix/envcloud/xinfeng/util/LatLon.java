package com.valdanix.envcloud.xinfeng.util;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 经纬度点
 */
@Data
@AllArgsConstructor
public class LatLon {

    /**
     * 经度
     */
    private Double lon;
    /**
     * 纬度
     */
    private Double lat;
}
