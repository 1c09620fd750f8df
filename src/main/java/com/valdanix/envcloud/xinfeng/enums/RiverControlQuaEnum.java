package com.valdanix.envcloud.xinfeng.enums;

public enum RiverControlQuaEnum implements IBaseEnum {

    I(1,"I类"),
    II(2,"II类"),
    III(3,"III类"),
    IV(4,"IV类"),
    V(5,"V类");

    private Integer type;
    private String name;

    RiverControlQuaEnum(Integer type,String name) {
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
