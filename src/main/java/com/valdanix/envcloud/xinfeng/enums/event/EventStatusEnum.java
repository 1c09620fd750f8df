/*
 * Event statuses keyed 1–5 with Chinese labels, plus linear lookups between a label and its key.
 * Fields have public setters, so a change made through them applies to the constant everywhere in
 * the running program.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 事件状态
 */
public enum EventStatusEnum implements IBaseEnum {

    TO_BE_DISPOSED(1,"待派发"),
    PROCESSING(2,"处置中"),
    FINISHED(3,"已完成"),
    REVOKED(4,"已撤销"),
    CONFIRMING(5,"待确认");//上报人员确认


    private Integer key;
    private String value;

    EventStatusEnum(Integer key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * getKey unboxes this field, so setting it to null makes getKey throw.
     */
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
     * Scans in declaration order with equals, e.g. "处置中" gives 2; a null or unknown label gives
     * null.
     */
    public static Integer getTypeByValue(String value){
        Integer result=null;
        EventStatusEnum[] enums = EventStatusEnum.values();
        for (int i=0;i<enums.length;i++) {
            EventStatusEnum item = enums[i];
            if(item.getValue().equals(value)){
                result=item.getKey();
                break;
            }
        }
        return result;
    }

    /**
     * key is unboxed for ==, so null throws NullPointerException; keys outside 1–5 return null.
     */
    public static String getNameByKey(Integer key){
        String result=null;
        EventStatusEnum[] enums = EventStatusEnum.values();
        for (int i=0;i<enums.length;i++) {
            EventStatusEnum item = enums[i];
            if(item.getKey()==key){
                result=item.getValue();
                break;
            }
        }
        return result;
    }
}
