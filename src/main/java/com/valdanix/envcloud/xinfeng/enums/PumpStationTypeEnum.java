/*
 * Maps pump station type codes 1 to 5 to their Chinese labels through IBaseEnum, with getKey
 * giving the stored code and getValue the label.
 */
package com.valdanix.envcloud.xinfeng.enums;

/**
 * 泵站类型：1.雨水 2.污水 3.雨污合流 4.临时 5.泵闸
 */
public enum PumpStationTypeEnum implements IBaseEnum {

    YS(1,"雨水"),
    WS(2,"污水"),
    HS(3,"雨污合流"),
    LIN_SHI(4,"临时"),
    BENG_ZHA(5,"泵闸");

    private Integer type;
    private String name;

    PumpStationTypeEnum(Integer type,String name) {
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
