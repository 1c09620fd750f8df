/*
 * Converts JTS Geometry values to and from a byte layout of a four-byte SRID followed by WKB, for
 * MyBatis columns mapped to JdbcType.OTHER. Writing produces 2D little-endian WKB behind a zero
 * SRID prefix. All three read overloads pass the column bytes to fromResult, which decodes the
 * prefix and then parses the remaining WKB.
 */
package com.valdanix.envcloud.xinfeng.domain.handler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Geometry类型转换器
 **/
@MappedTypes(Geometry.class)
@MappedJdbcTypes(JdbcType.OTHER)
public class GeometryTypeHandler extends BaseTypeHandler<Geometry> {

    private static final Logger log = LoggerFactory.getLogger(GeometryTypeHandler.class);

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Geometry parameter, JdbcType jdbcType) throws SQLException {
        if (Objects.nonNull(parameter)) {
            // Two output dimensions, little-endian, and no SRID inside the WKB itself, so the
            // four-byte prefix is the only place an SRID appears.
            byte[] geometryBytes = new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN, false).write(parameter);
            byte[] bytes = new byte[geometryBytes.length + 4];
            // the first four bytes hold the SRID, written as 0
            bytes[0] = 0;
            bytes[1] = 0;
            bytes[2] = 0;
            bytes[3] = 0;
            System.arraycopy(geometryBytes, 0, bytes, 4, geometryBytes.length);
            ps.setBytes(i, bytes);
        }
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return fromResult(rs.getBytes(columnName));
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return fromResult(rs.getBytes(columnIndex));
    }

    @Override
    public Geometry getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return fromResult(cs.getBytes(columnIndex));
    }

    /**
     * Returns null for a null column value or a ParseException, which is logged rather than
     * thrown; input shorter than five bytes fails on the copies instead.
     */
    private Geometry fromResult(byte[] bytes) {
        Geometry geometry = null;
        if (Objects.nonNull(bytes)) {
            try {
                // SRID 4字节
                byte[] sridBytes = new byte[4];
                System.arraycopy(bytes, 0, sridBytes, 0, 4);
                // 字节序 1字节 0|1 0为大端序
                boolean bigEndian = bytes[4] == 0;
                int srid = 0;
                if (bigEndian) {
                    for (byte sridByte : sridBytes) {
                        // Big-endian, most significant byte first: prefix 0x00,0x00,0x01,0x02
                        // gives (1<<8)+2 = 258.
                        srid = (srid << 8) + (sridByte & 0xFF);
                    }
                } else {
                    for (int i = 0; i < sridBytes.length; i++) {
                        // Little-endian, byte i shifted by 8*i: prefix 0x02,0x01,0x00,0x00 also
                        // gives 2+(1<<8) = 258.
                        srid += (sridBytes[i] & 0xff) << (8 * i);
                    }
                }
                WKBReader wkbReader = new WKBReader();
                byte[] wkb = new byte[bytes.length - 4];
                System.arraycopy(bytes, 4, wkb, 0, wkb.length);
                // The copied WKB starts at the order flag, so the reader detects the byte order
                // itself.
                geometry = wkbReader.read(wkb);
                // A value written by setNonNullParameter reads back with SRID 0.
                geometry.setSRID(srid);
            } catch (ParseException e) {
                log.error("GeometryTypeHandler\u8f6c\u6362\u7c7b\u578b\u5931\u8d25:{}", e.getMessage(), e);
            }
        }
        return geometry;
    }
}
