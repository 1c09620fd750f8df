/*
 * Well cover materials keyed 1 to 4 for IBaseEnum: marble tile, composite, cast iron and concrete
 * (砼), with getValue returning the Chinese label.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum WellTextureEnum implements IBaseEnum{

    DLS(1,"大理石砖"),
    FHCL(2,"复合材料"),
    ZT(3,"铸铁"),
    TONG(4,"砼");

    private final Integer type;
    private final String name;

    WellTextureEnum(Integer type,String name){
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
