/*
 * Exposes two sample endpoints for a no-repeat-submit flow. One hands out a form ticket obtained
 * from the inherited base controller. The other carries the ticket-verification annotation and
 * then serializes work per key through a Redisson distributed lock. It answers success with the
 * echoed key even when the lock is not obtained or the guarded body throws.
 */
package com.valdanix.envcloud.xinfeng.controller;

import com.valdanix.envcloud.framework.lite.norepeatsubmit.annotation.ActionTicketVerify;
import com.valdanix.envcloud.framework.lite.norepeatsubmit.controller.ActionTicketBaseController;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 防二次提交示例接口
 */
@Tag(name = "防二次提交示例接口")
@Validated
@CrossOrigin
@RestController
@RequestMapping("cloud/sample/api/v101/actionTicket")
public class ActionTicketController extends ActionTicketBaseController {

    private final static Logger log = LoggerFactory.getLogger(ActionTicketController.class);

    /**
     * Prefix for lock names in Redis; the handler appends another colon and the caller's key to
     * it.
     */
    public static final String REDIS_KEY_LOCK = "SAMPLE:LOCK:";

    /**
     * Seconds tryLock keeps waiting for a lock held by another request before giving up.
     */
    public static final Long LOCK_TIME_WAIT = 10L;
    /**
     * Lease in seconds after which Redisson releases the lock by itself, even if unlock is never
     * reached.
     */
    public static final Long LOCK_TIME_LEASE = 60L;

    @Autowired

    private RedissonClient redissonClient;


    /**
     * 获取表单action-ticket
     */
    @Operation(summary = "获取表单ticket")
    @RequestMapping(value = "/get", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResponse<String> getTicket() {
        // Takes the data of the base class's get() result and rewraps it in this module's
        // RestResponse type.
        return RestResponse.newSuccess(super.get().getData());
    }


    /**
     * 测试带有action-ticket校验的接口
     */
    @Operation(summary = "测试ticket")
    @ActionTicketVerify
    @RequestMapping(value = "/test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResponse<String> test(@RequestParam String key) {
        // The prefix already ends in a colon, so key abc gives SAMPLE:LOCK::abc, and every request
        // with the same key contends for that one lock.
        String redisKey = REDIS_KEY_LOCK + ":" + key;
        RLock lock = redissonClient.getLock(redisKey);
        try {
            // Waits up to 10 seconds; on false the body is skipped and control falls through to
            // the success response anyway.
            if (lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS)) {
                /**
                 * 处理业务
                 */
                System.out.println(key);
            }
        } catch (Exception e) {
            // Any exception, including interruption while waiting for the lock, is logged and
            // swallowed, so the caller still receives success.
            log.error("系统异常", e);
        } finally {
            // Guards unlock so a request that never acquired the lock, or whose 60-second lease
            // already ran out, does not release a lock it does not hold.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        return RestResponse.newSuccess(key);
    }
}
