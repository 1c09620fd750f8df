/*
 * Carries one batch SMS send as three flat strings: comma-joined phone numbers, comma-joined
 * signatures and template parameters already serialized to JSON. Lombok generates equals, hashCode
 * and toString over all three fields.
 */
package com.valdanix.envcloud.xinfeng.dto.sms;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 批量短信发送对象
 */
@EqualsAndHashCode
@ToString
public class SmsArray {

    /**
     *       phoneArrayStr: 手机号，用英文逗号连接
     *
     *       signNameArrayStr: 签名，用英文逗号连接
     *
     *       templateParamStr: 模板参数的 JSON 字符串
     */

    private String phoneArrayStr;
    private String signNameArrayStr;
    private String templateParamStr;

    public String getPhoneArrayStr() {
        return phoneArrayStr;
    }

    public String getSignNameArrayStr() {
        return signNameArrayStr;
    }

    public String getTemplateParamStr() {
        return templateParamStr;
    }

    /**
     * The setters store values unchanged, with no splitting, trimming or JSON check, so callers
     * must supply each string in the format described above.
     */
    public void setPhoneArrayStr(String phoneArrayStr) {
        this.phoneArrayStr = phoneArrayStr;
    }

    public void setSignNameArrayStr(String signNameArrayStr) {
        this.signNameArrayStr = signNameArrayStr;
    }

    public void setTemplateParamStr(String templateParamStr) {
        this.templateParamStr = templateParamStr;
    }
}
