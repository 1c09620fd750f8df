/*
 * Steps in an event's handling, keyed 1–6 with short Chinese labels, plus two linear lookups
 * between key and label. Fields are non-final with public setters, so writing through them changes
 * the constant for every caller in the running program.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

/**
 * 事件环节
 */
public enum EventLinkEnum implements IBaseEnum {

    CREATED(1,"上报"), //已创建
    TO_BE_DISTRIBUTED(2,"派发"),//待派发
    MAINTAIN_HANDLE(3,"处置"),//运维处置
    REPORTER_CONFIRM(4,"确认"),//上报人员确认
    CLOSE(5,"结案"),//上报人员结案
    REVOKE(6,"撤销");//上报人员撤销
    private Integer key;
    private String value;

    EventLinkEnum(Integer type, String name){
        this.key = type;
        this.value = name;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * getKey unboxes this field, so it must not be set to null.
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
     * Compares labels with equals in declaration order, e.g. "派发" yields 2; a null or unmatched
     * value returns null.
     */
    public static Integer getKeyByValue(String value){
        Integer result=null;
        EventLinkEnum[] enums = EventLinkEnum.values();
        for (int i=0;i<enums.length;i++) {
            EventLinkEnum item = enums[i];

            if(item.getValue().equals(value)){
                result=item.getKey();
                break;
            }
        }
        return result;
    }
    /**
     * key is unboxed for ==, so null throws NullPointerException; an unknown key such as 0 returns
     * null.
     */
    public static String getValueByKey(Integer key){
        String result=null;
        EventLinkEnum[] enums = EventLinkEnum.values();
        for (int i=0;i<enums.length;i++) {
            EventLinkEnum item = enums[i];

            if(item.getKey()==key){
                result=item.getValue();
                break;
            }
        }
        return result;
    }
}
