/*
 * Describes discharge flow forms under keys 1 to 3: free outflow, submerged at normal water level,
 * or tidally affected.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum FlowFormEnum implements IBaseEnum {

    ZI_YOU(1, "自由出流"),
    CHANG_SHUI_WEI(2, "常水位淹没"),
    CHAO_XI(3, "潮汐影响")
    ;

    private Integer type;
    private String name;

    FlowFormEnum(Integer type, String name) {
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
