/*
 * Sends a four-digit verification code by copying the request into an SmsRequest and publishing it
 * as a Spring application event, and checks a submitted code against the one stored in Redis under
 * a per-phone key. Checking shares a second per-phone Redis counter that limits attempts. A code
 * is removed once it matches or once attempts run out, so each stored code can succeed at most
 * once.
 */
package com.valdanix.envcloud.xinfeng.service.impl.sms;

import com.valdanix.envcloud.xinfeng.dto.sms.SmsRequest;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsRequestDTO;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsValidCodeRequestDTO;
import com.valdanix.envcloud.xinfeng.event.SmsEvent;
import com.valdanix.envcloud.xinfeng.service.api.sms.ISmsService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @description: 短信(模版短信)发送
 **/
@Service("smsService")
public class SmsServiceImpl implements ISmsService {

    private static final Logger log = LoggerFactory.getLogger(SmsServiceImpl.class);

    /**
     * One shared SecureRandom serves every call; the class is thread-safe, so concurrent senders
     * can use it.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private final ApplicationContext applicationContext;

    private final StringRedisTemplate stringRedisTemplate;

    public SmsServiceImpl(ApplicationContext applicationContext, StringRedisTemplate stringRedisTemplate) {
        this.applicationContext = applicationContext;
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public RestResponse<String> sendValidCode(SmsRequestDTO dto) {
        SmsRequest smsRequest = new SmsRequest();
        // Copies same-named properties from the DTO first; the parameter map is attached
        // afterwards so the copy cannot overwrite it.
        BeanUtils.copyProperties(dto, smsRequest);
        Map<String, String> map = new HashMap<>(3);
        smsRequest.setTemplateParamMap(map);
        // 四位验证码 (1000 - 9999)
        long rand = (long) (SECURE_RANDOM.nextDouble() * 9000 + 1000);
        // nextDouble lies in [0, 1), so the value is truncated from [1000, 10000) into 1000..9999;
        // for example 0.5 gives 5500, stored as "5500" under the template key "code".
        map.put("code", String.valueOf(rand));
        // The send is handed to whatever listens for SmsEvent; this method does not contact an SMS
        // gateway itself.
        applicationContext.publishEvent(new SmsEvent(smsRequest));
        return RestResponse.newSuccess("注册验证码发送成功, 有效期 5 分钟!");
    }

    @Override
    public RestResponse<String> validCode(SmsValidCodeRequestDTO smsValidCodeRequestDTO) {
        String validCodeValidityPeriod = String.format("%s_%s", "xinfengValidCode:validCodeValidityPeriod",
                smsValidCodeRequestDTO.getPhone());
        String code = stringRedisTemplate.opsForValue().get(validCodeValidityPeriod);
        if (Objects.nonNull(code)) {
            // 验证码最多校验5次, 校验成功后失效
            String validNumberKey = String.format("%s_%s", "xinfengValidCode:validNumber", smsValidCodeRequestDTO.getPhone());
            // increment creates the counter at 1 when absent; the expire call that follows
            // restarts the five-minute window on every attempt.
            Long validNumber = stringRedisTemplate.opsForValue().increment(validNumberKey);
            stringRedisTemplate.expire(validNumberKey, 5L, TimeUnit.MINUTES);
            // The sixth attempt (counter 6) deletes the stored code, so every later check takes
            // the missing-code branch until a new code is stored.
            if (validNumber > 5) {
                stringRedisTemplate.delete(validCodeValidityPeriod);
                return RestResponse.newFail("验证失败!");
            }
            // The code counts as valid only if this call's delete returns TRUE, so two concurrent
            // correct submissions cannot both succeed.
            if (code.equals(smsValidCodeRequestDTO.getCode())
                    && Boolean.TRUE.equals(stringRedisTemplate.delete(validCodeValidityPeriod))) {
                return RestResponse.newSuccess("验证成功!");
            } else {
                return RestResponse.newFail("验证码错误!");
            }
        } else {
            return RestResponse.newFail("验证失败!");
        }
    }
}
