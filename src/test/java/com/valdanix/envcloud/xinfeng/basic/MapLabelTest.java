/*
 * Checks map bookmarks: save, rename through update, a page by name fragment showing the adding
 * user's display name, delete, and refusals for a duplicate name and for a missing status.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MapLabelTest extends BasicApiTestBase {

    private JSONObject label(String name) {
        return new JSONObject().fluentPut("labelName", name).fluentPut("x", "114.2").fluentPut("y", "24.06").fluentPut("status", 1);
    }

    @Test
    void saveUpdatePageDelete() {
        String id = save("/mapLabel/save", label("书签" + s));
        save("/mapLabel/update", label("书签" + s + "改").fluentPut("id", id));
        JSONArray records = post("/mapLabel/page", Map.of("labelName", s)).getJSONObject("data").getJSONArray("records");
        assertEquals(1, records.size());
        assertEquals("书签" + s + "改", records.getJSONObject(0).getString("labelName"));
        // addUser comes back as the display name of the ADMIN user whose id the headers send.
        assertEquals("陈志强", records.getJSONObject(0).getString("addUser"));

        post("/mapLabel/delete", List.of(id));
        assertEquals(0, post("/mapLabel/page", Map.of("labelName", s)).getJSONObject("data").getIntValue("total"));
    }

    @Test
    void nameRequiredAndUnique() {
        save("/mapLabel/save", label("标" + s));
        // Saving the same name a second time is refused.
        assertEquals("书签名重复", refusal("/mapLabel/save", label("标" + s)));
        // A new name with status cleared to null is still refused.
        assertEquals("状态为空", refusal("/mapLabel/save", label("别" + s).fluentPut("status", null)));
    }
}
