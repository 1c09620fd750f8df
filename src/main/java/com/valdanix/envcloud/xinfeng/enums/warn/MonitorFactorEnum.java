/*
 * Lists each monitor factor with a numeric key, a code string equal to the constant's own name,
 * and a Chinese display label. The keys 1 to 16 are the same as those of the matching constants in
 * FactorUnitEnum and WarnTypeEnum. getNameByKey turns a stored numeric key back into its label.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 监测因子枚举
 */
public enum MonitorFactorEnum implements IBaseEnum {
    /**
     * 溶解氧标识
     */
    RJY(1, "RJY", "溶解氧"),
    /**
     * 透明度标识
     */
    TMD(2, "TMD", "透明度"),
    /**
     * 氨氮标识
     */
    ND(3, "ND", "氨氮"),
    /**
     * ORP
     */
    ORP(4, "ORP", "ORP"),
    /**
     * COD
     */
    COD(5, "COD", "COD"),
    /**
     * PH
     */
    PH(6, "PH", "PH"),
    /**
     * 电导率
     */
    DDL(7, "DDL", "电导率"),
    /**
     * 流量
     */
    FLOW(8, "FLOW", "流量"),
    /**
     * 流速
     */
    SPEED(9, "SPEED", "流速"),
    /**
     * 液位深度
     */
    LIQUID_LEVEL(10, "LIQUID_LEVEL", "液位深度"),
    /**
     * 水位
     */
    WATER_LEVEL(11, "WATER_LEVEL", "水位"),
    /**
     * 倾斜角度
     */
    TILT_ANGLE(12, "TILT_ANGLE", "倾斜角度"),
    /**
     * 电池状态
     */
    BATTERY_STATE(13, "BATTERY_STATE", "电池状态"),
    /**
     * 井盖状态
     */
    COVER_STATE(14, "COVER_STATE", "井盖状态"),
    /**
     * 雨量
     */
    RAIN_FALL(15, "RAIN_FALL", "雨量"),
    /**
     * 积涝深度
     */
    WATERLOG_DEPTH(16, "WATERLOG_DEPTH", "积涝深度");

    private final Integer key;
    private final String value;
    /**
     * The display label is read through getName(); it differs from the enum's built-in name(), for
     * example RJY.getName() is "溶解氧" while RJY.name() is "RJY".
     */
    private final String name;

    MonitorFactorEnum (Integer key, String value, String name){
        this.key = key;
        this.value = value;
        this.name = name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    public String getName(){
        return this.name;
    }

    /**
     * Scans values() in declaration order and returns the label of the first constant whose key
     * matches, for example 3 gives "氨氮"; a key outside 1 to 16, such as 0, finds no match and
     * returns null, so callers must handle null.
     */
    public static String getNameByKey(int key){
        MonitorFactorEnum[] monitorFactorEnums = MonitorFactorEnum.values();
        for(MonitorFactorEnum factorEnum: monitorFactorEnums){
            if(key == factorEnum.getKey()){
                return factorEnum.getName();
            }
        }
        // Reached only when no constant has the given key.
        return null;
    }
}
