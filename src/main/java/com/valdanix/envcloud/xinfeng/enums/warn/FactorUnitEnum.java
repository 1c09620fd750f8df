/*
 * Maps each monitored factor to a numeric key and a display unit, with an empty unit for PH,
 * BATTERY_STATE and COVER_STATE; keys 1 to 16 belong to the same constant names in
 * MonitorFactorEnum and WarnTypeEnum.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 单位枚举
 */
public enum FactorUnitEnum implements IBaseEnum {
    /**
     * 溶解氧
     */
    RJY(1, "mg/L"),
    /**
     * 透明度
     */
    TMD(2, "cm"),
    /**
     * 氨氮
     */
    ND(3, "mg/L"),
    /**
     * ORP
     */
    ORP(4, "mV"),
    /**
     * COD
     */
    COD(5, "mg/L"),
    /**
     * PH
     */
    PH(6, ""),
    /**
     * 电导率
     */
    DDL(7, "ms/cm"),
    /**
     * 流量
     */
    FLOW(8, "m³/s"),
    /**
     * 流速
     */
    SPEED(9, "m/s"),
    /**
     * 液位深度
     */
    LIQUID_LEVEL(10, "m"),
    /**
     * 水位
     */
    WATER_LEVEL(11, "m"),
    /**
     * 倾斜角度
     */
    TILT_ANGLE(12, "°"),
    /**
     * 电池状态
     */
    BATTERY_STATE(13, ""),
    /**
     * 井盖状态
     */
    COVER_STATE(14, ""),
    /**
     * 雨量
     */
    RAIN_FALL(15, "mm/h"),
    /**
     * 积涝深度
     */
    WATERLOG_DEPTH(16, "m");

    /**
     * Set once by the constructor from literal arguments, so no constant has a null key or unit.
     */
    private Integer key;
    private String value;
    FactorUnitEnum(Integer key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int getKey() {
        // Unboxes the Integer key; every constant passes a literal, so this never sees null.
        return this.key;
    }
}
