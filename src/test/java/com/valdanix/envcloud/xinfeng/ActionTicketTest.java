/*
 * Exercises a one-use ticket. A ticket fetched from the get endpoint is sent as the ticket header
 * to the test endpoint, which must accept it once and then refuse every later call and every call
 * without a ticket. The concurrent case checks that, in each round, only one of several
 * simultaneous requests carrying the same ticket is accepted.
 */
package com.valdanix.envcloud.xinfeng;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ActionTicketTest extends ApiTestBase {

    private static final String BASE = "/cloud/sample/api/v101/actionTicket/";

    @Test
    void ticketPassesOnceThenIsRefused() {
        // The fresh ticket arrives in the data field, and the request for it carries no headers.
        String ticket = call(HttpMethod.GET, BASE + "get", null, new HttpHeaders()).getString("data");
        HttpHeaders headers = new HttpHeaders();
        headers.set("ticket", ticket);

        JSONObject first = call(HttpMethod.GET, BASE + "test?key=k1", null, headers);
        assertEquals(0, first.getIntValue("result"));
        assertEquals("k1", first.getString("data"));

        // Reusing the same ticket answers result 1, and so does calling with no ticket at all.
        assertEquals(1, call(HttpMethod.GET, BASE + "test?key=k1", null, headers).getIntValue("result"));
        assertEquals(1, call(HttpMethod.GET, BASE + "test?key=k1", null, new HttpHeaders()).getIntValue("result"));
    }

    @Test
    void ticketPassesOnceUnderConcurrentRequests() throws Exception {
        // Six threads, so that all six copies in a round can run at the same moment.
        ExecutorService pool = Executors.newFixedThreadPool(6);
        try {
            for (int t = 0; t < 5; t++) {
                HttpHeaders headers = new HttpHeaders();
                headers.set("ticket", call(HttpMethod.GET, BASE + "get", null, new HttpHeaders()).getString("data"));
                // invokeAll waits until all six calls have finished; the suffix s keeps each
                // test's key apart from the others.
                List<Future<JSONObject>> answers = pool.invokeAll(Collections.nCopies(6, () -> call(HttpMethod.GET, BASE + "test?key=c" + s, null, headers)));
                int passed = 0;
                for (Future<JSONObject> answer : answers) {
                    passed += answer.get().getIntValue("result") == 0 ? 1 : 0;
                }
                // In each of the five rounds, each with its own new ticket, exactly one answer has
                // result 0.
                assertEquals(1, passed);
            }
        } finally {
            pool.shutdown();
        }
    }
}
