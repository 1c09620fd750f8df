/*
 * Tests the warning threshold endpoints for a single device. A config holds three level values
 * that must fall from level one to level three. A reading opens a record of the highest level
 * whose value it passes. Saving thresholds rechecks the device's latest reading, ending open
 * records and opening a new one where the level changes. Other tests cover reads by id, the list,
 * the page grouped per device, the export, and the receivers kept per level.
 */
package com.valdanix.envcloud.xinfeng.warn;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WarnConfigTest extends WarnTestBase {

    /**
     * Every list and page query in this class is limited to relationId.
     */
    private final Map<String, Object> query = Map.of("relationIdList", List.of(relationId));

    @Test
    void saveRelievesOpenWarningsAndChecksTheCurrentData() {
        String id = gauge();
        // The reading comes before any threshold exists, so no record may appear yet.
        push("9", "2026-03-01T10:00:00");
        assertEquals(0, records(relationId, id).size());

        // Saving 10, 8 and 4 answers the device id and checks the reading of 9 at once. Since 9
        // passes 8 but not 10, one open level-two record appears.
        assertEquals(id, thresholds(id, "10", "8", "4").getString("data"));
        List<JSONObject> records = records(relationId, id);
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).getIntValue("warnLevel"));
        assertNull(records.get(0).get("endTime"));

        List<JSONObject> configs = post("/warnConfig/list", query).getJSONArray("data").toJavaList(JSONObject.class);
        // Saving over the existing configs with 9, 6 and 3 keeps three configs and makes 9 a
        // level-one reading. The earlier record is cancelled and ended, and the new open level-one
        // record comes first, since records are listed newest first.
        thresholds(id, 4, "LIQUID_LEVEL", configs, "9", "6", "3");
        assertEquals(3, post("/warnConfig/list", query).getJSONArray("data").size());
        records = records(relationId, id);
        assertEquals(2, records.size());
        assertEquals(1, records.get(0).getIntValue("warnLevel"));
        assertNull(records.get(0).get("endTime"));
        assertTrue(records.get(1).getBoolean("cancel"));
        assertNotNull(records.get(1).get("endTime"));
    }

    @Test
    void thresholdsMustFallFromLevelOneToThree() {
        String id = gauge();
        // Equal values are refused as well as rising ones, and neither attempt stores anything.
        assertEquals("一级预警数值大于二级预警大于三级预警", thresholds(id, "8", "8", "4").getString("message"));
        assertEquals("一级预警数值大于二级预警大于三级预警", thresholds(id, "4", "6", "8").getString("message"));
        assertEquals(0, post("/warnConfig/list", query).getJSONArray("data").size());
    }

    @Test
    void getByIdListPageAndExport() throws IOException {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        List<JSONObject> configs = post("/warnConfig/list", query).getJSONArray("data").toJavaList(JSONObject.class);
        // The configs come back in level order, from level one to level three.
        assertEquals(List.of("10", "8", "4"), configs.stream().map(c -> c.getString("warnValue")).collect(Collectors.toList()));
        assertEquals(10, get("/warnConfig/getById?id=" + configs.get(0).getString("id")).getJSONObject("data").getIntValue("warnType"));

        // The page groups the three configs into one row per device, with each level's configs
        // under its own key, such as twoLevel.
        JSONObject page = post("/warnConfig/page", query).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"));
        JSONObject device = page.getJSONArray("records").getJSONObject(0);
        assertEquals("设备C" + s, device.getString("name"));
        assertEquals("8", device.getJSONObject("warnConfigLevelListDTO").getJSONArray("twoLevel").getJSONObject(0).getString("warnValue"));

        List<List<String>> rows = excel("/warnConfig/pageExport", Map.of("relationIdList", List.of(relationId),
                "monitorSystem", 3, "type", 4, "relationType", 1));
        // The export writes one row per level for the device; the second row is level two, with
        // value 8 and enabled.
        List<List<String>> data = rows.stream().filter(r -> r.contains("设备C" + s)).collect(Collectors.toList());
        assertEquals(3, data.size());
        assertTrue(data.get(1).containsAll(List.of("二级", "8", "启用")), data.toString());
    }

    @Test
    void theConfigsOfADeviceOnALineNameTheLine() {
        String line = line();
        String id = device("C" + s, 4, 3, 2, line);
        thresholds(id, "10", "8", "4");

        // For a device on a line, the page row's relationName is expected as "A" and "B" with the
        // run's suffix, joined by an underscore.
        JSONObject page = post("/warnConfig/page", Map.of("relationIdList", List.of(line), "current", 1, "size", 100)).getJSONObject("data");
        assertEquals(List.of("A" + s + "_B" + s), page.getJSONArray("records").toJavaList(JSONObject.class).stream()
                .filter(r -> id.equals(r.getString("id"))).map(r -> r.getString("relationName")).collect(Collectors.toList()));
    }

    @Test
    void receiversOfALevel() {
        String id = gauge();
        Map<String, Object> receivers = Map.of("relationId", id, "level", 2, "userIds", List.of(ZHANGWEI, LIMING));
        // Saving receivers answers the device id, and names come back in the order the ids were
        // given.
        assertEquals(id, post("/warnConfig/warnReceivePeopleSave", receivers).getString("data"));
        assertEquals(List.of("张伟", "李明"), people(id, 2));

        // A second save for the same level replaces its receivers rather than adding to them.
        // Level one stays empty, so receivers are kept per level.
        post("/warnConfig/warnReceivePeopleSave", Map.of("relationId", id, "level", 2, "userIds", List.of(LIMING)));
        assertEquals(List.of("李明"), people(id, 2));
        assertEquals(List.of(), people(id, 1));
    }

    /**
     * The receivers of one level of a device, asked through query parameters with no body, reduced
     * to their staff names.
     */
    private List<String> people(String deviceId, int level) {
        return post("/warnConfig/getWarnReceivePeople?deviceId=" + deviceId + "&level=" + level, null).getJSONArray("data")
                .toJavaList(JSONObject.class).stream().map(u -> u.getString("staffName")).collect(Collectors.toList());
    }
}
