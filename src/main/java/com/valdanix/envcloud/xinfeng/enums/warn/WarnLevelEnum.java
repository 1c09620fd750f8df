/*
 * Alarm levels: codes 1 to 3 for levels one to three, and 4 for any other level. getKey returns
 * the unboxed code and getValue returns the label.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum WarnLevelEnum implements IBaseEnum {
    ONE_LEVEL(1, "一级"),
    TWO_LEVEL(2, "二级"),
    THREE_LEVEL(3, "三级"),
    OTHER_LEVEL(4, "其他")
    ;

    private final Integer key;
    private final String value;

    WarnLevelEnum(Integer key, String value) {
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
