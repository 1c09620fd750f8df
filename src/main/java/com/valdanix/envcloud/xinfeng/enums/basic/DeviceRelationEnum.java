/*
 * Fixed codes 1–7 for the kinds of object a device can be tied to, each paired with a Chinese
 * label and read through the IBaseEnum key and value getters.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum DeviceRelationEnum implements IBaseEnum {
    POINT(1,"窨井"),
    LINE(2,"管线"),
    NLD(3,"内涝点"),
    RIVER(4,"河道"),
    PUMP(5,"泵站"),
    SEWAGE(6,"污水处理厂"),
    OUT_LET(7,"排口")
    ;

    private final Integer key;
    private final String value;

    DeviceRelationEnum(Integer key, String value) {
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
