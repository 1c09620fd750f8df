package com.valdanix.envcloud.xinfeng.data;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnConfigService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Calls of the device-data tests: devices of type 1 (flow and level) in monitor system 1, each on its own manhole
 * (code "P" + device code, well depth 3.5), readings pushed through the intake.
 */
abstract class DataApiTestBase extends ApiTestBase {

    @Autowired
    WarnConfigService warnConfigService;

    /**
     * Fails with the whole answer as its message. Returns data as a string, so callers parse it
     * themselves.
     */
    String ok(JSONObject answer) {
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer.getString("data");
    }

    /** Saves a manhole and a device on it; answers the device id. */
    String device(String code) {
        // The manhole's code is "P" + code, and export and page queries search on it as
        // relationName.
        String point = ok(post("/point/save", Map.of("code", "P" + code, "networkType", 1, "appendant", 1,
                "divisionId", "440233100", "wellDeep", 3.5, "geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06"))));
        return ok(post("/basicDevice/save", Map.of("code", code, "name", "设备" + code, "type", 1, "monitorSystem", 1,
                "relationType", 1, "relationId", point)));
    }

    /** Pushes the readings of one time: factor, value, factor, value, … */
    JSONObject push(String code, LocalDateTime time, String... factorValues) {
        // factorValues must have even length; an odd length throws ArrayIndexOutOfBoundsException.
        // Map.of rejects null, so a reading without a value needs a HashMap.
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < factorValues.length; i += 2) {
            // Every pair gets the same dataTime. For example, 2024-03-01 08:00 is sent as
            // "2024-03-01T08:00".
            data.add(Map.of("factor", factorValues[i], "value", factorValues[i + 1], "dataTime", time.toString()));
        }
        return post("/deviceRealData/saveHistoryData",
                Map.of("deviceCode", code, "deviceType", 1, "monitorSystem", 1, "dataList", data));
    }

    /** FLOW thresholds of a device: level 1 at 5, level 2 at 3. */
    void flowThresholds(String deviceId) {
        // Saves one enabled config per level, with the value stored as a string.
        for (String[] level : new String[][]{{"1", "5"}, {"2", "3"}}) {
            WarnConfig config = new WarnConfig();
            config.setDeviceId(deviceId);
            config.setWarnFrom(1);
            config.setWarnFactor("FLOW");
            config.setWarnLevel(Integer.valueOf(level[0]));
            config.setWarnValue(level[1]);
            config.setEnabled(true);
            warnConfigService.save(config);
        }
    }
}
