/*
 * Names the monitored data points: water-quality readings take types 0 to 5 and weather readings
 * take 6 to 9, and each has a type number, a string code and a display memo. The static lookups
 * scan values() in declaration order and return null when no type matches. getList copies all
 * constants into a new list.
 */
package com.valdanix.envcloud.xinfeng.enums;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

/**
 * Jackson writes each constant as a JSON object built from its getters (type, code and memo)
 * instead of as its constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DataPointTypeEnum {

    /**
     * 水温
     */
    W_TEMPERATURE(0, "WTemperature", "水温"),

    /**
     * COD
     */
    W_COD(1, "WCOD", "COD"),

    /**
     * 在线氨氮
     */
    W_NITROGEN(2, "WNitrogen", "在线氨氮"),

    /**
     * pH值
     */
    W_PH(3, "WPH", "pH值"),

    /**
     * 水浊度
     */
    W_TURBIDITY(4, "WTurbidity", "悬浮物"),

    /**
     * 电池电压 水质
     */
    W_BATTERY_VOLTAGE(5, "电池电压", "电池电压"),

    /**
     * 环境温度
     */
    M_TEMPERATURE(6, "Mtemperature", "温度"),

    /**
     * 环境湿度
     */
    M_HUMIDITY(7, "Mhumidity", "湿度"),

    /**
     * 降雨量
     */
    M_PRECIPITATION(8, "Mprecipitation", "单位时间雨量"),

    /**
     * 电池电压 气象
     */
    M_BATTERY_VOLTAGE(9, "电池电压", "电池电压");

    DataPointTypeEnum(Integer type, String code, String memo) {
        this.type = type;
        this.code = code;
        this.memo = memo;
    }

    private final Integer type;
    private final String code;
    private final String memo;

    /**
     * The two battery-voltage constants share the code 电池电压, so types 5 and 9 return the same
     * string and a code cannot identify a constant. A null type matches nothing and returns null.
     */
    public static String getCodeByType(Integer type) {
        for (DataPointTypeEnum enums : DataPointTypeEnum.values()) {
            if (enums.getType().equals(type)) {
                return enums.getCode();
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getCodeByType but returns the constant itself: type 8 gives
     * M_PRECIPITATION and type 10 gives null.
     */
    public static DataPointTypeEnum getEnumByType(Integer type) {
        for (DataPointTypeEnum enums : DataPointTypeEnum.values()) {
            if (enums.getType().equals(type)) {
                return enums;
            }
        }
        return null;
    }
    /**
     * Returns a fresh mutable list in declaration order, so callers may add or remove entries
     * without touching the enum.
     */
    public static List<DataPointTypeEnum> getList(){
        List<DataPointTypeEnum> list = Lists.newArrayList();
        list.addAll(Arrays.asList(DataPointTypeEnum.values()));
        return list;
    }

    public Integer getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

}
