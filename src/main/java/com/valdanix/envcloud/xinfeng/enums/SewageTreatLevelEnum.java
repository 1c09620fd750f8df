/*
 * Sewage treatment levels one to three as IBaseEnum entries, with the key equal to the level
 * number and the value its Chinese label.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum SewageTreatLevelEnum implements IBaseEnum {

    ONE(1,"一级"),TWO(2,"二级"),THREE(3,"三级");

    private Integer type;
    private String name;

    SewageTreatLevelEnum(Integer type,String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.type;
    }
}
