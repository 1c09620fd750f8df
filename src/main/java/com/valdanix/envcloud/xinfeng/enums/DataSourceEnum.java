/*
 * Lists the origins of a record under keys 1 to 3 with Chinese labels: census survey, as-built
 * survey and data integration.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum DataSourceEnum implements IBaseEnum{

    PU_CHA(1,"普查"),
    JUN_GONG(2,"竣工测量"),
    ZHENG_HE(3,"数据整合")
            ;

    private Integer type;
    private String name;

    DataSourceEnum(Integer type, String name) {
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
