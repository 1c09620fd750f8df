/*
 * Lists pipe materials under keys 1 to 13, such as PE, PVC, HDPE, ductile iron, brick, concrete,
 * steel, cast iron, galvanized pipe and ceramic. Labels are Chinese except where the Latin
 * abbreviation itself is the label.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineTextureEnum implements IBaseEnum {
    PE(1, "PE"),
    PVC(2, "PVC"),
    SJ(3, "塑胶"),
    HDPE(4, "HDPE"),
    QMZT(5, "球墨铸铁"),
    ZHUAN(6, "砖"),
    ZHUANHUN(7, "砖混"),
    ZHUANSHI(8, "砖石"),
    TONG(9, "砼"),
    GANG(10, "钢"),
    ZT(11, "铸铁"),
    DUXIN(12, "镀锌管"),
    TC(13, "陶瓷");

    private Integer type;
    private String name;

    LineTextureEnum(Integer type, String name) {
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
