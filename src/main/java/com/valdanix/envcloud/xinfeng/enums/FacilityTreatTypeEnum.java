/*
 * Classifies treatment facilities under keys 1 to 3 as municipal sewage plants, centralized
 * industrial wastewater facilities or other.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum FacilityTreatTypeEnum implements IBaseEnum {

    CHEN_ZHEN(1, "城镇污水处理厂"),
    JI_ZHONG(2, "工业废[污]水集中处理设施"),
    OTHER(3, "其他");

    private Integer type;
    private String name;

    FacilityTreatTypeEnum(Integer type, String name) {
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
