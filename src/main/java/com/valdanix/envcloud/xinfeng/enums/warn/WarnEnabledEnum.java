/*
 * Enabled flag for alarm settings: 0 means disabled and 1 means enabled. getKey returns the
 * unboxed code and getValue returns the display label.
 */
package com.valdanix.envcloud.xinfeng.enums.warn;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum WarnEnabledEnum implements IBaseEnum {
    DISABLED(0, "停用"),
    ENABLED(1, "启用")
    ;

    private final Integer key;
    private final String value;

    WarnEnabledEnum(Integer key, String value) {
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
