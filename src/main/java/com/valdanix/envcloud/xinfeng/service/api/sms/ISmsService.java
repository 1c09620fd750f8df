package com.valdanix.envcloud.xinfeng.service.api.sms;

import com.valdanix.envcloud.xinfeng.dto.sms.SmsRequestDTO;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsValidCodeRequestDTO;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * @Description 提供短信外部访问的接口
 */
@Validated
public interface ISmsService {

    /**
     * @param smsRequestDTO 请求对象 里面封装了手机号
     * @Description 发送验证码
     */
    RestResponse<String> sendValidCode(@Valid SmsRequestDTO smsRequestDTO);


    /**
     * @param smsValidCodeRequestDTO 验证对象 封装手机号和验证码
     * @Description 验证验证码是否正确
     */
    RestResponse<String> validCode(@Valid SmsValidCodeRequestDTO smsValidCodeRequestDTO);


}
