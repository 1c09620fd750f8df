/*
 * Runs one create, read, update and delete cycle against each of the /msgConfig, /msgStaff and
 * /msg endpoints, all with the same request headers. Each test hands crud a base path, a body for
 * save, and one field with its new value. crud saves the body, updates that field and reads it
 * back. It then finds the row through list and page, deletes it and checks that it is gone.
 */
package com.valdanix.envcloud.xinfeng.warn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** save, update, getById, list, page and delete of /msgConfig, /msgStaff and /msg. */
class MessageCrudTest extends ApiTestBase {

    private final HttpHeaders headers = headers("24c40c86d93041798a7188105a405076");

    @Test
    void msgConfigCrud() {
        crud("/msgConfig", new JSONObject().fluentPut("relationId", unique()).fluentPut("level", 1).fluentPut("enabled", true),
                "level", 2);
    }

    @Test
    void msgStaffCrud() {
        crud("/msgStaff", new JSONObject().fluentPut("msgConfigId", unique()).fluentPut("userId", "u1"), "userId", "u2");
    }

    @Test
    void msgCrud() {
        crud("/msg", new JSONObject().fluentPut("msgContent", "内容" + unique()).fluentPut("userId", "u1").fluentPut("status", 0),
                "status", 1);
    }

    /**
     * save answers the new id in data. fluentPut changes body in place, so the update sends the
     * saved fields plus the id and the new value.
     */
    private void crud(String base, JSONObject body, String field, Object newValue) {
        String id = call(HttpMethod.POST, base + "/save", body, headers).getString("data");
        assertEquals(0, call(HttpMethod.POST, base + "/update", body.fluentPut("id", id).fluentPut(field, newValue), headers).getIntValue("result"));

        JSONObject got = call(HttpMethod.GET, base + "/getById?id=" + id, null, headers).getJSONObject("data");
        // The value is compared as text, so a new value of 2 is expected as "2".
        assertEquals(String.valueOf(newValue), got.getString(field));
        // No tenant is sent, so the server must fill in TENANT_ID.
        assertEquals(TENANT_ID, got.getString("tenantId"));

        JSONArray list = call(HttpMethod.POST, base + "/list", new JSONObject(), headers).getJSONArray("data");
        assertTrue(list.stream().anyMatch(o -> id.equals(((JSONObject) o).getString("id"))));
        // Page 1 of size 1 must hold exactly one row, while the total may also count rows left by
        // other runs.
        JSONObject page = call(HttpMethod.POST, base + "/page", new JSONObject().fluentPut("current", 1).fluentPut("size", 1), headers).getJSONObject("data");
        assertEquals(1, page.getJSONArray("records").size());
        assertTrue(page.getIntValue("total") >= 1);

        assertEquals(0, call(HttpMethod.POST, base + "/delete", List.of(id), headers).getIntValue("result"));
        // After the delete, getById answers with no data at all.
        assertNull(call(HttpMethod.GET, base + "/getById?id=" + id, null, headers).get("data"));
    }

    /**
     * Eight hex characters of a random UUID, so values from one run stay apart from rows left by
     * others.
     */
    private static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }
}
