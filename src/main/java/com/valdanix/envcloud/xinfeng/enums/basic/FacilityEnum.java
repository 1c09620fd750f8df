/*
 * Facility kinds keyed 3–7, matching keys 3–7 of DeviceRelationEnum. Each carries an upper-case
 * code as value and a Chinese label as name, and getNameByKey turns a stored key back into that
 * label.
 */
package com.valdanix.envcloud.xinfeng.enums.basic;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * FacilityEnum
 * 设施类型枚举
 */
public enum FacilityEnum implements IBaseEnum {
	/** 内涝点 */
	WATERLOGGING_POINT(3,"WATERLOGGING_POINT","内涝点"),
	/** 河道 */
	RIVER(4,"RIVER","河道"),
    /** 泵站 */
    PUMP_STATION(5,"PUMP_STATION","泵站"),
    /** 污水处理厂 */
    SEWAGE_TREATMENT(6,"SEWAGE_TREATMENT","污水处理厂"),
    /** 排口 */
    OUTLET(7,"OUTLET","排口");

	private final Integer key;
	/**
	 * Holds the upper-case code string, not the label, so callers wanting display text must use
	 * getName.
	 */
	private final String value;
	private final String name;

	FacilityEnum(Integer key,String value,String name) {
		this.key = key;
		this.value = value;
		this.name = name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public int getKey() {
		return this.key;
	}

	public String getName() {
		return name;
	}


	/**
	 * Scans the five constants in order; e.g. 5 gives "泵站", while 1 or any key outside 3–7 gives
	 * null.
	 */
	public static String getNameByKey(int key) {
		for (FacilityEnum value : FacilityEnum.values()) {
			if(key == value.getKey()){
				return value.getName();
			}
		}
		return null;
	}
}
