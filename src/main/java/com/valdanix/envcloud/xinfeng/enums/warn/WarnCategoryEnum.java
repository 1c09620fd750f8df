/*
 * Splits alarms into two categories: code 1 for data alarms and code 2 for device alarms. getKey
 * returns the unboxed code and getValue returns the label.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum WarnCategoryEnum implements IBaseEnum {
    DATA(1, "数据预警"),
    DEVICE(2, "设备预警")
    ;

    private final Integer key;
    private final String value;

    WarnCategoryEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int getKey() {
        return this.key;
    }
}
