package com.valdanix.envcloud.xinfeng.util;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * Redis 分布式锁: SET key value NX EX seconds 加锁, 值相同才删除解锁
 */
@Component
public class DistributedLock {

    /**
     * Get and delete run as one script, so a lock that expired and was taken by another holder is
     * never deleted here.
     */
    private static final DefaultRedisScript<Long> RELEASE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    /**
     * Static, set when Spring creates the bean. The static methods fail with a
     * NullPointerException before that.
     */
    private static StringRedisTemplate redis;

    public DistributedLock(StringRedisTemplate stringRedisTemplate) {
        redis = stringRedisTemplate;
    }

    /**
     * 加锁
     *
     * @param key     锁
     * @param value   持有者标识
     * @param seconds 过期秒数
     * @return 是否拿到锁
     */
    public static boolean getLock(String key, String value, int seconds) {
        // setIfAbsent can return null, and Boolean.TRUE.equals counts that as not acquired.
        return Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS));
    }

    /**
     * 解锁: 只删除自己持有的锁
     */
    public static void releaseLock(String key, String value) {
        redis.execute(RELEASE, Collections.singletonList(key), value);
    }
}
