/*
 * Classifies a pipe network as sewage, stormwater or combined under keys 1 to 3.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineNetworkTypeEnum implements IBaseEnum {

    WS(1, "污水管网"),
    YS(2, "雨水管网"),
    HS(3, "雨污合流");

    private Integer type;
    private String name;

    LineNetworkTypeEnum(Integer type, String name) {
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
