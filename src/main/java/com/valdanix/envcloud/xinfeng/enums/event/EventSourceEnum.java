/*
 * Sources an event can come from, keyed 1–3 with Chinese labels, plus lookups between a label and
 * its key. Unlike the other event enums, its fields are final and it has no setters.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 告警事件来源
 */
public enum EventSourceEnum implements IBaseEnum {

	WARNING(1,"监测预警"),
	PATROL(2,"巡检打卡"),
	REPORT(3,"直接上报")
	;

	private final Integer key;
	private final String value;
	EventSourceEnum(Integer key, String value){
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the key of the matching label, e.g. "巡检打卡" gives 2; a null or unknown label gives
	 * null.
	 */
	public static Integer getTypeByName(String value){
		Integer result=null;
		EventSourceEnum[] types = EventSourceEnum.values();
		for (int i=0;i<types.length;i++) {
			EventSourceEnum type = types[i];
			if(type.getValue().equals(value)){
				result=type.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * The == compares an int with an Integer, so type is unboxed and null throws
	 * NullPointerException; an unknown type returns null.
	 */
	public static String getNameByType(Integer type){
		String result=null;
		EventSourceEnum[] types = EventSourceEnum.values();
		for (int i=0;i<types.length;i++) {
			EventSourceEnum item = types[i];

			if(item.getKey()==type){
				result=item.getValue();
				break;
			}
		}
		return result;
	}
	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public int getKey() {
		return this.key;
	}
}
