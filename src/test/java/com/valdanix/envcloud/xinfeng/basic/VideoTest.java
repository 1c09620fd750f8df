/*
 * Runs the video endpoints. A video is tied by relationType 10 to a saved device and is read back
 * with the device's name and the manufacturer's name, then updated, listed, paged and deleted. A
 * second test checks the refusals for a duplicate name, an unknown manufacturer and a missing
 * relation id.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class VideoTest extends BasicApiTestBase {

    /**
     * Manufacturer 1 reads back as 海康威视; monitor system 2, operator 1 and the ip are fixed.
     */
    private static JSONObject video(String code, String deviceId) {
        return new JSONObject().fluentPut("code", code).fluentPut("name", "视频" + code).fluentPut("monitorSystem", 2)
                .fluentPut("relationType", 10).fluentPut("relationId", deviceId).fluentPut("deviceManufacturer", 1)
                .fluentPut("operator", 1).fluentPut("ip", "10.0.0.8");
    }

    @Test
    void saveReadUpdateListDelete() {
        String device = save("/basicDevice/save", BasicDeviceTest.device("V" + s, 2, 3, BasicDeviceTest.FACILITY));
        JSONObject video = video("V" + s, device);
        String id = save("/video/save", video);
        JSONObject read = get("/video/getById?id=" + id).getJSONObject("data");
        assertEquals("设备V" + s, read.getString("relationName"));
        assertEquals("海康威视", read.getString("deviceManufacturerName"));

        save("/video/update", video.fluentPut("id", id).fluentPut("ip", "10.0.0.9"));
        assertEquals("10.0.0.9", post("/video/list", Map.of("name", "视频V" + s)).getJSONArray("data").getJSONObject(0).getString("ip"));
        assertEquals(1, post("/video/page", Map.of("name", "视频V" + s)).getJSONObject("data").getIntValue("total"));

        post("/video/delete", List.of(id));
        assertNull(get("/video/getById?id=" + id).get("data"));
    }

    @Test
    void uniquenessAndEnums() {
        // A relation id of "1" is accepted on save, so this test needs no saved device.
        save("/video/save", video("W" + s, "1"));
        // A new code with an existing name is refused.
        assertEquals("名称重复", refusal("/video/save", video("X" + s, "1").fluentPut("name", "视频W" + s)));
        assertEquals("设备厂商错误", refusal("/video/save", video("Y" + s, "1").fluentPut("deviceManufacturer", 99)));
        // A null relationId is refused before any other check the body could fail.
        assertEquals("关联id为空", refusal("/video/save", video("Y" + s, null)));
    }
}
