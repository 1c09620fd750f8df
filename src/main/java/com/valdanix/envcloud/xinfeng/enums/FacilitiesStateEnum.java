/*
 * Lists facility construction states under keys 1 to 5: built, under construction, pending
 * abandonment, abandoned and other.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum FacilitiesStateEnum implements IBaseEnum{

    YI_JIAN(1,"已建"),
    ZAI_JIAN(2,"在建"),
    DAI_FEI(3,"待废"),
    YI_FEI(4,"已废"),
    OTHER(5,"其他")
    ;

    private Integer type;
    private String name;

    FacilitiesStateEnum(Integer type, String name) {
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
