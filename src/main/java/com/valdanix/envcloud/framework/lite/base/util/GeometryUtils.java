/*
 * Converts between the string-based GeometryDTO and JTS geometries in both directions.
 * transferToGeometry splits the lngLats text into coordinates, checks each pair, then builds a
 * point, line string or polygon by shape type, closing polygon rings through constructCoordinates.
 * transferFromGeometry joins a geometry's coordinates back into the same lng,lat;lng,lat text and
 * names the shape. The coordinate type is only checked for being present; no conversion between
 * coordinate systems happens.
 */
package com.valdanix.envcloud.framework.lite.base.util;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.envcloud.framework.lite.base.dto.GeometryDTO;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.springframework.util.Assert;

public class GeometryUtils {

    /**
     * dto转jtsgeometry
     */
    public static Geometry transferToGeometry(GeometryDTO geometryDTO) {
        if (Objects.isNull(geometryDTO)) {
            return null;
        }
        String shapeType = geometryDTO.getShapeType();
        String coordinateType = geometryDTO.getCoordinateType();
        String lngLats = geometryDTO.getLngLats();
        // Any blank part yields null instead of an error.
        if (StringUtils.isBlank(shapeType) ||
                StringUtils.isBlank(coordinateType) ||
                StringUtils.isBlank(lngLats)) {
            return null;
        }

        // 数据校验
        Geometry geometry = null;
        // For 1,2;3,4 this gives the pairs (1,2) and (3,4); a trailing semicolon is dropped by
        // String.split.
        String[] lngLatArray = lngLats.split(";");
        List<Coordinate> coordinates = Lists.newArrayList();
        for (String lngLat : lngLatArray) {
            String[] lngLatArr = lngLat.split(",");
            // Spring's Assert throws IllegalArgumentException with this message, so one bad pair
            // rejects the whole input.
            Assert.isTrue(lngLatArr.length == 2, "经纬度只能为经度,纬度的格式");
            String lngString = lngLatArr[0];
            String latString = lngLatArr[1];
            Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString),
                    "经纬度只是能是数字格式");
            double lng = NumberUtils.toDouble(lngString);
            double lat = NumberUtils.toDouble(latString);
            coordinates.add(new Coordinate(lng, lat));
        }
        if (CollectionUtils.isNotEmpty(coordinates)) {
            // Lower-cased so that POLYGON and polygon select the same shape; a shape with no case
            // below leaves geometry null.
            ShapeTypeEnum shapeTypeEnum = ShapeTypeEnum.getByKey(geometryDTO.getShapeType().toLowerCase());
            GeometryFactory geometryFactory = new GeometryFactory();
            switch (shapeTypeEnum) {
                case POINT:
                    // Coordinates after the first are ignored for a point.
                    geometry = geometryFactory.createPoint(coordinates.get(0));
                    break;
                case LINE:
                case POLYLINE:
                    geometry = geometryFactory.createLineString(coordinates.stream().toArray(Coordinate[]::new)) ;
                    break;
                case POLYGON:
                    // JTS rings must be closed, so the first point is appended when missing; for
                    // example 0,0;1,0;1,1 becomes four points ending at 0,0.
                    geometry = geometryFactory.createPolygon(constructCoordinates(coordinates.stream().toArray(Coordinate[]::new)));
                    break;
            }
        }
        return geometry;
    }

    /**
     * jtsgeometry转dto
     */
    public static GeometryDTO transferFromGeometry(Geometry geometry) {
        if (Objects.isNull(geometry)) {
            return null;
        }
        // 构建经纬度集合
        String lngLats = Arrays.stream(geometry.getCoordinates())
                .map(coordinate -> coordinate.getX() + "," + coordinate.getY())
                .collect(Collectors.joining(";"));
        // 构建返回值
        GeometryDTO geometryDTO = new GeometryDTO();
        // Always tagged with the gps key, whatever system the input used.
        geometryDTO.setCoordinateType(CoordtypeEnum.gps.getKey());
        geometryDTO.setLngLats(lngLats);
        // JTS type names; LINE input comes back as POLYLINE, and any other type leaves shapeType
        // null.
        switch (geometry.getGeometryType()) {
            case "Point":
                geometryDTO.setShapeType(ShapeTypeEnum.POINT.getKey());
                break;
            case "LineString":
                geometryDTO.setShapeType(ShapeTypeEnum.POLYLINE.getKey());
                break;
            case "Polygon":
                geometryDTO.setShapeType(ShapeTypeEnum.POLYGON.getKey());
                break;
        }
        return geometryDTO;
    }

    /**
     * 多边形的首尾坐标必须相同，未闭合时在末尾补上起点坐标
     */
    private static Coordinate[] constructCoordinates(Coordinate[] coordinates) {
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        // Exact double comparison, so a last point that differs only by rounding still gets a
        // closing copy.
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        Coordinate[] newCoordinates = new Coordinate[coordinates.length + 1];
        System.arraycopy(coordinates, 0, newCoordinates, 0, coordinates.length);
        // A new Coordinate is appended so that the ring does not hold the same object twice.
        newCoordinates[coordinates.length] = new Coordinate(first.getX(), first.getY());
        return newCoordinates;
    }
}
