package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Calls of the basic-data tests: a user of the directory who may see every division, unique codes.
 */
abstract class BasicApiTestBase extends ApiTestBase {

    /** Saves and answers the new id. */
    String save(String url, Object body) {
        JSONObject answer = post(url, body);
        // The whole answer is the failure message, so a refusal shows why.
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer.getString("data");
    }

    /** The message of a refused call. */
    String refusal(String url, Object body) {
        // Does not check "result". Only the message is compared.
        return post(url, body).getString("message");
    }
}
