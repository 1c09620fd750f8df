/*
 * Sludge disposal methods keyed 1 to 4 for IBaseEnum: landfill, incineration, land use, and 4 for
 * "其他" (other); getValue gives the Chinese label.
 */
package com.valdanix.envcloud.xinfeng.enums;

/**
 * 泥渣处理方式
 */
public enum SludgeTreatMethodEnum implements IBaseEnum {

    TIAN_MAI(1,"填埋"),
    FEN_SHAO(2,"焚烧"),
    TU_DI(3,"土地利用"),
    OTHER(4,"其他");

    private Integer type;
    private String name;

    SludgeTreatMethodEnum(Integer type,String name) {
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
