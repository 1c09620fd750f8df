/*
 * Wraps JTS LineSegment. Both methods turn each SegmentLatLon into a segment with longitude as x
 * and latitude as y, then ask JTS for an intersection point. Segments that only touch at an
 * endpoint therefore count as intersecting.
 */
package com.valdanix.envcloud.xinfeng.util;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineSegment;

/**
 * 线段相交判断
 */
public class GisCheckUtils {

    private GisCheckUtils() {
    }

    /**
     * 两线段的交点, 不相交时为null
     */
    public static LatLon getIntersectPoint(SegmentLatLon one, SegmentLatLon two) {
        Coordinate c = toSegment(one).intersection(toSegment(two));
        return c == null ? null : new LatLon(c.getX(), c.getY());
    }

    /**
     * 两线段是否相交
     */
    public static boolean segIntersect(SegmentLatLon one, SegmentLatLon two) {
        return toSegment(one).intersection(toSegment(two)) != null;
    }

    private static LineSegment toSegment(SegmentLatLon s) {
        // Longitude goes first, so a returned x maps back to lon.
        return new LineSegment(s.getStartLatLon().getLon(), s.getStartLatLon().getLat(),
                s.getEndLatLon().getLon(), s.getEndLatLon().getLat());
    }
}
