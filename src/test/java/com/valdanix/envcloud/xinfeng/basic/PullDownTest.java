/*
 * Checks the drop-down endpoints. Each named enumeration list must be non-empty, with an integer
 * key and a text value on every item. The diameter list must include a diameter just saved on a
 * line. The warning type and level lists depend on the type and monitor system asked for.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONArray;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PullDownTest extends BasicApiTestBase {

    /**
     * Each name is called as /pullDown/get plus the name plus List.
     */
    private static final List<String> ENUM_LISTS = List.of("DeviceType", "VideoDeviceManufacturer", "VideoOperator",
            "DeviceRelationType", "VideoRelationType", "MonitorSystem", "NetworkType", "Feature", "Appendant", "WellTexture",
            "LineTexture", "LineType", "LineLayWay", "LineDirection", "DataSource", "CarrierNature", "RiverControlQua",
            "PumpStationType", "FacilitiesState", "SewageTreatLevel", "FacilityTreatType", "SewageTreatMethod",
            "SludgeTreatMethod", "OutletType", "PatDoor", "FlowForm");

    @Test
    void everyEnumListHasKeysAndNames() {
        for (String list : ENUM_LISTS) {
            JSONArray items = get("/pullDown/get" + list + "List").getJSONArray("data");
            // The list name is passed as the failure message, so a failing list names itself.
            assertFalse(items.isEmpty(), list);
            items.toJavaList(com.alibaba.fastjson.JSONObject.class).forEach(item -> {
                assertNotNull(item.getInteger("key"), list);
                assertNotNull(item.getString("value"), list);
            });
        }
    }

    @Test
    void diametersInUseAndWarnTypesAndLevels() {
        // The ds D plus s belongs only to this test, so finding it shows that the diameter list
        // reflects the lines that have been saved.
        save("/line/save", LineTest.line("A" + s, "B" + s, 1, "D" + s, 10, 1, LocalDate.now()));
        assertTrue(get("/pullDown/getLineDsList").getJSONArray("data").contains("D" + s));
        // Type 1 in monitor system 1 has exactly these two warning types, in this order.
        assertEquals(List.of("流量预警", "液位深度预警"), values("/pullDown/getWarnTypeList?type=1&monitorSystem=1"));
        // Type and monitor system 6 have four warning levels, while 1 and 1 have three.
        assertEquals(4, values("/pullDown/getWarnLevelList?type=6&monitorSystem=6").size());
        assertEquals(3, values("/pullDown/getWarnLevelList?type=1&monitorSystem=1").size());
    }

    /**
     * Collects the value of each {key, value} item, in the order the server returns them.
     */
    private List<String> values(String url) {
        return get(url).getJSONArray("data").toJavaList(com.alibaba.fastjson.JSONObject.class).stream()
                .map(item -> item.getString("value")).toList();
    }
}
