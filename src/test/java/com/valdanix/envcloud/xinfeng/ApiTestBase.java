package com.valdanix.envcloud.xinfeng;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import java.util.UUID;

/**
 * The started program on a random port, against the real MariaDB and Redis of scripts/servers.sh.
 * Every test class extends this one, so that they all share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    /**
     * Must exist in the database the tests run against.
     */
    protected static final String TENANT_ID = "e170c61afebf4946988fdfcd296cd2c2";
    /** xfadmin: data permission on the county and all its towns. */
    protected static final String ADMIN = "24c40c86d93041798a7188105a405076";

    /** A suffix that keeps the codes of one test apart from the others. */
    protected final String s = UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    protected TestRestTemplate rest;

    protected HttpHeaders headers(String userId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("tenantId", TENANT_ID);
        headers.set("userId", userId);
        return headers;
    }

    /** Calls the program and answers the JSON body. */
    protected JSONObject call(HttpMethod method, String url, Object body, HttpHeaders headers) {
        // The body is read as text, and error responses come back as a body instead of an
        // exception, so callers check "result".
        String answer = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(answer);
    }

    protected JSONObject post(String url, Object body) {
        // post and get always act as ADMIN.
        return call(HttpMethod.POST, url, body, headers(ADMIN));
    }

    protected JSONObject get(String url) {
        return call(HttpMethod.GET, url, null, headers(ADMIN));
    }
}
