package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;

import java.util.UUID;

import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Calls of the basic-data tests: a user of the directory who may see every division, unique codes.
 */
abstract class BasicApiTestBase extends ApiTestBase {

    /** xfadmin: data permission on the county and all its towns. */
    static final String ADMIN = "24c40c86d93041798a7188105a405076";

    final String s = UUID.randomUUID().toString().substring(0, 8);

    JSONObject post(String url, Object body) {
        return call(HttpMethod.POST, url, body, headers(ADMIN));
    }

    JSONObject get(String url) {
        return call(HttpMethod.GET, url, null, headers(ADMIN));
    }

    /** Saves and answers the new id. */
    String save(String url, Object body) {
        JSONObject answer = post(url, body);
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer.getString("data");
    }

    /** The message of a refused call. */
    String refusal(String url, Object body) {
        return post(url, body).getString("message");
    }
}
