/*
 * Two LatLon endpoints. GisCheckUtils reads the longitude and latitude of both and unboxes them,
 * so none of these may be null there.
 */
package com.valdanix.envcloud.xinfeng.util;

import lombok.Data;

/**
 * 经纬度线段
 */
@Data
public class SegmentLatLon {

    private LatLon startLatLon;
    private LatLon endLatLon;
}
