/*
 * Maps device maker codes 1 to 4 to Chinese display labels, with 4 covering any other maker.
 * getKey unboxes the stored Integer and getValue returns the label.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum DeviceManufacturerEnum implements IBaseEnum {
    HIKVISION(1, "海康威视"),
    DAHUA(2, "大华"),
    UNIVIEW(3, "宇视"),
    OTHER(4, "其他")
    ;

    private final Integer key;
    private final String value;

    DeviceManufacturerEnum(Integer key, String value) {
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
