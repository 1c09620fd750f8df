/*
 * Single SMS sign name constant for IBaseEnum, key 0, whose getValue returns the same sign text
 * that SmsFormWorkEnum.VALID_CODE stores as its name.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum SmsSignName implements IBaseEnum {

    XINFENG(0,"示例科技");

    private final int value;
    private final String name;

    SmsSignName(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.value;
    }
}
