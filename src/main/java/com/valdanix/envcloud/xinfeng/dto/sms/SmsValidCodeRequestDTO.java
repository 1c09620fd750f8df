/*
 * Request body for checking an SMS code. The required flag only marks fields in the API docs and
 * enforces nothing.
 */
package com.valdanix.envcloud.xinfeng.dto.sms;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "短信验证请求")
public class SmsValidCodeRequestDTO {

    @Schema(description = "手机号", required = true)
    private String phone;
    @Schema(description = "验证码", required = true)
    private String code;

}
