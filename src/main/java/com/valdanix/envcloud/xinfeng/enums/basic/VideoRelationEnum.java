/*
 * Keys for anything a video can be linked to: 1–7 repeat the object kinds of DeviceRelationEnum,
 * and 8–15 repeat the device models of DeviceTypeEnum, shifted up by seven.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 视频关联对象类型枚举
 */
public enum VideoRelationEnum implements IBaseEnum {

    POINT(1,"窨井"),
    LINE(2,"管线"),
    NLD(3,"内涝点"),
    RIVER(4,"河道"),
    PUMP(5,"泵站"),
    SEWAGE(6,"污水处理厂"),
    OUT_LET(7,"排口"),
    /**
     * A DeviceTypeEnum key maps here by adding 7, e.g. YGS_PK is 8 there and 15 here.
     */
    GW_LL_YW(8,"排水管网流量液位监测仪"),
    YW_SZ(9,"原位水质监测仪"),
    YGS_NL(10,"一杆式内涝监测站"),
    GW_YW(11,"排水管网液位计"),
    ZH_SZ(12,"综合水质监测仪"),
    ZN_JG(13,"智能井盖"),
    HD_LL(14,"河道流量计"),
    YGS_PK(15,"一杆式排口监测仪")
    ;
    private final Integer key;
    private final String value;

    VideoRelationEnum(Integer key, String value) {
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
