/*
 * Yes/no flag for IBaseEnum, where key 1 means 是 (yes) and key 2 means 否 (no), so the false case
 * is 2, not 0.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum PatDoorEnum implements IBaseEnum {

    TRUE(1,"是"),
    FALSE(2,"否");

    private Integer type;
    private String name;

    PatDoorEnum(Integer type,String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.type;
    }
}
