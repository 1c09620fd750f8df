/*
 * Names the masking kinds used by Desensitized and masks a string for each one; blank input comes
 * back unchanged, and LICENSE_NUMBER shares the default rule with CUSTOM.
 */
package com.valdanix.envcloud.framework.lite.base.enums;

import cn.hutool.core.util.StrUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 脱敏相关
 *
 **/
public enum SensitiveType {
    PERSON_NAME, // 人名

    IDENTIFICATION_NUMBER, // 证件编号

    LICENSE_NUMBER, // 牌照编号

    MOBILE_PHONE_NUMBER, // 手机号

    TELEPHONE_NUMBER, // 固定电话

    EMAIL, // 电子邮箱

    BANK_CARD_NUMBER, //银行卡号

    CUSTOM; // 自定义

    public String desensitized(String value) {
        if (StringUtils.isBlank(value)) {
            return value;
        }
        int length = StringUtils.length(value);
        switch (this) {
            case PERSON_NAME: {
                return StrUtil.hide(value, 1, length);
            }
            case IDENTIFICATION_NUMBER: {
                // Needs 18 word characters in a row; it keeps characters 1, 5 to 12 and 18, and
                // text without such a run comes back unchanged.
                return value.replaceAll("(\\w)\\w{3}(\\w{8})\\w{5}(\\w)", "$1***$2*****$3");
            }
            case MOBILE_PHONE_NUMBER: {
                // Keeps the first three and last four characters, so 13812345678 becomes
                // 138****5678.
                return StrUtil.hide(value, 3, length - 4);
            }
            case TELEPHONE_NUMBER: {
                return StrUtil.hide(value, 4, length - 4);
            }
            case EMAIL: {
                return value.replaceAll("(\\w{1,3})\\w*(\\@\\w*)", "$1***$2");
            }
            case BANK_CARD_NUMBER: {
                return StrUtil.hide(value, 6, length - 4);
            }
            default: {
                return StrUtil.hide(value, length / 3, length / 3 * 2);
            }
        }
    }
}
