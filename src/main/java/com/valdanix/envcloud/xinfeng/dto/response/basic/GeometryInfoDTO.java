/*
 * Describes one map geometry as three strings, a coordinate type, a coordinate text and a point,
 * line or polygon kind, held in a mutable bean with value-based equality, hashing and text form.
 * The strings are stored as given and not parsed here.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 地图返回信息
 */
@Schema(description = "地图信息")
public class GeometryInfoDTO {
    /**
     * required = true only marks the field in the generated API documentation; the setter still
     * accepts null.
     */
    @Parameter(description = "地图类型",required = true)
    @Schema(description = "地图类型")
    private String coordType;

    /**
     * The coordinates stay one unparsed string, and equals compares it character by character, so
     * the same points written with other spacing or precision count as different.
     */
    @Parameter(description = "经纬度",required = true)
    @Schema(description = "经纬度")
    private String lngLats;


    @Parameter(description = "点，线，面类型")
    @Schema(description = "点，线，面类型")
    private String type;

    public String getCoordType() {
        return coordType;
    }

    public String getLngLats() {
        return lngLats;
    }

    public String getType() {
        return type;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setLngLats(String lngLats) {
        this.lngLats = lngLats;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GeometryInfoDTO)) return false;
        final GeometryInfoDTO other = (GeometryInfoDTO) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass narrows which
        // types it will match.
        if (!other.canEqual(this)) return false;
        final Object this$coordType = this.getCoordType();
        final Object other$coordType = other.getCoordType();
        if (this$coordType == null ? other$coordType != null : !this$coordType.equals(other$coordType)) return false;
        final Object this$lngLats = this.getLngLats();
        final Object other$lngLats = other.getLngLats();
        if (this$lngLats == null ? other$lngLats != null : !this$lngLats.equals(other$lngLats)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GeometryInfoDTO;
    }

    @Override
    public int hashCode() {
        // With all three fields null the hash is ((1 * 59 + 43) * 59 + 43) * 59 + 43, that is 102,
        // then 6061, then 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $coordType = this.getCoordType();
        result = result * PRIME + ($coordType == null ? 43 : $coordType.hashCode());
        final Object $lngLats = this.getLngLats();
        result = result * PRIME + ($lngLats == null ? 43 : $lngLats.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    /**
     * Null fields print as null, for example GeometryInfoDTO(coordType=null, lngLats=null,
     * type=null) on a fresh instance.
     */
    public String toString() {
        return "GeometryInfoDTO(coordType=" + this.getCoordType() + ", lngLats=" + this.getLngLats() + ", type=" + this.getType() + ")";
    }
}
