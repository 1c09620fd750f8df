/*
 * Codes 1–8 for monitoring device models, each with its Chinese label, exposed through the
 * IBaseEnum key and value getters.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

public enum DeviceTypeEnum implements IBaseEnum {
    /**
     * VideoRelationEnum lists these same labels at keys 8–15, so a key here is not the same number
     * there: GW_LL_YW is 1 here and 8 there.
     */
    GW_LL_YW(1,"排水管网流量液位监测仪"),
    YW_SZ(2,"原位水质监测仪"),
    YGS_NL(3,"一杆式内涝监测站"),
    GW_YW(4,"排水管网液位计"),
    ZH_SZ(5,"综合水质监测仪"),
    ZN_JG(6,"智能井盖"),
    HD_LL(7,"河道流量计"),
    YGS_PK(8,"一杆式排口监测仪")
    ;

    private final Integer key;
    private final String value;

    DeviceTypeEnum(Integer key, String value) {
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
