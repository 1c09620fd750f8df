/*
 * Lists how a pipe is laid under keys 1 to 8: direct burial, rectangular, round or arched trench,
 * civil-defence works, duct blocks, casing, or other.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineLayWayEnum implements IBaseEnum {

    ZHI_MAI(1, "直埋"),
    JXGG(2, "矩形管沟"),
    YXGG(3, "圆形管沟"),
    GXGG(4, "拱形管沟"),
    REN_FANG(5, "人防"),
    GUAN_KUAI(6, "管块"),
    TAO_GUAN(7, "套管（管埋）"),
    OTHER(8, "其他");

    private Integer type;
    private String name;

    LineLayWayEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }
}
