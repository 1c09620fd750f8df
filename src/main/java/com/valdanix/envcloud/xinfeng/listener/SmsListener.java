/*
 * Handles SmsEvent by sending one Aliyun SendBatchSms request to every comma-separated phone in
 * the SmsRequest. For the VALID_CODE template it first claims a one-minute Redis throttle key for
 * the first phone and refuses the send if that key exists. After a reply with Code "OK" it stores
 * the verification code for five minutes and resets that phone's check counter. After a reply with
 * any other Code, or a ClientException, it deletes the throttle key so the user can retry, then
 * throws UnifiedException.
 */
package com.valdanix.envcloud.xinfeng.listener;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.google.common.collect.Lists;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsArray;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsRequest;
import com.valdanix.envcloud.xinfeng.enums.SmsFormWorkEnum;
import com.valdanix.envcloud.xinfeng.event.SmsEvent;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 短信监听
 *
 */
@Component
public class SmsListener {


    private static final Logger log = LoggerFactory.getLogger(SmsListener.class);

    /**
     * Value of the response's Code field that marks a successful send.
     */
    static final String SUCCESS = "OK";

    @Value("${emas.accessKeyId}")
    private String accessKeyId;

    @Value("${emas.accessKeySecret}")
    private String accessKeySecret;

    @Resource
    private StringRedisTemplate stringRedisTemplate;


    @EventListener
    public void listener(SmsEvent smsEvent) {

        // The event source must be an SmsRequest, or this cast throws ClassCastException.
        SmsRequest request = (SmsRequest) smsEvent.getSource();

        SmsFormWorkEnum smsFormworkEnum = request.getType();

        String[] split = request.getPhones().split(",");
        // Only the first number keys the throttle and the stored code, for example phones "p1,p2"
        // give the key "xinfengValidCode:tryNumber_p1".
        String phoneNumber = split[0];
        String tryNumberKey = String.format("%s_%s", "xinfengValidCode:tryNumber", phoneNumber);
        // The throttle is checked before any network call, so a second VALID_CODE request within
        // the minute throws without sending.
        if (smsFormworkEnum.equals(SmsFormWorkEnum.VALID_CODE)) {
            validTryNumber(tryNumberKey);
        }

        // Builds the parallel phone, sign-name and template-parameter JSON arrays that the batch
        // action pairs by index.
        SmsArray smsArray = phoneNumArray(request);
        DefaultProfile profile = DefaultProfile.getProfile("cn-hangzhou",
                accessKeyId, accessKeySecret);
        IAcsClient client = new DefaultAcsClient(profile);

        CommonRequest comRequest = new CommonRequest();
        comRequest.setSysMethod(MethodType.POST);
        comRequest.setSysDomain("dysmsapi.aliyuncs.com");
        comRequest.setSysVersion("2017-05-25");
        comRequest.setSysAction("SendBatchSms");
        comRequest.putQueryParameter("RegionId", "cn-hangzhou");
        //必填:待发送手机号。支持JSON格式的批量调用，批量上限为100个手机号码,批量调用相对于单条调用及时性稍有延迟,验证码类型的短信推荐使用单条调用的方式；发送国际/港澳台消息时，接收号码格式为00+国际区号+号码，如“0085200000000”
        comRequest.putQueryParameter("PhoneNumberJson", smsArray.getPhoneArrayStr());
        //必填:短信签名-可在短信控制台中找到
        comRequest.putQueryParameter("SignNameJson", smsArray.getSignNameArrayStr());
        //必填:短信模板-可在短信控制台中找到
        comRequest.putQueryParameter("TemplateCode", smsFormworkEnum.getCode());
        //可选:模板中的变量替换JSON串,如模板内容为"${name},您的验证码为${code}"时,此处的值为[{"name":"Tom", "code":"123"},{"name":"Tom2", "code":"123"}],
        // 使用JSON模块将对象转换为JSON字符串作为参数值。单条短信和群发短信均支持,与PhoneNumberJson一起,一个参数对应一个手机号
        comRequest.putQueryParameter("TemplateParamJson", smsArray.getTemplateParamStr());

        // If the response is null, its data is not a JSON object, or Code is absent, the method
        // returns without error and without saving a code, and the throttle key stays until it
        // expires.
        try {
            CommonResponse response = client.getCommonResponse(comRequest);
            if (Objects.nonNull(response)) {
                JSONObject jsonObject = JSONObject.parseObject(response.getData());
                if (Objects.nonNull(jsonObject)) {
                    String code = jsonObject.getString("Code");
                    String msg = jsonObject.getString("Message");
                    if (Objects.nonNull(code)) {
                        if (SUCCESS.equals(code)) {
                            //验证码保存到redis中,用于登录时验证
                            log.info("短信发送成功，请求：{}，结果：{}", request, jsonObject);
                            if (smsFormworkEnum.equals(SmsFormWorkEnum.VALID_CODE)) {
                                // Stores the "code" entry of the template map; if the map has no
                                // such entry, null is passed as the code.
                                saveValidCode(tryNumberKey, phoneNumber, request.getTemplateParamMap().get("code"));
                            }
                        } else {
                            log.error("短信发送失败，请求：{}，结果：{}", request, msg);
                            if (smsFormworkEnum.equals(SmsFormWorkEnum.VALID_CODE)) {
                                // Releasing the throttle key on failure lets the same phone
                                // request a new code at once instead of waiting a minute.
                                stringRedisTemplate.delete(tryNumberKey);
                            }
                            throw new UnifiedException("短信发送失败: " + msg);
                        }
                    }
                }
            }
        } catch (ClientException e) {
            log.error("短信发送失败:{}", e.getMessage());
            if (smsFormworkEnum.equals(SmsFormWorkEnum.VALID_CODE)) {
                // Releases the throttle key here too, as on a non-OK reply.
                stringRedisTemplate.delete(tryNumberKey);
            }
            throw new UnifiedException("未知异常, 短信发送失败!");
        }
    }

    /**
     * 接收多人手机号码
     *
     * @param request
     * @return
     */
    private SmsArray phoneNumArray(SmsRequest request) {

        // For each phone the loop adds the phone, the same sign-name value and the same template
        // map, so "p1,p2" gives ["p1","p2"], [sign,sign] and [map,map], all of equal length.
        JSONArray phoneArray = new JSONArray();
        JSONArray signNameArray = new JSONArray();
        List<Object> templateParamList = Lists.newArrayList();

        String[] phones = request.getPhones().split(",");
        for (String phone : phones) {
            //填入接收人的手机号码
            phoneArray.add(phone);
            //填入短信签名名称
            signNameArray.add(request.getSignName().getValue());
            //填入验证码
            templateParamList.add(request.getTemplateParamMap());
        }

        SmsArray smsArray = new SmsArray();
        smsArray.setPhoneArrayStr(phoneArray.toString());
        smsArray.setSignNameArrayStr(signNameArray.toString());
        // Converts the list of maps into a JSONArray so it serializes as an array of objects, one
        // per phone.
        JSONArray templateParam = (JSONArray) JSONArray.toJSON(templateParamList);
        smsArray.setTemplateParamStr(templateParam.toJSONString());
        return smsArray;
    }

    /**
     * 1分钟内不能再次发送验证码
     *
     * @param tryNumberKey
     */
    private void validTryNumber(String tryNumberKey) {
        // setIfAbsent creates the key with a one-minute expiry only when it is missing and then
        // returns true; false, or a null result, means a send for this phone is still inside its
        // minute, so the request is refused.
        Boolean absent = stringRedisTemplate.opsForValue().setIfAbsent(tryNumberKey, IdUtil.randomUUID(), 1L, TimeUnit.MINUTES);
        if (!Boolean.TRUE.equals(absent)) {
            throw new UnifiedException("短信已发送, 请1分钟后再试!");
        }
    }

    /**
     * 验证码保存到redis中用于登入校验
     * @param tryNumberKey
     * @param phoneNumber
     * @param validCode
     */
    private void saveValidCode(String tryNumberKey, String phoneNumber, String validCode) {
        // Rewrites the throttle key with a fresh one-minute expiry, so the wait counts from the
        // successful send.
        stringRedisTemplate.opsForValue().set(tryNumberKey, IdUtil.randomUUID(), 1L, TimeUnit.MINUTES);
        String validCodeValidityPeriod = String.format("%s_%s", "xinfengValidCode:validCodeValidityPeriod", phoneNumber);

        //验证码保存到redis中用于登入校验
        String code = stringRedisTemplate.opsForValue().get(validCodeValidityPeriod);
        if (Objects.nonNull(code)) {
            // Any earlier code for this phone is removed before the new one is written.
            stringRedisTemplate.delete(validCodeValidityPeriod);
        }
        //新验证码重新计算校验次数
        stringRedisTemplate.delete(String.format("%s_%s", "xinfengValidCode:validNumber", phoneNumber));
        //验证码有效期为5分钟
        stringRedisTemplate.opsForValue().set(validCodeValidityPeriod, validCode, 5L,
                TimeUnit.MINUTES);
    }
}
