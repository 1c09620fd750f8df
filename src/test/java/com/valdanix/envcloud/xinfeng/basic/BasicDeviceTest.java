/*
 * Runs the device endpoints end to end. A device is saved with a relation to a line or to a
 * registered facility, and the answers are checked for the derived relation, type and
 * monitor-system names, the geometry, the list and page counts, the grouping in the search, and
 * deletion. A second test checks the refusal messages for a duplicate code, an empty code, an
 * unknown type, too many photos and an unknown id. Codes carry the per-test suffix s so that runs
 * do not collide.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class BasicDeviceTest extends BasicApiTestBase {

    /** 人民路下穿通道积水点, a facility of the facility registry. */
    static final String FACILITY = "3444615c4a654e93aa258c1d9820a4b5";

    /**
     * Builds a type-3 device named 设备 plus its code at one point; monitorSystem, relationType and
     * relationId choose what the device hangs on.
     */
    static JSONObject device(String code, int monitorSystem, int relationType, String relationId) {
        return new JSONObject().fluentPut("code", code).fluentPut("name", "设备" + code).fluentPut("type", 3)
                .fluentPut("monitorSystem", monitorSystem).fluentPut("relationType", relationType).fluentPut("relationId", relationId)
                .fluentPut("geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06"));
    }

    @Test
    void saveReadUpdateListSearchDelete() {
        String line = save("/line/save", LineTest.line("A" + s, "B" + s, 1, "300", 10, 1, LocalDate.now()));
        // relationType 2 with a line id: the read answer names the relation after the line, with
        // start and end joined by an underscore.
        JSONObject device = device("D" + s, 2, 2, line);
        String id = save("/basicDevice/save", device);
        JSONObject read = get("/basicDevice/getById?id=" + id).getJSONObject("data");
        assertEquals("A" + s + "_B" + s, read.getString("relationName"));
        assertEquals("一杆式内涝监测站", read.getString("typeName"));
        assertEquals("114.2,24.06", read.getJSONObject("geometryInfo").getString("lngLats"));

        // Switching to relationType 3 with the facility id changes relationName to that facility's
        // name.
        device.fluentPut("id", id).fluentPut("relationType", 3).fluentPut("relationId", FACILITY);
        save("/basicDevice/update", device);
        assertEquals("人民路下穿通道积水点", get("/basicDevice/getById?id=" + id).getJSONObject("data").getString("relationName"));
        assertEquals(1, post("/basicDevice/list", Map.of("name", "设备D" + s)).getJSONArray("data").size());
        assertEquals(1, post("/basicDevice/page", Map.of("name", "设备D" + s)).getJSONObject("data").getIntValue("total"));

        // A second device, of type 1 in the same monitor system, so the search finds one system
        // holding two device types.
        save("/basicDevice/save", device("E" + s, 2, 3, FACILITY).fluentPut("type", 1));
        JSONArray found = post("/basicDevice/deviceSearch", Map.of("name", s, "deviceList", List.of(Map.of("monitorSystem", 2))))
                .getJSONArray("data");
        assertEquals(1, found.size());
        assertEquals("城市内涝点监测系统", found.getJSONObject(0).getString("monitorSystemName"));
        // deviceTypeList has 2 entries, for types 3 and 1, from the devices whose name contains s.
        assertEquals(2, found.getJSONObject(0).getJSONArray("deviceTypeList").size());

        post("/basicDevice/delete", List.of(id));
        assertNull(get("/basicDevice/getById?id=" + id).get("data"));
    }

    @Test
    void requiredFieldsEnumsUniquenessAndPhotos() {
        save("/basicDevice/save", device("F" + s, 2, 3, FACILITY));
        assertEquals("编码重复", refusal("/basicDevice/save", device("F" + s, 2, 3, FACILITY).fluentPut("name", "其他" + s)));
        // The same code is accepted in monitor system 3 after being refused in system 2, so codes
        // are unique only within a monitor system.
        save("/basicDevice/save", device("F" + s, 3, 3, FACILITY));
        assertEquals("编码为空", refusal("/basicDevice/save", device("", 2, 3, FACILITY)));
        assertEquals("设备类型错误", refusal("/basicDevice/save", device("G" + s, 2, 3, FACILITY).fluentPut("type", 99)));
        assertEquals("照片不应超过3张", refusal("/basicDevice/save",
                device("G" + s, 2, 3, FACILITY).fluentPut("fileIdList", List.of("1", "2", "3", "4"))));
        // An update with id "0" finds no device and is refused.
        assertEquals("查不到该设备", refusal("/basicDevice/update", device("G" + s, 2, 3, FACILITY).fluentPut("id", "0")));
    }
}
