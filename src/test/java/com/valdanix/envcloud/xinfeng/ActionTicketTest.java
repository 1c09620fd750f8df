package com.valdanix.envcloud.xinfeng;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ActionTicketTest extends ApiTestBase {

    private static final String BASE = "/cloud/sample/api/v101/actionTicket/";

    @Test
    void ticketPassesOnceThenIsRefused() {
        String ticket = call(HttpMethod.GET, BASE + "get", null, new HttpHeaders()).getString("data");
        HttpHeaders headers = new HttpHeaders();
        headers.set("ticket", ticket);

        JSONObject first = call(HttpMethod.GET, BASE + "test?key=k1", null, headers);
        assertEquals(0, first.getIntValue("result"));
        assertEquals("k1", first.getString("data"));

        assertEquals(1, call(HttpMethod.GET, BASE + "test?key=k1", null, headers).getIntValue("result"));
        assertEquals(1, call(HttpMethod.GET, BASE + "test?key=k1", null, new HttpHeaders()).getIntValue("result"));
    }
}
