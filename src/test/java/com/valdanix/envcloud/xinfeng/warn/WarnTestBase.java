/*
 * Helpers for the warning tests, built on ApiTestBase's post, rest and headers. A test creates the
 * gauge with gauge(), sets its three warning levels with thresholds(), and feeds readings with
 * push(). It then reads what was raised with records(), or downloads an export with excel() and
 * gets its cells back as text. The device code and relationId both use s, which ties the gauge,
 * its readings and its records to one point.
 */
package com.valdanix.envcloud.xinfeng.warn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Calls of the warning tests: a level gauge of its own (type 4 in system 3, on point "P" + s) whose
 * LIQUID_LEVEL readings are pushed through the data intake.
 */
abstract class WarnTestBase extends ApiTestBase {

    static final String ZHANGWEI = "9af6d098de2542ae9edcd357bdfc9593";
    static final String LIMING = "0ea75307ad8e47cb8af144044cdbb75e";
    /** 人民路下穿通道积水点, a waterlogging point of the facility registry. */
    static final String FACILITY = "3444615c4a654e93aa258c1d9820a4b5";

    /**
     * gauge() and push() use the same s after "C", so the readings land on the device that is
     * bound to this point.
     */
    final String relationId = "P" + s;

    String device(String code, int type, int monitorSystem, int relationType, String relationId) {
        // The test fails unless result is 0, and the whole answer is the failure message; on
        // success the data field is returned as the new device id.
        JSONObject answer = post("/basicDevice/save", Map.of("code", code, "name", "设备" + code, "type", type,
                "monitorSystem", monitorSystem, "relationType", relationType, "relationId", relationId));
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer.getString("data");
    }

    /** A pipe from "A" + s to "B" + s; answers its id. */
    String line() {
        return post("/line/save", Map.of("startPoint", "A" + s, "endPoint", "B" + s, "networkType", 1, "ds", "300",
                "lineLength", 10, "lineTexture", 1, "flowDirection", 0, "divisionId", "440233100",
                "geometryInfo", Map.of("type", "2", "lngLats", "114.2,24.06;114.21,24.07"))).getString("data");
    }

    String gauge() {
        // Type 4 and system 3 must match what push(value, time) sends, or the readings would go to
        // a different device.
        return device("C" + s, 4, 3, 1, relationId);
    }

    /** Thresholds of levels 1, 2, 3 (configs of an earlier save are passed to update them). */
    JSONObject thresholds(String deviceId, int warnFrom, String factor, List<JSONObject> earlier, String... values) {
        // Each level gets a list that holds one config.
        List<List<JSONObject>> levels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // fluentPut changes the objects taken from earlier in place, so any fields they
            // already carry go out with the new values and update that save. A non-empty earlier
            // needs at least three entries, and values needs at least three; otherwise get(i) or
            // values[i] throws.
            JSONObject config = earlier.isEmpty() ? new JSONObject() : earlier.get(i);
            // For example, values "1", "2", "3" give oneLevel warnValue "1" with warnLevel 1, up
            // to threeLevel "3" with warnLevel 3.
            levels.add(List.of(config.fluentPut("deviceId", deviceId).fluentPut("warnFrom", warnFrom).fluentPut("warnLevel", i + 1)
                    .fluentPut("warnFactor", factor).fluentPut("warnValue", values[i]).fluentPut("enabled", true)));
        }
        return post("/warnConfig/saveOrUpdate", Map.of("deviceId", deviceId, "warnConfigLevelListDTO",
                Map.of("oneLevel", levels.get(0), "twoLevel", levels.get(1), "threeLevel", levels.get(2))));
    }

    JSONObject thresholds(String deviceId, String... values) {
        // Saves from scratch on the gauge's LIQUID_LEVEL factor, with warnFrom 4.
        return thresholds(deviceId, 4, "LIQUID_LEVEL", List.of(), values);
    }

    void push(String code, int type, int monitorSystem, String factor, String value, String time) {
        // Each call carries one reading at one dataTime.
        JSONObject answer = post("/deviceRealData/saveHistoryData", Map.of("deviceCode", code, "deviceType", type,
                "monitorSystem", monitorSystem, "dataList", List.of(Map.of("factor", factor, "value", value, "dataTime", time))));
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
    }

    void push(String value, String time) {
        push("C" + s, 4, 3, "LIQUID_LEVEL", value, time);
    }

    /** The warn records of the device, newest first. */
    List<JSONObject> records(String relationId, String deviceId) {
        // The list is asked for by point only, so records of other devices on the same point are
        // dropped here.
        JSONArray list = post("/warnRecord/list", Map.of("relationIdList", List.of(relationId))).getJSONArray("data");
        // Calling equals on deviceId means a record without a deviceId is skipped rather than
        // throwing.
        return list.toJavaList(JSONObject.class).stream().filter(r -> deviceId.equals(r.getString("deviceId")))
                .collect(Collectors.toList());
    }

    /** Every cell of the exported workbook, row by row. */
    List<List<String>> excel(String url, Object body) throws IOException {
        // The body is read as an .xls (HSSF) workbook, so any other reply makes the HSSFWorkbook
        // constructor throw.
        byte[] bytes = rest.exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers(ADMIN)), byte[].class).getBody();
        List<List<String>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(bytes))) {
            // Only the first sheet is read. Rows and cells that were never written are skipped, so
            // gaps do not appear as empty strings.
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // DataFormatter gives each cell as it is displayed, so a numeric 10 comes back as
                // "10".
                row.forEach(cell -> cells.add(formatter.formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }
}
