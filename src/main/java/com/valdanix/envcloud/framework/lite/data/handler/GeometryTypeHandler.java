/*
 * Converts JTS geometries to and from database columns for MyBatis, choosing the wire format on
 * each call from the product name the connection reports. For MySQL, values travel as a byte array
 * holding a 4-byte SRID followed by little-endian 2D WKB. For every other database they travel as
 * a three-attribute SYSGEO.ST_GEOMETRY struct of SRID, WKB blob and a numeric type code. Writing
 * goes through setNonNullParameter, which for structs first rebuilds collections with
 * forceGeometryCollection and codes the type with geoType. The three read overloads share the two
 * fromResult methods, which parse the WKB and put the stored SRID back on the geometry.
 */
package com.valdanix.envcloud.framework.lite.data.handler;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedTypes;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.InputStreamInStream;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.jdbc.DatabaseDriver;

/**
 * Registered for Geometry; the MyBatis base class handles null parameters itself, so
 * setNonNullParameter never sees null, while the read methods may still receive null or empty
 * column values.
 */
@MappedTypes(Geometry.class)
public class GeometryTypeHandler extends BaseTypeHandler<Geometry> {
    private static final Logger log = LoggerFactory.getLogger(GeometryTypeHandler.class);

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Geometry parameter, JdbcType jdbcType) throws SQLException {
        DatabaseMetaData metaData = ps.getConnection().getMetaData();
        String databaseProductName = metaData.getDatabaseProductName();
        // Resolved on every call and not cached, so one handler instance can serve connections to
        // different databases; any product name that does not resolve to MYSQL falls into the
        // struct branch.
        DatabaseDriver databaseDriver = DatabaseDriver.fromProductName(databaseProductName);
        if (Objects.equals(databaseDriver, DatabaseDriver.MYSQL)) {
            byte[] geoBytes = new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN, false).write(parameter);          // 这里要注意SRID相关的设定，显然这个Writer没有考虑，实际使用中一定要按需处理
            // The 4 leading bytes are the SRID slot that fromResult(byte[]) reads back; they are
            // left at zero, so a geometry written here reads back with SRID 0 whatever its own
            // SRID was.
            byte[] tmpBytes = new byte[geoBytes.length + 4];
            tmpBytes[3] = (byte) 0;
            tmpBytes[2] = (byte) 0;
            tmpBytes[1] = (byte) 0;
            tmpBytes[0] = (byte) 0;
            System.arraycopy(geoBytes, 0, tmpBytes, 4, geoBytes.length);
            ps.setBytes(i, tmpBytes);
        } else {
            // JTS multi-geometries are GeometryCollection subclasses, so they are rebuilt here as
            // plain collections, and geoType then yields 7 for them rather than 4 to 6.
            parameter = forceGeometryCollection(parameter);
            int srid = parameter.getSRID();
            // 按坐标是否带Z值决定写出维度(getDimension为拓扑维度, 不超过2)
            Coordinate coordinate = parameter.getCoordinate();
            // Only the first coordinate is checked: a Z value there selects 3D output, otherwise
            // 2D; an empty geometry has no coordinate and is written as 2D.
            WKBWriter wkbWriter = new WKBWriter(coordinate != null && !Double.isNaN(coordinate.getZ()) ? 3 : 2, ByteOrderValues.LITTLE_ENDIAN);
            byte[] wkb = wkbWriter.write(parameter);
            int type = this.geoType(parameter.getGeometryType());
            Connection connection = ps.getConnection();
            Blob wkbObj = connection.createBlob();
            // JDBC blob positions start at 1, so this fills the blob from its first byte.
            wkbObj.setBytes(1, wkb);
            // The attribute order srid, blob, type must match the indexes that fromResult(Struct)
            // reads.
            Struct struct = connection.createStruct("SYSGEO.ST_GEOMETRY", new Object[]{srid, wkbObj, type});
            ps.setObject(i, struct);
        }
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, String columnName) throws SQLException {
        DatabaseMetaData metaData = rs.getStatement().getConnection().getMetaData();
        String databaseProductName = metaData.getDatabaseProductName();
        DatabaseDriver databaseDriver = DatabaseDriver.fromProductName(databaseProductName);
        if (Objects.equals(databaseDriver, DatabaseDriver.MYSQL)) {
            return this.fromResult(rs.getBytes(columnName));
        } else {
            return this.fromResult((Struct) rs.getObject(columnName));
        }
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        DatabaseMetaData metaData = rs.getStatement().getConnection().getMetaData();
        String databaseProductName = metaData.getDatabaseProductName();
        DatabaseDriver databaseDriver = DatabaseDriver.fromProductName(databaseProductName);
        if (Objects.equals(databaseDriver, DatabaseDriver.MYSQL)) {
            return this.fromResult(rs.getBytes(columnIndex));
        } else {
            return this.fromResult((Struct) rs.getObject(columnIndex));
        }
    }

    @Override
    public Geometry getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        DatabaseMetaData metaData = cs.getConnection().getMetaData();
        String databaseProductName = metaData.getDatabaseProductName();
        DatabaseDriver databaseDriver = DatabaseDriver.fromProductName(databaseProductName);
        if (Objects.equals(databaseDriver, DatabaseDriver.MYSQL)) {
            return this.fromResult(cs.getBytes(columnIndex));
        } else {
            return this.fromResult((Struct) cs.getObject(columnIndex));
        }
    }

    /**
     * Parses the struct form: the first attribute is cast to int for the SRID and the second is
     * streamed as WKB, while the type code is not read because the WKB already carries the type. A
     * null struct or null blob gives null; any failure, including a wrong attribute type, surfaces
     * as a RuntimeException.
     */
    private Geometry fromResult(Struct struct) {
        if (Objects.isNull(struct)) {
            return null;
        }
        try {
            // 源表字段为ST_GEOMETRY时，对应Struct的属性有3个
            // 依次为srid，blob，geototype
            Object[] objs = struct.getAttributes();
            int srid = (int) objs[0];
            Object wkbObj = objs[1];
            if (wkbObj == null) {
                return null;
            }
            // Try-with-resources closes the blob stream even when parsing fails.
            try (InputStream in = ((Blob) wkbObj).getBinaryStream()) {
                InputStreamInStream wkb = new InputStreamInStream(in);
                WKBReader wkbReader = new WKBReader();
                Geometry g = wkbReader.read(wkb);
                g.setSRID(srid);
                return g;
            }
        } catch (Exception e) {
            // 干脆点直接抛出runtime算了
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the MySQL layout written above: 4 SRID bytes, then WKB. Null or empty input gives
     * null. A non-empty array shorter than 5 bytes fails on an array index with an exception that
     * is not wrapped, since only ParseException is caught.
     */
    private Geometry fromResult(byte[] bytes) {
        if (ArrayUtils.isEmpty(bytes)) {
            return null;
        } else {
            try {
                byte[] sridBytes = new byte[4];
                System.arraycopy(bytes, 0, sridBytes, 0, 4);                        // 先把4个SRID的byte取出来
                // Byte 4 is the WKB byte-order flag, and the SRID prefix is read in that same
                // order: with prefix bytes 01 02 00 00 and a flag of 1 (little endian), srid = 1 +
                // (2 << 8) = 513, while with flag 0 the same bytes give (1 << 24) + (2 << 16) =
                // 16908288.
                boolean bigEndian = bytes[4] == (byte) 0;                       // 是否大端
                int srid = 0;
                if (bigEndian) {
                    for (byte sridByte : sridBytes) {
                        srid = (srid << 8) + (sridByte & 0xff);                 // 大端处理方式
                    }
                } else {
                    for (int i = 0; i < sridBytes.length; i++) {
                        srid += (sridBytes[i] & 0xff) << (8 * i);               // 小端处理方式
                    }
                }
                byte[] wkb = new byte[bytes.length - 4];
                System.arraycopy(bytes, 4, wkb, 0, wkb.length);                 // 以下就是正常的解析wkb的流程
                WKBReader wkbReader = new WKBReader();
                Geometry g = wkbReader.read(wkb);
                g.setSRID(srid);
                return g;
            } catch (ParseException e) {
                // 干脆点直接抛出runtime算了
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Maps a JTS type name, compared case-insensitively, to the struct's type code from 0 to 7;
     * any other name gives -1, which is passed into the struct unchanged.
     */
    private int geoType(String geometryType) {
        if ("POINT".equalsIgnoreCase(geometryType)) {
            return 0;
        } else if ("LINESTRING".equalsIgnoreCase(geometryType)) {
            return 1;
        } else if ("LINEARRING".equalsIgnoreCase(geometryType)) {
            return 2;
        } else if ("POLYGON".equalsIgnoreCase(geometryType)) {
            return 3;
        } else if ("MULTIPOINT".equalsIgnoreCase(geometryType)) {
            return 4;
        } else if ("MULTILINESTRING".equalsIgnoreCase(geometryType)) {
            return 5;
        } else if ("MULTIPOLYGON".equalsIgnoreCase(geometryType)) {
            return 6;
        } else {
            return "GEOMETRYCOLLECTION".equalsIgnoreCase(geometryType) ? 7 : -1;
        }
    }

    /**
     * Only collections are rebuilt: each empty member is swapped for an empty GeometryCollection,
     * non-empty members are kept as they are, and the input's SRID is copied explicitly onto the
     * new collection. Any other geometry is returned unchanged.
     */
    private Geometry forceGeometryCollection(Geometry jtsGeom) {
        if (jtsGeom instanceof GeometryCollection) {
            GeometryCollection gc = (GeometryCollection) jtsGeom;
            Geometry[] components = new Geometry[gc.getNumGeometries()];
            for (int i = 0; i < gc.getNumGeometries(); i++) {
                Geometry component = gc.getGeometryN(i);
                if (component.isEmpty()) {
                    components[i] = jtsGeom.getFactory().createGeometryCollection(null);
                } else {
                    components[i] = component;
                }
            }

            Geometry geometryCollection = jtsGeom.getFactory().createGeometryCollection(components);
            geometryCollection.setSRID(jtsGeom.getSRID());
            return geometryCollection;
        }
        return jtsGeom;
    }
}
