/*
 * Validates a shape given as text and rewrites its points into all three coordinate systems.
 * transferToLngLatAll checks that the three fields are present and match enum constants, splits
 * lngLats on ';', and checks the piece count for the shape. It then passes the pieces to
 * generateCircleShape or generateOtherShapeType. Those helpers append to three caller-owned lists,
 * one entry per point in input order, which are joined with ';' into a LngLatAllDTO. Any failed
 * check throws IllegalArgumentException from Spring's Assert.
 */
package com.valdanix.envcloud.xinfeng.dto.coordinate;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.MapCoordinateConvertUtils;

import java.util.List;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.util.Assert;

@Data
public class LngLatBaseDTO {
    /**
     * 形状类型
     * @see ShapeTypeEnum
     */
    private String shapeType;

    /**
     * 坐标类型
     * @see CoordtypeEnum
     */
    private String coordType;

    /**
     * 经纬度
     * 点：经度,纬度
     * 其他：如果不止一个经纬度；则以“;”串起来
     */
    private String lngLats;

    /**
     * 将经纬度转成wgs84、bd09、gcj02三种经纬度类型
     */
    public LngLatAllDTO transferToLngLatAll() {
        Assert.hasText(shapeType, "形状不能为空");
        ShapeTypeEnum shapeTypeEnum = ShapeTypeEnum.getByKey(shapeType);
        Assert.notNull(shapeTypeEnum, "不支持" + shapeType + "这种形状");

        Assert.hasText(coordType, "经纬度类型不能为空");
        CoordtypeEnum coordTypeEnum = CoordtypeEnum.getByKey(coordType);
        Assert.notNull(coordTypeEnum, "不支持" + coordType + "这种经纬度类型");

        // String.split drops trailing empty pieces, so '1,2;' counts as one pair. A leading ';'
        // leaves an empty first piece, which later fails the comma check.
        Assert.hasText(lngLats, "经纬度不能为空");
        // 按;划分
        String[] lngLatStrs = lngLats.split(";");
        // Only the number of ';'-separated pieces is checked here, and each piece's format is
        // checked later. Any shape constant not named below passes with no count check.
        switch (shapeTypeEnum) {
            case POINT:
                Assert.isTrue(lngLatStrs.length == 1, "点只能一组经纬度");
                break;
            case LINE:
                Assert.isTrue(lngLatStrs.length >= 2, "多折线至少两组经纬度");
                break;
            case POLYGON:
                Assert.isTrue(lngLatStrs.length >= 3, "多边形至少三组经纬度");
                break;
            case RECTANGLE:
                Assert.isTrue(lngLatStrs.length == 4, "矩形只能四个组经纬度");
                break;
            case CIRCLE:
                // A circle is one piece of three numbers, longitude, latitude and radius, for
                // example '116.4,39.9,500'.
                Assert.isTrue(lngLatStrs.length == 1, "圆形只能为经度,纬度,半径的格式");
                break;
            default:
                break;
        }
        // The three lists are filled in lockstep, so the i-th entry of each string describes the
        // same input point.
        List<String> wgs84List = Lists.newArrayList();
        List<String> gcj02List = Lists.newArrayList();
        List<String> bd09List = Lists.newArrayList();
        if (Objects.equals(ShapeTypeEnum.CIRCLE, shapeTypeEnum)) {
            generateCircleShape(coordTypeEnum, lngLatStrs[0], wgs84List, gcj02List, bd09List);
        } else {
            generateOtherShapeType(coordTypeEnum, lngLatStrs, wgs84List, gcj02List, bd09List);
        }

        LngLatAllDTO dto = new LngLatAllDTO();
        dto.setShapeType(shapeType);
        dto.setWgs84(StringUtils.join(wgs84List, ";"));
        dto.setBd09(StringUtils.join(bd09List, ";"));
        dto.setGcj02(StringUtils.join(gcj02List, ";"));

        return dto;
    }

    /**
     * Converts each 'lng,lat' piece from the source system into the other two systems, copies the
     * source values unchanged, and appends every result to the caller's lists.
     */
    private void generateOtherShapeType(CoordtypeEnum coordTypeEnum, String[] lngLatStrs, List<String> wgs84List, List<String> gcj02List, List<String> bd09List) {
        for (String lngLatStr : lngLatStrs) {
            // 按,划分
            String[] lngLatArr = lngLatStr.split(",");
            // Exactly two comma parts are required, so '1,2,3' or '1' fails the whole call.
            Assert.isTrue(lngLatArr.length == 2, "经纬度只能为经度,纬度的格式");
            double lng = NumberUtils.toDouble(lngLatArr[0]);
            double lat = NumberUtils.toDouble(lngLatArr[1]);

            double[] bd09 = null;
            double[] wgs84 = null;
            double[] gcj02 = null;
            // The case that copies lng and lat unchanged marks the source system: gps gives wgs84,
            // baidu gives bd09 and gaode gives gcj02.
            switch (coordTypeEnum) {
                case gps:
                    wgs84 = new double[]{lng, lat};
                    gcj02 = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
                    bd09 = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
                    break;
                case baidu:
                    wgs84 = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
                    bd09 = new double[]{lng, lat};
                    gcj02 = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);
                    break;
                case gaode:
                    wgs84 = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
                    bd09 = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
                    gcj02 = new double[]{lng, lat};
                    break;
                // For any other constant all three arrays stay null, and this point is added to no
                // list.
                default:
                    break;
            }
            if (wgs84 != null) {
                // ArrayUtils.toObject boxes the doubles so that StringUtils.join can write them
                // with commas; for example, {116.4, 39.9} becomes '116.4,39.9'.
                wgs84List.add(StringUtils.join(ArrayUtils.toObject(wgs84), ","));
            }
            if (gcj02 != null) {
                gcj02List.add(StringUtils.join(ArrayUtils.toObject(gcj02), ","));
            }
            if (bd09 != null) {
                bd09List.add(StringUtils.join(ArrayUtils.toObject(bd09), ","));
            }
        }
    }

    private void generateCircleShape(CoordtypeEnum coordTypeEnum, String lngLatStr, List<String> wgs84List, List<String> gcj02List, List<String> bd09List) {
        // 按,划分
        String[] lngLatArr = lngLatStr.split(",");
        Assert.isTrue(lngLatArr.length == 3, "圆形只能为经度,纬度,半径的格式");
        double lng = NumberUtils.toDouble(lngLatArr[0]);
        double lat = NumberUtils.toDouble(lngLatArr[1]);
        double radius = NumberUtils.toDouble(lngLatArr[2]);

        double[] wgs84 = null;
        double[] gcj02 = null;
        double[] bd09 = null;
        switch (coordTypeEnum) {
            case gps:
                wgs84 = new double[]{lng, lat};
                gcj02 = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
                bd09 = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
                break;
            case baidu:
                wgs84 = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
                bd09 = new double[]{lng, lat};
                gcj02 = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);
                break;
            case gaode:
                wgs84 = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
                bd09 = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
                gcj02 = new double[]{lng, lat};
                break;
            default:
                break;
        }
        if (wgs84 != null) {
            // The radius is appended as a double, so the gps input '116.4,39.9,500' gives the
            // wgs84 string '116.4,39.9,500.0'.
            wgs84List.add(StringUtils.join(ArrayUtils.toObject(wgs84), ",") + "," + radius);
        }
        if (gcj02 != null) {
            gcj02List.add(StringUtils.join(ArrayUtils.toObject(gcj02), ",") + "," + radius);
        }
        if (bd09 != null) {
            bd09List.add(StringUtils.join(ArrayUtils.toObject(bd09), ",") + "," + radius);
        }
    }
}
