/*
 * Describes one SMS send in typed form: comma-joined phone numbers, a signature enum, a
 * message-type enum and a map of template parameters. Lombok builds equals, hashCode and toString
 * from all four fields, and the accessors simply read and write them.
 */
package com.valdanix.envcloud.xinfeng.dto.sms;

import com.valdanix.envcloud.xinfeng.enums.SmsFormWorkEnum;
import com.valdanix.envcloud.xinfeng.enums.SmsSignName;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Map;

/**
 * 短信发送模板
 */
@EqualsAndHashCode
@ToString
public class SmsRequest {

    /**
     *       电话字符串 用英文逗号连接  151,121
     */
    private String phones;
    /**
     * 签名
     */
    private SmsSignName signName;

    /**
     *     模板对应的参数
     */

    private Map<String,String> templateParamMap;
    /**
     * 短信类型
     */
    private SmsFormWorkEnum type;


    public String getPhones() {
        return phones;
    }


    public SmsSignName getSignName() {
        return signName;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through it alter this
     * request's parameters and its equality.
     */
    public Map<String, String> getTemplateParamMap() {
        return templateParamMap;
    }

    public SmsFormWorkEnum getType() {
        return type;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }


    public void setSignName(SmsSignName signName) {
        this.signName = signName;
    }


    /**
     * Keeps the caller's map reference, so later edits to that map show up in this request.
     */
    public void setTemplateParamMap(Map<String, String> templateParamMap) {
        this.templateParamMap = templateParamMap;
    }

    public void setType(SmsFormWorkEnum type) {
        this.type = type;
    }
}
