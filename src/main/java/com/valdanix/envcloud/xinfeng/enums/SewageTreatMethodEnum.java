/*
 * Sewage station treatment methods keyed 1 to 5 for IBaseEnum: physical, chemical,
 * physico-chemical, biological, then 5 as the catch-all "其他" (other).
 */
package com.valdanix.envcloud.xinfeng.enums;

/**
 * 污水站污水处理方式
 */
public enum SewageTreatMethodEnum implements IBaseEnum {

    WU_LI(1,"物理处理"),
    HUA_XUE(2,"化学"),
    WULI_HUAXUE(3,"物理化学"),
    SHENG_WU(4,"生物处理"),
    OTHER(5,"其他");

    private Integer type;
    private String name;

    SewageTreatMethodEnum(Integer type,String name) {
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
