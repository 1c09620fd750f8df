// Stand-in for the maker's map-service type com.valdanix.cloud.lbs.enums.CoordtypeEnum: the coordinate systems
// (gps = WGS-84, baidu = BD-09, gaode = GCJ-02).
package com.valdanix.cloud.lbs.enums;

public enum CoordtypeEnum {
    gps("wgs84"),
    baidu("bd09"),
    gaode("gcj02");

    private final String key;

    CoordtypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The coordinate system with that key, null when none has it. */
    public static CoordtypeEnum getByKey(String key) {
        for (CoordtypeEnum value : values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
