/*
 * Classifies what a pipe carries under keys 1 to 4: industrial wastewater, domestic sewage,
 * rainwater or other.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineCarrierNatureEnum implements IBaseEnum {

    GYFS(1, "工业废水"),
    SHWS(2, "生活污水"),
    YS(3, "雨水"),
    OTHER(4, "其他");

    private Integer type;
    private String name;

    LineCarrierNatureEnum(Integer type, String name) {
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
