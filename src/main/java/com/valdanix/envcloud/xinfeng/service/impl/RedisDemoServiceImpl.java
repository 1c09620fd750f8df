/*
 * Demonstrates the string, list, set and hash structures of Redis through StringRedisTemplate,
 * with every key under REDIS_KEY. Each method deletes its own keys first, so every run starts from
 * empty state, and logs the data after each step. The methods share nothing but the template and
 * can be called in any order.
 */
package com.valdanix.envcloud.xinfeng.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.service.api.IRedisDemoService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * redis Demo
 */
@Component
public class RedisDemoServiceImpl implements IRedisDemoService {

    private static final Logger log = LoggerFactory.getLogger(RedisDemoServiceImpl.class);

    /**
     * Loop counts: FIVE for the string and hash demos, THREE for the list and set demos.
     */
    static final int THREE = 3;
    static final int FIVE = 5;

    /**
     * Prefix for every key these demos write; the part after it keeps the demos from touching each
     * other's keys.
     */
    public static final String REDIS_KEY = "SAMPLE:DEMO:";

    @Autowired
    private StringRedisTemplate stringRedisTemplate;


    @Override
    public void valueOperations(){
        //key
        String key =  REDIS_KEY + "value:";
        //清空
        for(int i=0;i< FIVE ;i++){
            // Deletes only value:0 to value:4; the "test" key is not deleted here but is set again
            // below.
            stringRedisTemplate.delete(key + i);
        }
        log.info("KV 清空数据");

        //存放数据
        String value = null;
        for(int i=0;i< FIVE ;i++){
            log.info("KV 设值[key={},value={}]", key + i,i);
            stringRedisTemplate.opsForValue().set(key + i, String.valueOf(i));
        }
        // This entry expires one minute after being set and is never read back here.
        stringRedisTemplate.opsForValue().set(key + "test", "有效期测试" , 1L, TimeUnit.MINUTES);

        //获取数据
        for(int i=0;i< FIVE ;i++){
            value = stringRedisTemplate.opsForValue().get(key + i);
            log.info("KV 取值[key={},value={}]", key + i,value);
        }
    }

    @Override
    public void listOperations() {
        //key
        String key = REDIS_KEY + "list" ;
        // The list key is deleted, so the two IfPresent pushes that follow find no key and add
        // nothing.
        stringRedisTemplate.delete(key);
        log.info("list 清空数据");
        //打印结果
        List<String> list = null;
        //获取数据
        list = stringRedisTemplate.opsForList().range(key, 0, -1);
        log.info("list数据：{}", JSONObject.toJSONString(list));

        // LPUSHX on a missing key does not create it and returns 0.
        Long result = stringRedisTemplate.opsForList().leftPushIfPresent(key, "测试");
        list = stringRedisTemplate.opsForList().range(key, 0, -1);
        log.info("如果key存在则插入到队首结果：{}，list数据：{}",result, JSONObject.toJSONString(list));
        //如果key存在则插入到队尾
        result = stringRedisTemplate.opsForList().rightPushIfPresent(key, "测试");
        list = stringRedisTemplate.opsForList().range(key, 0, -1);
        log.info("如果key存在则插入到队首，结果：{}， list数据：{}",result, JSONObject.toJSONString(list));

        // Left pushes of 0, 1, 2 give [2,1,0]. The right pushes below then give [2,1,0,0,1,2].
        for(int i=0;i< THREE ;i++){
            //插入队首
            stringRedisTemplate.opsForList().leftPush(key, String.valueOf(i));
            log.info("list 插入队首，value={}", i);
            list = stringRedisTemplate.opsForList().range(key, 0, -1);
            log.info("list数据：{}", JSONObject.toJSONString(list));
        }
        for(int i=0;i< THREE ;i++){
            //插入到队尾
            stringRedisTemplate.opsForList().rightPush(key, String.valueOf(i));
            log.info("list 插入队尾，value={}", i);
            list = stringRedisTemplate.opsForList().range(key, 0, -1);
            log.info("list数据：{}", JSONObject.toJSONString(list));
        }
        //如果key存在则插入到队首
        result = stringRedisTemplate.opsForList().leftPushIfPresent(key, "测试1");
        list = stringRedisTemplate.opsForList().range(key, 0, -1);
        log.info("如果key存在则插入到队首结果：{}，list数据：{}",result, JSONObject.toJSONString(list));
        //如果key存在则插入到队尾
        result = stringRedisTemplate.opsForList().rightPushIfPresent(key, "测试2");
        list = stringRedisTemplate.opsForList().range(key, 0, -1);
        log.info("如果key存在则插入到队首，结果：{}， list数据：{}",result, JSONObject.toJSONString(list));

    }

    @Override
    public void setOperations(){

        //key
        String key = REDIS_KEY + "set" ;

        //清空set
        stringRedisTemplate.delete(key);
        log.info("set 清空数据");
        Set<String> list = null;
        list = stringRedisTemplate.opsForSet().members(key);
        log.info("set：{}", JSONObject.toJSONString(list));

        //插入数据
        Long result = null;
        for(int i=0;i< THREE ;i++){
            // Sets hold one copy of each member: the first add returns 1, the next two return 0,
            // and the set keeps one member.
            result = stringRedisTemplate.opsForSet().add(key, "测试");
            list = stringRedisTemplate.opsForSet().members(key);
            log.info("结果：{}，set数据：{}", result, JSONObject.toJSONString(list));
        }
        log.info("------------------------------------------");
        String value = null;
        //取值操作
        for(int i=0;i< THREE ;i++){
            //随机弹出元素
            value = stringRedisTemplate.opsForSet().pop(key);
            list = stringRedisTemplate.opsForSet().members(key);
            log.info("取值结果：{}，set数据：{}",value, JSONObject.toJSONString(list));
        }

    }


    @Override
    public void hashOperations(){
        //key
        String key =  REDIS_KEY + "hash";
        stringRedisTemplate.delete(key);
        log.info("hash 清空数据");

        String value = null;
        //存值
        for(int i=0;i< FIVE ;i++){
            log.info("hash 设值[key={},value={}]", key + i,i);
            // All five entries go into one hash stored under key, with field names such as
            // "SAMPLE:DEMO:hash0"; the log labels the field as key.
            stringRedisTemplate.opsForHash().put(key, key + i,String.valueOf(i));
        }
        log.info("------------------------------------------");
        // The bound operations are tied to this hash, so get takes only the field name.
        BoundHashOperations<String,String,String> bhp = stringRedisTemplate.boundHashOps(key);
        //取值
        for(int i=0;i< FIVE ;i++){
            value = bhp.get(key + i);
            log.info("hash 取值[key={},value={}]", key + i,value);
        }
    }

}
