/*
 * Gives each warning type a numeric key and a Chinese warning label. The keys 1 to 16 follow the
 * same factor order as MonitorFactorEnum and FactorUnitEnum, so one stored key can pick a factor,
 * its unit and its warning label.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 告警类型枚举
 */
public enum WarnTypeEnum implements IBaseEnum {
    /**
     * 溶解氧预警
     */
    RJY(1, "溶解氧预警"),
    /**
     * 透明度预警
     */
    TMD(2, "透明度预警"),
    /**
     * 氨氮预警
     */
    ND(3, "氨氮预警"),
    /**
     * ORP预警
     */
    ORP(4, "ORP预警"),
    /**
     * COD预警
     */
    COD(5, "COD预警"),
    /**
     * PH预警
     */
    PH(6, "PH预警"),
    /**
     * 电导率预警
     */
    DDL(7, "电导率预警"),
    /**
     * 流量预警
     */
    FLOW(8, "流量预警"),
    /**
     * 流速预警
     */
    SPEED(9, "流速预警"),
    /**
     * 液位深度预警
     */
    LIQUID_LEVEL(10, "液位深度预警"),
    /**
     * 水位预警
     */
    WATER_LEVEL(11, "水位预警"),
    /**
     * 倾斜角度预警
     */
    TILT_ANGLE(12, "倾斜角度预警"),
    /**
     * 电池状态预警
     */
    BATTERY_STATE(13, "电池状态预警"),
    /**
     * 井盖状态预警
     */
    COVER_STATE(14, "井盖状态预警"),
    /**
     * 雨量预警
     */
    RAIN_FALL(15, "雨量预警"),
    /**
     * 积涝深度预警
     */
    WATERLOG_DEPTH(16, "积涝深度预警");

    private final Integer key;
    private final String value;

    WarnTypeEnum(Integer key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int getKey() {
        // Unboxes the key, which each constant sets from a non-null literal in the constructor.
        return this.key;
    }
}
