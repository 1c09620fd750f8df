/*
 * Two event categories, river (1) and pipe network (2), with Chinese labels. They are mutable
 * through public setters and have lookups between a label and its key.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 事件类型
 */
public enum EventTypeEnum  implements IBaseEnum {

	RIVER(1,"河道"),
    PIPE(2,"管网");

	private Integer key;
	private String value;

	EventTypeEnum(Integer key, String value){
		this.key = key;
		this.value = value;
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
	 * Returns 1 for "河道" and 2 for "管网"; any other label, or null, returns null.
	 */
	public static Integer getTypeByValue(String value){
		Integer result=null;
		EventTypeEnum[] enums = EventTypeEnum.values();
		for (int i=0;i<enums.length;i++) {
			EventTypeEnum item = enums[i];
			if(item.getValue().equals(value)){
				result=item.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * Unboxes key for the == test, so null throws NullPointerException; any key other than 1 or 2
	 * returns null.
	 */
	public static String getNameByKey(Integer key){
		String result=null;
		EventTypeEnum[] enums = EventTypeEnum.values();
		for (int i=0;i<enums.length;i++) {
			EventTypeEnum item = enums[i];
			if(item.getKey()==key){
				result=item.getValue();
				break;
			}
		}
		return result;
	}
}
