/*
 * Names the GIS geometry categories point, line and polygon under keys 1 to 3. findByKey turns a
 * stored key back into its constant.
 */
package com.valdanix.envcloud.xinfeng.enums;

/**
 * GIS 几何类别
 */
public enum GisCategoryEnum implements IBaseEnum {
	
	/**
	 * 点
	 */
	POINT(1, "点"),
	/**
	 * 线
	 */
	LINE(2, "线"),
	/**
	 * 面
	 */
	POLYGON(3, "面");

	private final Integer key;
	private final String value;

	GisCategoryEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public int getKey() {
		return key;
	}
	
	@Override
	public boolean isShow() {
		return true;
	}

	@Override
	public String getValue() {
		return value;
	}
	
	/**
	 * 通过key查找
	 */
	public static GisCategoryEnum findByKey(Integer key) {
		for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
			// The int key is boxed so that equals can compare it with the Integer argument. A null
			// or unknown key falls through the loop and returns null.
			if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
				return typeEnum;
			}
		}
		return null;
	}
	
}
