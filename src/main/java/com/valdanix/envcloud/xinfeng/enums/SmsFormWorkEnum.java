/*
 * Holds SMS templates, each constant carrying a key, a sign name returned by getValue, the message
 * text and a template code. The text has an @code@ marker where the verification code goes.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum SmsFormWorkEnum implements IBaseEnum {

    VALID_CODE(0,"示例科技","验证码:@code@，5分钟内有效。验证码提供给他人可能导致安全风险，请勿转发或泄露。","SMS_243541274");

    private final int value;
    private final String name;
    private final String content;
    private final String code;

    SmsFormWorkEnum(int value, String name, String content, String code) {
        this.value = value;
        this.name = name;
        this.content = content;
        this.code = code;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.value;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
