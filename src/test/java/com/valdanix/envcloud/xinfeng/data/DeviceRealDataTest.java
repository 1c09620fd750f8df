/*
 * Checks how pushed readings reach a device's real-data rows, its history and its warnings. Tests
 * push readings by device code, then read the real row, the list and page of a relation, and the
 * warning and message records through the autowired services. The warning tests call
 * flowThresholds before pushing, and the receivers test registers a user at warning level 2 first.
 */
package com.valdanix.envcloud.xinfeng.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnReceivePeopleSaveDTO;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeviceRealDataTest extends DataApiTestBase {

    /**
     * Fixed reading time; it reappears as the expected dataTime in the page test.
     */
    private static final LocalDateTime T = LocalDateTime.of(2024, 5, 1, 8, 0);

    @Autowired
    private WarnRecordService warnRecordService;
    @Autowired
    private MsgService msgService;

    @Test
    void pushUpdatesTheRealRowsAddsHistoryAndMarksOnline() {
        String id = device("D" + s);
        ok(push("D" + s, T, "FLOW", "1.5", "LIQUID_LEVEL", "0.8"));
        // The second push carries FLOW only, so the real row keeps LIQUID_LEVEL at 0.8 while FLOW
        // moves to 2.5.
        ok(push("D" + s, T.plusHours(1), "FLOW", "2.5"));

        JSONObject real = get("/deviceRealData/getByDeviceId?deviceId=" + id).getJSONObject("data");
        assertTrue(real.getBoolean("online"));
        JSONArray factors = real.getJSONArray("dataList");
        assertEquals(2, factors.size());
        // Factors are matched by name, so the order of dataList does not matter.
        for (int i = 0; i < 2; i++) {
            JSONObject f = factors.getJSONObject(i);
            assertEquals(f.getString("deviceFactor").equals("FLOW") ? "2.5" : "0.8", f.getString("factorValue"));
        }
        JSONArray history = JSONArray.parseArray(ok(post("/deviceHistoryData/curveList", Map.of("deviceId", id))));
        // History keeps every reading: two FLOW points and one LIQUID_LEVEL point across the two
        // curves give 3.
        assertEquals(3, history.getJSONObject(0).getJSONArray("dataList").size() + history.getJSONObject(1).getJSONArray("dataList").size());

        // A push for a code with no device answers a message instead of succeeding, so push is
        // read directly here rather than through ok.
        assertEquals("该设备查询不到!", push("X" + s, T, "FLOW", "1").getString("message"));
    }

    @Test
    void listAndPageFindTheDevicesOfAManhole() {
        String id = device("L" + s);
        ok(push("L" + s, T, "FLOW", "1.5", "LIQUID_LEVEL", "0.8"));
        // The second page query below drops monitorSystem and type and filters only by an unknown
        // relation name.
        Map<String, Object> query = Map.of("monitorSystem", 1, "type", 1, "relationType", 1, "relationName", "PL" + s);

        JSONArray list = JSONArray.parseArray(ok(post("/deviceRealData/list", query)));
        assertEquals(1, list.size());
        assertEquals(id, list.getJSONObject(0).getString("deviceId"));
        assertEquals(2, list.getJSONObject(0).getJSONArray("dataList").size());

        JSONObject page = JSONObject.parseObject(ok(post("/deviceRealData/page", query)));
        assertEquals(1, page.getIntValue("total"));
        // The row carries relation fields such as wellDeep beside the time of the latest reading.
        JSONObject row = page.getJSONArray("records").getJSONObject(0);
        assertEquals("PL" + s, row.getString("relationName"));
        assertEquals(3.5, row.getDoubleValue("wellDeep"));
        assertEquals("2024-05-01T08:00:00", row.getString("dataTime"));
        assertEquals(0, JSONObject.parseObject(ok(post("/deviceRealData/page",
                Map.of("relationType", 1, "relationName", "none" + s)))).getIntValue("total"));
    }

    @Test
    void aReadingWithoutValueIsSavedWithoutAWarning() {
        String id = device("B" + s);
        flowThresholds(id);
        // The blank FLOW value is still stored as a factor row, so dataList holds both factors,
        // yet no warning record is written for it.
        ok(push("B" + s, T, "FLOW", "", "LIQUID_LEVEL", "0.8"));
        assertEquals(2, get("/deviceRealData/getByDeviceId?deviceId=" + id).getJSONObject("data").getJSONArray("dataList").size());
        assertEquals(0, warnRecordService.count(new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getDeviceId, id)));
    }

    @Test
    void aFactorsFirstReadingIsCheckedAgainstItsThresholds() {
        String id = device("W" + s);
        flowThresholds(id);
        WarnReceivePeopleSaveDTO receivers = new WarnReceivePeopleSaveDTO();
        receivers.setRelationId(id);
        receivers.setLevel(2);
        receivers.setUserIds(List.of("u" + s));
        // Receivers for level 2 are saved before the push, so the warning the push raises can send
        // a message to this user.
        warnConfigService.warnReceivePeopleSave(receivers);

        ok(push("W" + s, T, "FLOW", "4"));
        LambdaQueryWrapper<WarnRecord> ofDevice = new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getDeviceId, id);
        List<WarnRecord> warns = warnRecordService.list(ofDevice);
        assertEquals(1, warns.size());
        // The reading 4, the first FLOW reading of the device, raises a level 2 warning whose end
        // time stays empty while it is open.
        assertEquals(2, warns.get(0).getWarnLevel());
        assertNull(warns.get(0).getEndTime());
        assertEquals(1, msgService.count(new LambdaQueryWrapper<Msg>().eq(Msg::getUserId, "u" + s)));

        ok(push("W" + s, T.plusHours(1), "FLOW", "1"));
        // The lower reading 1 ends the open warning; getOne also requires that no second warning
        // record was added.
        assertNotNull(warnRecordService.getOne(ofDevice).getEndTime());
    }
}
