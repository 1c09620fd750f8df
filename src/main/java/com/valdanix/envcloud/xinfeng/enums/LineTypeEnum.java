/*
 * Classifies lines as non-empty pipe, empty pipe or in-well connection under keys 1 to 3.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum LineTypeEnum implements IBaseEnum {

    FEI_KONG(1,"非空管"),
    KONG(2,"空管"),
    JIN_NEI(3,"井内连线")
    ;

    private Integer type;
    private String name;

    LineTypeEnum(Integer type, String name) {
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
