/*
 * Lists pipe-network appendage kinds under keys 1 to 12 with Chinese labels, such as inspection
 * wells, rainwater grates, septic tanks and outlets.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum AppendantEnum implements IBaseEnum{
    JCJ(1,"检查井"),
    YLK(2,"预留口"),
    JXJ(3,"检修井"),
    CXJ(4,"冲洗井"),
    YB(5,"雨水篦"),
    HFC(6,"化粪池"),
    WB(7,"污篦"),
    JSK(8,"进水口"),
    CSK(9,"出水口"),
    LG(10,"立管"),
    FG(11,"方沟"),
    WSCLC(12,"污水处理厂")
    ;

    private Integer type;
    private String name;

    AppendantEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        // The label comes from the name field, but the inherited name() still returns the constant
        // name, such as JCJ.
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }
}
