/*
 * Maps an API outcome to a numeric code and a Chinese label: 1 for success and 0 for failure.
 * Because IBaseEnum puts @JsonValue on getKey, the JSON output carries only the number.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum ApiEnum implements IBaseEnum {
    SUCCESS(1, "成功"),
    FAIL(0, "失败");

    private final Integer code;
    private final String message;

    ApiEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getValue() {
        return message;
    }

    @Override
    public int getKey() {
        return code;
    }

    @Override
    public boolean isShow() {
        return true;
    }
}
