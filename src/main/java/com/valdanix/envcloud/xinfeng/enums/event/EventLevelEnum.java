/*
 * Event severity levels 1 and 2 with Chinese labels, plus two linear lookups between a label and
 * its key. The fields are non-final and have public setters, so a change made through a setter is
 * seen by every user of that constant.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 事件等级
 */
public enum EventLevelEnum implements IBaseEnum{

	/*一般*/
	URGENT(1,"一般"),
	/*紧急*/
	WEIGHT(2,"紧急");

	private Integer key;
	private String value;

	EventLevelEnum(Integer type, String name){
		this.key = type;
		this.value = name;
	}

	@Override
	public int getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns the key of the first label equal to value, e.g. "紧急" gives 2; a null or unknown
	 * label gives null.
	 */
	public static Integer getTypeByValue(String value){
		Integer result=null;
		EventLevelEnum[] enums = EventLevelEnum.values();
		for (int i=0;i<enums.length;i++) {
			EventLevelEnum item = enums[i];
			if(item.getValue().equals(value)){
				result=item.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * key is unboxed for the == test, so a null key throws NullPointerException; an unknown key
	 * returns null.
	 */
	public static String getNameByKey(Integer key){
		String result=null;
		EventLevelEnum[] enums = EventLevelEnum.values();
		for (int i=0;i<enums.length;i++) {
			EventLevelEnum item = enums[i];
			if(item.getKey()==key){
				result=item.getValue();
				break;
			}
		}
		return result;
	}
}
