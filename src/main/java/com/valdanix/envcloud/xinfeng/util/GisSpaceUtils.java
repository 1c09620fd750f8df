/*
 * Converts between coordinate strings and JTS geometries through the framework's GeometryUtils.
 * getGeoLocation builds a geometry from a string for a given category. getGeometryInfoDto turns a
 * geometry back into a string with a coordinate type and a shape code.
 */
package com.valdanix.envcloud.xinfeng.util;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.envcloud.framework.lite.base.dto.GeometryDTO;
import com.valdanix.envcloud.framework.lite.base.util.GeometryUtils;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.enums.GisCategoryEnum;

import org.locationtech.jts.geom.Geometry;

/**
 * 设备、管点、管线的空间数据与经纬度串("经度,纬度;经度,纬度")互转
 */
public class GisSpaceUtils {

    private GisSpaceUtils() {
    }

    /**
     * 经纬度串转空间数据: 点、线、面按几何类别
     */
    public static Geometry getGeoLocation(GisCategoryEnum category, String lngLats) {
        if (category == null) {
            return null;
        }
        // Any category other than POINT or LINE becomes a polygon.
        ShapeTypeEnum shapeType = category == GisCategoryEnum.POINT ? ShapeTypeEnum.POINT
                : category == GisCategoryEnum.LINE ? ShapeTypeEnum.LINE : ShapeTypeEnum.POLYGON;
        // The coordinate type passed to the framework is always gps.
        return GeometryUtils.transferToGeometry(new GeometryDTO(shapeType.getKey(), CoordtypeEnum.gps.getKey(), lngLats));
    }

    /**
     * 空间数据转地图信息, type为几何类别的key(点1, 线2, 面3)
     */
    public static GeometryInfoDTO getGeometryInfoDto(String coordType, Geometry geometry) {
        GeometryDTO geometryDTO = GeometryUtils.transferFromGeometry(geometry);
        if (geometryDTO == null) {
            return null;
        }
        GeometryInfoDTO dto = new GeometryInfoDTO();
        dto.setCoordType(coordType);
        dto.setLngLats(geometryDTO.getLngLats());
        // JTS dimension is 0 for points, 1 for lines and 2 for polygons, so a line gives "2".
        // coordType is copied as given, not derived from the geometry.
        dto.setType(String.valueOf(geometry.getDimension() + 1));
        return dto;
    }
}
