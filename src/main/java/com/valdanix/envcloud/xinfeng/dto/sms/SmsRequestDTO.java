/*
 * Request body for sending an SMS, where the client supplies comma-joined phones and a message
 * type while the signature is fixed on the server side. Validation rejects a null phones string or
 * type. The type defaults to VALID_CODE when the body leaves it out, and Jackson reads it through
 * the custom enum deserializer.
 */
package com.valdanix.envcloud.xinfeng.dto.sms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.valdanix.envcloud.xinfeng.enums.JacksonEnumDeserializer;
import com.valdanix.envcloud.xinfeng.enums.SmsFormWorkEnum;
import com.valdanix.envcloud.xinfeng.enums.SmsSignName;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Schema( description = "短信发送模板" )
@EqualsAndHashCode
@ToString
public class SmsRequestDTO  implements Serializable {

    /**
     *       电话字符串 用英文逗号连接  151,121
     */
    @Schema( description = "电话字符串 用英文逗号连接  151,121", required = true)
    @NotNull(message = "电话不为空")
    private String phones;
    /**
     * 短信类型
     */
    @Schema( description = "短信类型 0 注册登录", required = true)
    @JsonDeserialize(using = JacksonEnumDeserializer.class)
    @NotNull(message = "短信类型不为空")
    private SmsFormWorkEnum type = SmsFormWorkEnum.VALID_CODE;

    /**
     * 签名
     */
    @JsonIgnore
    private SmsSignName signName = SmsSignName.XINFENG;

    public String getPhones() {
        return phones;
    }

    public SmsFormWorkEnum getType() {
        return type;
    }

    public SmsSignName getSignName() {
        return signName;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    @JsonDeserialize(using = JacksonEnumDeserializer.class)
    public void setType(SmsFormWorkEnum type) {
        this.type = type;
    }

    @JsonIgnore
    public void setSignName(SmsSignName signName) {
        this.signName = signName;
    }
}
