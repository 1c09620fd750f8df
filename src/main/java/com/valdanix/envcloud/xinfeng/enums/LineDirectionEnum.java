/*
 * Gives a line's flow direction: key 0 runs from start point to end point and key 1 from end point
 * to start point. Keys here start at 0, not at 1.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineDirectionEnum implements IBaseEnum {

    POSITIVE(0,"起点到终点"),
    REVERSE(1,"终点到起点")
    ;

    private Integer type;
    private String name;

    LineDirectionEnum(Integer type, String name) {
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
