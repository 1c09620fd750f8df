/*
 * Maps mobile carrier codes 1 to 3 to Chinese display labels. getKey unboxes the stored Integer,
 * so the key is read as a plain int.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum DeviceOperatorEnum implements IBaseEnum {
    CHINA_MOBILE(1, "中国移动"),
    CHINA_UNICOM(2, "中国联通"),
    CHINA_TELECOM(3, "中国电信")
    ;

    private final Integer key;
    private final String value;

    DeviceOperatorEnum(Integer key, String value) {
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
