/*
 * Stores and consumes single-use tickets in Redis, each under the key REDIS_KEY_TICKET followed by
 * the ticket text. createTicket writes the key with a one-hour expiry and confirms it by reading
 * it back. ticketVerify is then called with the same ticket and deletes the key, so one issued
 * ticket admits one request.
 */
package com.valdanix.envcloud.framework.lite.norepeatsubmit.component;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class ActionTicketComponent {
    private static final Logger log = LoggerFactory.getLogger(ActionTicketComponent.class);

    public final static String REDIS_KEY_TICKET = "EFL:NOREPEATSUBMIT:TICKET:";

    //1小时
    private final Long TICKET_EXPIRE_TIME = 3600L;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public String createTicket(String ticket){
        // Blank input returns null instead of throwing, and nothing is stored.
        if (StringUtils.isBlank(ticket)) {
            return null;
        }
        String key = REDIS_KEY_TICKET + ticket;
        // With 3600 seconds, a ticket that is never used expires after one hour and then fails
        // verification.
        stringRedisTemplate.opsForValue().set(key, ticket, TICKET_EXPIRE_TIME, TimeUnit.SECONDS);
        // The read-back confirms the write. An empty result becomes a RuntimeException for the
        // caller.
        if (StringUtils.isBlank(stringRedisTemplate.opsForValue().get(key))) {
            log.error("生成ticket缓存redis失败");
            throw new RuntimeException("获取ticket失败");
        }
        return ticket;
    }

    public void ticketVerify(String ticket){
        if (StringUtils.isBlank(ticket)) {
            throw new RuntimeException("必要参数为空");
        }
        String key = REDIS_KEY_TICKET + ticket;
        String storedTicket = stringRedisTemplate.opsForValue().get(key);
        // 只有删除成功的请求才能通过, 同一ticket并发时只放行一次
        if (StringUtils.isBlank(storedTicket) || !Boolean.TRUE.equals(stringRedisTemplate.delete(key))) {
            log.error("Redis 中 key 为 [{}] 的记录不存在", ticket);
            // This exception has no message, so the aspect passes a null message to its failure
            // result.
            throw new RuntimeException();
        }
        log.info("redis 删除ticket:[{}]成功，进入业务逻辑", ticket);
    }
}
