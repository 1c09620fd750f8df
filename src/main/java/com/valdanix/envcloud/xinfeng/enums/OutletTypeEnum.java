/*
 * Classifies an outlet's discharge as rainwater, sewage, combined or other under keys 1 to 4.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum OutletTypeEnum implements IBaseEnum {

    YS(1, "雨水"),
    WS(2, "污水"),
    HS(3, "雨污合流"),
    OTHER(4, "其他");

    private Integer type;
    private String name;

    OutletTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }
}
