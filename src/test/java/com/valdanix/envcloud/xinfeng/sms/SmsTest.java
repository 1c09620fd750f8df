/*
 * Drives the verification code endpoints against the SMS service at emas.httpProxy, whose
 * /messages list shows what was sent to a phone. Each test sends a code to a fresh phone and reads
 * the code back from that list, and in one case from Redis. It then checks the code against
 * /sms/validCode. The code must match, it passes only once, and five wrong tries spend it. A
 * second send within a minute is refused without a second message going out.
 */
package com.valdanix.envcloud.xinfeng.sms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SmsTest extends ApiTestBase {

    /**
     * Base address of the SMS service; codeSentTo appends /messages?phone= to it.
     */
    @Value("${emas.httpProxy}")
    private String smsService;
    @Autowired
    private StringRedisTemplate redis;

    private static String phone() {
        // An 11-digit number of "139" and eight random digits from 10000000 to 99999999, so each
        // test starts on a phone with no code, throttle or failed tries from other tests.
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
    }

    /** The code the SMS service stand-in received for the phone. */
    private String codeSentTo(String phone) {
        // Exactly one message is expected, so calling this again after a refused send shows that
        // no second SMS went out.
        JSONArray messages = JSON.parseArray(new RestTemplate().getForObject(smsService + "/messages?phone=" + phone, String.class));
        assertEquals(1, messages.size());
        assertEquals("SMS_243541274", messages.getJSONObject(0).getString("templateCode"));
        return messages.getJSONObject(0).getJSONObject("templateParam").getString("code");
    }

    @Test
    void sendValidCodeSendsAFourDigitCodeAndRefusesASecondWithinAMinute() {
        String phone = phone();
        JSONObject sent = call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", phone), headers("u1"));
        assertEquals(0, sent.getIntValue("result"));
        assertEquals("注册验证码发送成功, 有效期 5 分钟!", sent.getString("data"));

        String code = codeSentTo(phone);
        assertTrue(code.matches("\\d{4}"));
        // getExpire answers in seconds, so a value from 240 to 300 means a five-minute lifetime,
        // allowing for time spent in the test.
        String key = "xinfengValidCode:validCodeValidityPeriod_" + phone;
        assertEquals(code, redis.opsForValue().get(key));
        long ttl = redis.getExpire(key);
        assertTrue(ttl > 240 && ttl <= 300, "kept five minutes: " + ttl);

        // An immediate second send to the same phone must be refused with the one-minute notice.
        JSONObject again = call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", phone), headers("u1"));
        assertTrue(again.toJSONString().contains("短信已发送, 请1分钟后再试!"), again.toJSONString());
        codeSentTo(phone);
    }

    @Test
    void validCodeAcceptsOnlyTheCodeSent() {
        String phone = phone();
        call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", phone), headers("u1"));
        String code = codeSentTo(phone);
        // For a code from 1000 to 9999 this gives the next number, wrapping at the top, so it
        // never equals the code. For example, 1234 gives 235 % 9000 + 1000 = 1235, and 9999 gives
        // 0 + 1000 = 1000.
        String wrong = String.valueOf((Integer.parseInt(code) - 999) % 9000 + 1000);

        // The wrong try comes first to show that it does not use up the right code, which still
        // passes on the next call.
        JSONObject bad = call(HttpMethod.POST, "/sms/validCode", Map.of("phone", phone, "code", wrong), headers("u1"));
        assertEquals(1, bad.getIntValue("result"));
        assertEquals("验证码错误!", bad.getString("msg"));
        JSONObject good = call(HttpMethod.POST, "/sms/validCode", Map.of("phone", phone, "code", code), headers("u1"));
        assertEquals(0, good.getIntValue("result"));
        assertEquals("验证成功!", good.getString("data"));
        // a phone that was sent no code, and a phone the SMS service refuses
        assertEquals("验证失败!", call(HttpMethod.POST, "/sms/validCode", Map.of("phone", phone(), "code", code), headers("u1")).getString("msg"));
        // A number the SMS service rejects fails at send, and the service's error text is carried
        // into the answer.
        JSONObject refused = call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", "not-a-phone"), headers("u1"));
        assertTrue(refused.toJSONString().contains("短信发送失败: Illegal phone number: not-a-phone"), refused.toJSONString());
    }

    @Test
    void aCodePassesOnlyOnce() {
        String phone = phone();
        call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", phone), headers("u1"));
        Map<String, String> right = Map.of("phone", phone, "code", codeSentTo(phone));
        assertEquals("验证成功!", call(HttpMethod.POST, "/sms/validCode", right, headers("u1")).getString("data"));
        // After one success the same phone and code get the general failure, not the wrong-code
        // answer.
        assertEquals("验证失败!", call(HttpMethod.POST, "/sms/validCode", right, headers("u1")).getString("msg"));
    }

    @Test
    void aCodeFailsAfterFiveWrongTries() {
        String phone = phone();
        call(HttpMethod.POST, "/sms/sendValidCode", Map.of("phones", phone), headers("u1"));
        String code = codeSentTo(phone);
        for (int i = 1; i <= 5; i++) {
            // Five wrong codes, each the code plus i wrapped into 1000 to 9999. For 1234 they run
            // from 1235 to 1239, and for 9999 from 1000 to 1004. None equals the code, since i
            // stays far below 9000.
            String wrong = String.valueOf((Integer.parseInt(code) - 1000 + i) % 9000 + 1000);
            assertEquals("验证码错误!", call(HttpMethod.POST, "/sms/validCode", Map.of("phone", phone, "code", wrong), headers("u1")).getString("msg"));
        }
        // After five wrong tries even the right code gets the general failure, so the code is
        // spent.
        assertEquals("验证失败!", call(HttpMethod.POST, "/sms/validCode", Map.of("phone", phone, "code", code), headers("u1")).getString("msg"));
    }
}
