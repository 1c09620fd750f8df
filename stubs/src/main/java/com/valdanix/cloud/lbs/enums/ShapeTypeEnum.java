// Stand-in for the maker's map-service type com.valdanix.cloud.lbs.enums.ShapeTypeEnum: the shapes a geometry may have.
package com.valdanix.cloud.lbs.enums;

public enum ShapeTypeEnum {
    POINT("point"),
    LINE("line"),
    POLYLINE("polyline"),
    POLYGON("polygon"),
    RECTANGLE("rectangle"),
    CIRCLE("circle");

    private final String key;

    ShapeTypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The shape with that key, null when none has it. */
    public static ShapeTypeEnum getByKey(String key) {
        for (ShapeTypeEnum value : values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
