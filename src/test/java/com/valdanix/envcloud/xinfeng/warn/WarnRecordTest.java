/*
 * Tests the warning records that readings open against a device's thresholds, mostly 10, 8 and 4
 * for levels one to three. Each test makes its own device, saves thresholds and pushes readings
 * with fixed times. It then checks the records, the message sent to a level's receiver, relieving,
 * and the type statistic and trend. It also checks the export and the waterlogging summary.
 * Records are listed newest first. A reading of another level ends the open record, and a reading
 * below every threshold ends them all.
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

class WarnRecordTest extends WarnTestBase {

    @Test
    void aReadingOpensAWarningForTheReceiversAndALowerOneRelievesIt() {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        // Only level two gets a receiver, the level the first reading reaches.
        post("/warnConfig/warnReceivePeopleSave", Map.of("relationId", id, "level", 2, "userIds", List.of(ZHANGWEI)));

        push("9", "2026-03-01T10:00:00");
        JSONObject open = records(relationId, id).get(0);
        // Since 9 passes 8 but not 10, the record is level two. warnValue holds the threshold
        // passed and realValue holds the reading.
        assertEquals(List.of(2, "8", "9", "2026-03-01T10:00:00"), List.of(open.getIntValue("warnLevel"), open.getString("warnValue"),
                open.getString("realValue"), open.getString("startTime")));
        // Messages are matched to the record by their text, and exactly one must go to the
        // level-two receiver.
        List<JSONObject> messages = post("/msg/list", Map.of()).getJSONArray("data").toJavaList(JSONObject.class).stream()
                .filter(m -> open.getString("warnContent").equals(m.getString("msgContent"))).collect(Collectors.toList());
        assertEquals(1, messages.size());
        assertEquals(ZHANGWEI, messages.get(0).getString("userId"));

        // Since 11 passes 10, a level-one record opens at the top of the list and the level-two
        // record gets an end time.
        push("11", "2026-03-01T11:00:00");
        List<JSONObject> records = records(relationId, id);
        assertEquals(1, records.get(0).getIntValue("warnLevel"));
        assertNotNull(records.get(1).get("endTime"));

        // 2 is below the lowest threshold of 4, so every record must end up cancelled with an end
        // time.
        push("2", "2026-03-01T12:00:00");
        assertTrue(records(relationId, id).stream().allMatch(r -> r.getBoolean("cancel") && r.get("endTime") != null));
    }

    @Test
    void relieveOnceThenRefused() {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        // 5 passes only the level-three value of 4, so one record opens.
        push("5", "2026-03-01T10:00:00");
        String record = records(relationId, id).get(0).getString("id");

        // The first relieve answers true. The second is refused because the warning is already
        // relieved, and the record keeps its end time.
        assertTrue(get("/warnRecord/relieve/" + record).getBoolean("data"));
        assertEquals("预警已经被解除", get("/warnRecord/relieve/" + record).getString("message"));
        assertNotNull(get("/warnRecord/getById?id=" + record).getJSONObject("data").get("endTime"));
    }

    @Test
    void getByIdListAndPage() {
        // The device is made on FACILITY, so its records carry that facility's name as
        // relationName.
        String id = device("C" + s, 4, 3, 3, FACILITY);
        thresholds(id, "10", "8", "4");
        push("9", "2026-03-01T10:00:00");
        push("11", "2026-03-01T11:00:00");

        List<JSONObject> records = records(FACILITY, id);
        assertEquals(2, records.size());
        assertEquals("人民路下穿通道积水点", records.get(0).getString("relationName"));
        // records.get(1) is the older level-two record from 10:00; getById adds the level name,
        // the type name and the device name.
        JSONObject one = get("/warnRecord/getById?id=" + records.get(1).getString("id")).getJSONObject("data");
        assertEquals(List.of("二级", "液位深度预警", "设备C" + s), List.of(one.getString("warnLevelName"),
                one.getString("warnTypeName"), one.getString("deviceName")));

        // The 10:30 to 11:30 window takes the 11:00 level-one record and leaves out the 10:00
        // record, so the page filters on start time.
        JSONObject page = post("/warnRecord/page", Map.of("relationIdList", List.of(FACILITY), "type", 4, "monitorSystem", 3,
                "startTime", "2026-03-01T10:30:00", "endTime", "2026-03-01T11:30:00", "current", 1, "size", 100)).getJSONObject("data");
        assertTrue(page.getJSONArray("records").toJavaList(JSONObject.class).stream()
                .anyMatch(r -> r.getString("id").equals(records.get(0).getString("id"))));
        assertTrue(page.getJSONArray("records").toJavaList(JSONObject.class).stream()
                .noneMatch(r -> r.getString("id").equals(records.get(1).getString("id"))));
    }

    @Test
    void typeStatisticAndTrend() {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        push("9", "2026-03-01T10:00:00");
        // Two readings a day apart, each opening a record of the same type.
        push("11", "2026-03-02T10:00:00");

        Map<String, Object> query = Map.of("relationIdList", List.of(relationId),
                "startTime", "2026-03-01T00:00:00", "endTime", "2026-03-04T00:00:00");
        // Both records fall inside the window and are counted together under their one type.
        List<JSONObject> statistic = post("/warnRecord/warnTypeStatistic", query).getJSONArray("data").toJavaList(JSONObject.class);
        assertEquals(List.of("液位深度预警 2"), statistic.stream().map(t -> t.getString("warnTypeName") + " " + t.getIntValue("count"))
                .collect(Collectors.toList()));
        // The window from March 1st to March 4th gives points from the start day up to, but not
        // including, the end day, so March 3rd appears with a count of 0.
        JSONObject trend = post("/warnRecord/warnTypeTrend", query).getJSONArray("data").getJSONObject(0);
        assertEquals("液位深度预警", trend.getString("warnTypeName"));
        // one point a day, counting the warnings of that day
        assertEquals(List.of("2026-03-01 00:00:00 1", "2026-03-02 00:00:00 1", "2026-03-03 00:00:00 0"),
                trend.getJSONArray("warnTypeList").toJavaList(JSONObject.class).stream()
                        .map(t -> t.getString("time") + " " + t.getIntValue("count")).collect(Collectors.toList()));
    }

    @Test
    void trendOfAShortWindowInThePastHasItsTwoHourSlots() {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        push("9", "2026-03-01T09:00:00");
        push("11", "2026-03-01T12:30:00");

        // This six-hour window is cut into two-hour slots from 08:00. The 09:00 record counts in
        // the 08:00 slot, the 12:30 record counts in the 12:00 slot, and the 10:00 slot stays at
        // 0.
        JSONObject trend = post("/warnRecord/warnTypeTrend", Map.of("relationIdList", List.of(relationId),
                "startTime", "2026-03-01T08:00:00", "endTime", "2026-03-01T14:00:00")).getJSONArray("data").getJSONObject(0);
        assertEquals(List.of("2026-03-01 08:00:00 1", "2026-03-01 10:00:00 0", "2026-03-01 12:00:00 1"),
                trend.getJSONArray("warnTypeList").toJavaList(JSONObject.class).stream()
                        .map(t -> t.getString("time") + " " + t.getIntValue("count")).collect(Collectors.toList()));
    }

    @Test
    void aWarningOfADeviceOnALineNamesTheLine() {
        String line = line();
        String id = device("C" + s, 4, 3, 2, line);
        thresholds(id, "10", "8", "4");
        push("9", "2026-03-01T10:00:00");

        // The record of a device on a line names the line, both in records and in a page filtered
        // by the line's id.
        assertEquals("A" + s + "_B" + s, records(line, id).get(0).getString("relationName"));
        JSONObject page = post("/warnRecord/page", Map.of("relationIdList", List.of(line), "current", 1, "size", 100)).getJSONObject("data");
        assertEquals(List.of("A" + s + "_B" + s), page.getJSONArray("records").toJavaList(JSONObject.class).stream()
                .filter(r -> id.equals(r.getString("deviceId"))).map(r -> r.getString("relationName")).collect(Collectors.toList()));
    }

    @Test
    void export() throws IOException {
        String id = gauge();
        thresholds(id, "10", "8", "4");
        push("9", "2026-03-01T10:00:00");
        // Only this device's one record is exported, and its start time is written with a space
        // instead of a T.
        List<List<String>> rows = excel("/warnRecord/pageExport", Map.of("relationIdList", List.of(relationId),
                "monitorSystem", 3, "type", 4, "relationType", 1));
        assertEquals(1, rows.stream().filter(r -> r.contains("设备C" + s)).count());
        assertTrue(rows.stream().anyMatch(r -> r.containsAll(List.of("设备C" + s, "液位深度预警", "二级", "2026-03-01 10:00:00"))));
    }

    @Test
    void waterloggingScrollAndPointRecords() {
        String code = "N" + s;
        String id = device(code, 3, 2, 3, FACILITY);
        thresholds(id, 3, "WATERLOG_DEPTH", List.of(), "0.5", "0.3", "0.1");
        // Epoch seconds grow from run to run, so this depth is far above 0.5, opening a level-one
        // warning. It is also above every earlier run's depth, so the scroll reports this device
        // as the deepest.
        String depth = String.valueOf(System.currentTimeMillis() / 1000); // deeper than any earlier run's
        push(code, 3, 2, "WATERLOG_DEPTH", depth, "2026-03-01T10:00:00");

        JSONObject scroll = get("/warnRecord/scrollable").getJSONObject("data");
        // The scroll reports the name and depth of the deepest warning, which must be this run's.
        assertEquals(2, scroll.getIntValue("waterlogCount"));
        assertTrue(scroll.getIntValue("warnCount") >= 1);
        assertEquals(List.of("设备" + code, depth), List.of(scroll.getString("waterlogName"), scroll.getString("maxDepth")));

        // The point record holds the facility and its records, among them this device's level-one
        // warning, still open.
        JSONObject point = get("/warnRecord/waterlogPointRecord?pointId=" + FACILITY).getJSONObject("data");
        assertEquals("人民路下穿通道积水点", point.getJSONObject("facilityDTO").getString("name"));
        JSONObject record = point.getJSONArray("warnRecordDTOList").toJavaList(JSONObject.class).stream()
                .filter(r -> id.equals(r.getString("deviceId"))).findFirst().orElseThrow();
        assertEquals("一级", record.getString("warnLevelName"));
        assertNull(record.get("endTime"));
    }

    @Test
    void waterloggingScrollWhenTheDeepestWarningsDeviceIsDeleted() {
        String code = "N" + s;
        String id = device(code, 3, 2, 3, FACILITY);
        thresholds(id, 3, "WATERLOG_DEPTH", List.of(), "0.5", "0.3", "0.1");
        // Adding 1 keeps this depth above the other waterlogging test's depth, even when both read
        // the clock in the same second.
        String depth = String.valueOf(System.currentTimeMillis() / 1000 + 1); // deeper than any other case's
        push(code, 3, 2, "WATERLOG_DEPTH", depth, "2026-03-01T10:00:00");
        // The record id is read before the device is deleted.
        String record = records(FACILITY, id).get(0).getString("id");
        post("/basicDevice/delete", List.of(id));

        // The scroll is read before the relieve, so it still sees the open warning. With the
        // device gone, the depth stays but waterlogName is null.
        JSONObject scroll = get("/warnRecord/scrollable").getJSONObject("data");
        get("/warnRecord/relieve/" + record);
        assertNotNull(scroll);
        assertEquals(depth, scroll.getString("maxDepth"));
        assertNull(scroll.get("waterlogName"));
    }
}
