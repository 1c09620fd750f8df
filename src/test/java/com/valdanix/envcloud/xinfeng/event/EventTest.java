/*
 * Drives the event API over HTTP as three fixed users (a reporter, a dispatcher and a handler) or
 * as ad hoc user ids for the statistics. report() saves a point, reports an event on it and finds
 * the event again on the centre page by name. detail() and openLink() read the event's links,
 * newest first, and step() posts a workflow action and answers its data or the refusal message.
 * The workflow tests chain steps in order: dispatch on the open link of type 2, dispose on type 3
 * and reporter confirmation on type 4, each step needing the id of the link open at that moment.
 */
package com.valdanix.envcloud.xinfeng.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Events and their workflow; users of the directory stand-in: 张伟 reports, 陈志强 dispatches, 李明 handles.
 */
class EventTest extends ApiTestBase {

    /**
     * User ids sent in the request headers; each test picks the id whose role the step needs.
     */
    static final String REPORTER = "9af6d098de2542ae9edcd357bdfc9593";
    static final String DISPATCHER = "24c40c86d93041798a7188105a405076";
    static final String HANDLER = "0ea75307ad8e47cb8af144044cdbb75e";

    JSONObject post(String user, String url, Object body) {
        // Every call carries the given user's headers, so the server sees that user as the caller.
        return call(HttpMethod.POST, url, body, headers(user));
    }

    /** A point made through its own save call; answers its id. */
    String point(String code) {
        // The point's code becomes the item name the tests expect, EP followed by the event name.
        return post(DISPATCHER, "/point/save", Map.of("code", code, "networkType", 1, "appendant", 1, "divisionId", "440233100",
                "geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06"))).getString("data");
    }

    /** Reports an event on a point by the given reporter and answers the event as the centre page lists it. */
    JSONObject report(String reporter, String name, Map<String, Object> more) {
        // The defaults make a valid direct report on a fresh point. fluentPutAll applies the
        // overrides last, so a JSONObject holding null can clear a default, which Map.of could not
        // hold. The point is created even when itemId is then cleared.
        JSONObject body = new JSONObject().fluentPut("name", name).fluentPut("type", 2).fluentPut("smallType", 1)
                .fluentPut("level", 1).fluentPut("eventSource", 3).fluentPut("divisionId", "440233100")
                .fluentPut("itemType", 2).fluentPut("itemId", point("EP" + name)).fluentPutAll(more);
        assertTrue(post(reporter, "/event/eventReport", body).getBooleanValue("data"));
        // The event is looked up by name, so the name must match only this event for record 0 to
        // be it.
        return page("/event/page", reporter, name).getJSONObject(0);
    }

    JSONArray page(String url, String user, String keyword) {
        return post(user, url, Map.of("keyword", keyword)).getJSONObject("data").getJSONArray("records");
    }

    JSONObject detail(String id) {
        return call(HttpMethod.GET, "/event/detail?id=" + id, null, headers(REPORTER)).getJSONObject("data");
    }

    /** Calls a workflow step as the user; answers data (true) or the refusal message. */
    Object step(String user, String path, Object... keyValues) {
        JSONObject body = new JSONObject();
        // Arguments alternate key and value, and each key must be a String.
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        JSONObject answer = post(user, "/eventLink/" + path, body);
        // An answer with a result key yields its data, true on success; otherwise the message text
        // is returned so tests can compare refusals.
        return answer.containsKey("result") ? answer.get("data") : answer.getString("message");
    }

    /** The id of the event's newest link, which must be the open one of the given type. */
    String openLink(String eventId, int linkType) {
        // Links come newest first, so index 0 is the latest. Asserting that it is open and of the
        // expected type checks the workflow state before each step.
        JSONObject link = detail(eventId).getJSONArray("links").getJSONObject(0);
        assertEquals(linkType, link.getIntValue("linkType"));
        assertFalse(link.getBooleanValue("handled"));
        return link.getString("id");
    }

    String tomorrow() {
        // Nanos are dropped so the time limit is sent without a fraction of a second.
        return LocalDateTime.now().plusDays(1).withNano(0).toString();
    }

    @Test
    void reportSavesCodedEventWithItsTwoLinks() {
        JSONObject event = report(REPORTER, "上报" + s, Map.of());
        // Codes are GD, then today's date as yyyyMMdd, a dash and three digits.
        assertTrue(event.getString("code").matches("GD" + LocalDate.now().toString().replace("-", "") + "-\\d{3}"));
        // A new event starts at status 1, waiting for dispatch.
        assertEquals(1, event.getIntValue("status"));
        assertEquals("待派发", event.getString("statusName"));
        assertEquals("张伟", event.getString("userName"));
        assertEquals("丰城街道", event.getString("divisionName"));
        assertEquals("EP上报" + s, event.getString("itemName"));

        // Source 1 without a warningRecordId is refused with a message instead of being saved.
        JSONObject refused = post(REPORTER, "/event/eventReport", Map.of("name", "预警" + s, "type", 1, "eventSource", 1));
        assertEquals("事件来源为监测预警时，需传监测记录的id！", refused.getString("message"));
    }

    @Test
    void reportWithoutSourceOrTypeIsSaved() {
        // A null source and a null type are accepted and come back null on the page row.
        assertNull(report(REPORTER, "无来源" + s, new JSONObject().fluentPut("eventSource", null)).get("eventSource"));
        JSONObject noType = new JSONObject().fluentPut("eventSource", 2).fluentPut("type", null);
        assertNull(report(REPORTER, "无大类" + s, noType).get("type"));
    }

    @Test
    void reportWithoutItemIsListed() {
        // Without an item, the event still reaches the handler's pending page, and detail answers
        // no item name.
        String id = report(REPORTER, "无对象" + s, new JSONObject().fluentPut("itemType", null).fluentPut("itemId", null)).getString("id");
        assertEquals(1, page("/event/pendingPage", HANDLER, "无对象" + s).size());
        assertNull(detail(id).get("itemName"));
    }

    @Test
    void detailHasLinksUsersAndItem() {
        JSONObject detail = detail(report(REPORTER, "详情" + s, Map.of()).getString("id"));
        // The detail's userName holds a different form of the reporter's name than the page row
        // does.
        assertEquals("zhangwei", detail.getString("userName"));
        assertEquals("EP详情" + s, detail.getString("itemName"));
        JSONArray links = detail.getJSONArray("links");
        // A report makes two links: the handled report link, and an open dispatch link above it.
        assertEquals(2, links.size());
        assertEquals("派发", links.getJSONObject(0).getString("linkTypeName"));
        assertFalse(links.getJSONObject(0).getBooleanValue("handled"));
        assertEquals("上报", links.getJSONObject(1).getString("linkTypeName"));
        assertEquals("张伟", links.getJSONObject(1).getString("currentLinkUserName"));
    }

    @Test
    void getListHoldsWarningEventsOnly() {
        // getList answers only the event reported with source 1 and a warning record id; the
        // direct report is not in it.
        String warning = report(REPORTER, "预警" + s, Map.of("eventSource", 1, "type", 1, "warningRecordId", "w" + s)).getString("id");
        String direct = report(REPORTER, "直报" + s, Map.of()).getString("id");
        List<String> ids = post(REPORTER, "/event/getList", Map.of()).getJSONArray("data").stream()
                .map(e -> ((JSONObject) e).getString("id")).toList();
        assertTrue(ids.contains(warning));
        assertFalse(ids.contains(direct));
    }

    @Test
    void gisListGroupsEventsByItem() {
        JSONObject event = report(REPORTER, "地图" + s, Map.of());
        JSONArray types = post(REPORTER, "/event/getGisList", Map.of("keyword", "地图" + s)).getJSONArray("data");
        assertEquals(1, types.size());
        // getGisList groups events by type, then by item; the item carries the point's coordinates
        // and its events.
        JSONObject item = types.getJSONObject(0).getJSONArray("list").getJSONObject(0);
        assertEquals(event.getString("itemId"), item.getString("itemId"));
        assertEquals("114.2,24.06", item.getString("lngLats"));
        assertEquals(event.getString("id"), item.getJSONArray("eventList").getJSONObject(0).getString("id"));
    }

    @Test
    void pendingMineAndProcessedPagesFollowTheLinks() {
        String id = report(REPORTER, "待办" + s, Map.of()).getString("id");
        // Before dispatch the handler already sees the event as pending. On the mine page the
        // reporter's row shows sub link type 2, and the handler has no row.
        assertEquals(1, page("/event/pendingPage", HANDLER, "待办" + s).size());
        JSONArray mine = page("/event/minePage", REPORTER, "待办" + s);
        assertEquals(2, mine.getJSONObject(0).getIntValue("subLinkType"));
        assertEquals(0, page("/event/minePage", HANDLER, "待办" + s).size());

        step(DISPATCHER, "dispatchEvent", "linkId", openLink(id, 2), "eventId", id, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow());
        // After dispatch the event leaves the dispatcher's pending page for the handler's, and it
        // shows on the dispatcher's processed page at sub link type 3.
        assertEquals(0, page("/event/pendingPage", DISPATCHER, "待办" + s).size());
        assertEquals(1, page("/event/pendingPage", HANDLER, "待办" + s).size());
        JSONArray processed = page("/event/processedPage", DISPATCHER, "待办" + s);
        assertEquals(id, processed.getJSONObject(0).getString("id"));
        assertEquals(3, processed.getJSONObject(0).getIntValue("subLinkType"));
    }

    @Test
    void summaryCountsByLevelStatusAndDay() {
        String reporter = "u" + s;
        String first = report(reporter, "统计一" + s, Map.of()).getString("id");
        report(reporter, "统计二" + s, Map.of("level", 2));
        step(DISPATCHER, "dispatchEvent", "linkId", openLink(first, 2), "eventId", first, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow());
        String today = LocalDate.now().toString();
        // The counts cover events reported by the given user from yesterday to today.
        JSONObject summary = call(HttpMethod.GET, "/event/summaryStatistics?userId=" + reporter + "&startTime="
                + LocalDate.now().minusDays(1) + "&endTime=" + today, null, headers(reporter)).getJSONObject("data");
        // Level 1 counts as common and level 2 as emergency. The dispatched event counts as in
        // process, and the one still awaiting dispatch counts as disposed.
        assertEquals(1, summary.getIntValue("commonCount"));
        assertEquals(1, summary.getIntValue("emergencyCount"));
        assertEquals(1, summary.getIntValue("disposedCount"));
        assertEquals(1, summary.getIntValue("processCount"));
        assertEquals(List.of(LocalDate.now().minusDays(1) + " 00:00:00", today + " 00:00:00"), summary.getJSONArray("timeList"));
        // One count per day of the range: none yesterday, and both reports today.
        assertEquals(List.of(0, 2), summary.getJSONArray("countList"));
    }

    @Test
    void summaryCountsAnEventWithoutLevelInNeitherLevel() {
        String reporter = "n" + s;
        report(reporter, "无等级" + s, new JSONObject().fluentPut("level", null));
        report(reporter, "有等级" + s, Map.of());
        String today = LocalDate.now().toString();
        JSONObject summary = call(HttpMethod.GET, "/event/summaryStatistics?userId=" + reporter + "&startTime=" + today
                + "&endTime=" + today, null, headers(reporter)).getJSONObject("data");
        // The event with a null level adds to neither level count, yet both events count by status
        // and by day.
        assertEquals(1, summary.getIntValue("commonCount"));
        assertEquals(0, summary.getIntValue("emergencyCount"));
        assertEquals(2, summary.getIntValue("disposedCount"));
        assertEquals(List.of(2), summary.getJSONArray("countList"));
    }

    @Test
    void deleteRemovesEventsAndLinks() {
        String id = report(REPORTER, "删除" + s, Map.of()).getString("id");
        // The delete call takes a list of ids.
        assertTrue(call(HttpMethod.DELETE, "/event/delete", List.of(id), headers(REPORTER)).getBooleanValue("data"));
        assertEquals(0, page("/event/page", REPORTER, "删除" + s).size());
        // After deletion, the detail lookup answers an id error message instead of data.
        assertEquals("id错误", call(HttpMethod.GET, "/event/detail?id=" + id, null, headers(REPORTER)).getString("message"));
    }

    @Test
    void workflowStepsInOrderOnOneEvent() {
        String id = report(REPORTER, "流程" + s, Map.of()).getString("id");
        String dispatchLink = openLink(id, 2);
        assertEquals(true, step(DISPATCHER, "dispatchEvent", "linkId", dispatchLink, "eventId", id, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow(), "handleExplain", "尽快处理"));
        JSONObject event = detail(id);
        assertEquals(2, event.getIntValue("status"));
        assertEquals(HANDLER, event.getString("handleUserId"));
        // The new dispose link at index 0 is assigned to the handler chosen at dispatch.
        assertEquals(HANDLER, event.getJSONArray("links").getJSONObject(0).getString("currentLinkUser"));
        // a step on a link that is not the open one of its kind
        assertEquals("该环节已处理", step(DISPATCHER, "dispatchEvent", "linkId", dispatchLink, "eventId", id, "handleResult", 1));
        // The dispose step is also refused on the handled dispatch link, so a step is checked
        // against the link it names.
        assertEquals("该环节已处理", step(HANDLER, "disposeEvent", "linkId", dispatchLink, "eventId", id, "handleResult", 1));

        // the handler sends it back to dispatch, it is dispatched again and solved
        assertEquals(true, step(HANDLER, "disposeEvent", "linkId", openLink(id, 3), "eventId", id, "handleResult", 2));
        step(DISPATCHER, "dispatchEvent", "linkId", openLink(id, 2), "eventId", id, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow());
        assertEquals(true, step(HANDLER, "disposeEvent", "linkId", openLink(id, 3), "eventId", id, "handleResult", 1,
                "handleExplain", "已疏通"));
        // Disposing with result 1 clears the time limit and opens the reporter's confirmation link
        // of type 4.
        assertNull(detail(id).get("handleTimeLimit"));

        // the reporter finds it unsolved: back to the handler with a new limit
        assertEquals(true, step(REPORTER, "reporterConfirm", "linkId", openLink(id, 4), "eventId", id, "handleResult", 2,
                "handleUserId", HANDLER, "handleTimeLimit", tomorrow()));
        // Confirming with result 2 opens a new dispose link and returns the event to status 2.
        openLink(id, 3);
        assertEquals(2, detail(id).getIntValue("status"));

        // updEventInfo takes the event id under the key id, not eventId, and changes the name and
        // level; level 2 reads back as 紧急.
        assertEquals(true, step(REPORTER, "updEventInfo", "id", id, "name", "流程改" + s, "level", 2, "description", "d"));
        event = detail(id);
        assertEquals("流程改" + s, event.getString("name"));
        assertEquals("紧急", event.getString("levelName"));

        assertEquals(true, step(REPORTER, "revokeEvent", "eventId", id, "handleExplain", "误报"));
        event = detail(id);
        // Revoking sets status 4 and adds a revoke link on top.
        assertEquals(4, event.getIntValue("status"));
        assertEquals("撤销", event.getJSONArray("links").getJSONObject(0).getString("linkTypeName"));
        // A second revoke of the same event is refused.
        assertEquals("撤销失败!", step(REPORTER, "revokeEvent", "eventId", id));
    }

    @Test
    void reporterSendsBackToANewlyChosenHandler() {
        String id = report(REPORTER, "改派" + s, Map.of()).getString("id");
        step(DISPATCHER, "dispatchEvent", "linkId", openLink(id, 2), "eventId", id, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow());
        step(HANDLER, "disposeEvent", "linkId", openLink(id, 3), "eventId", id, "handleResult", 1);
        assertEquals(true, step(REPORTER, "reporterConfirm", "linkId", openLink(id, 4), "eventId", id, "handleResult", 2,
                "handleUserId", DISPATCHER, "handleTimeLimit", tomorrow()));
        openLink(id, 3);
        JSONObject event = detail(id);
        assertEquals(DISPATCHER, event.getJSONArray("links").getJSONObject(0).getString("currentLinkUser"));
        assertEquals(DISPATCHER, event.getString("handleUserId"));
        // The first handler no longer has the event pending.
        assertEquals(0, page("/event/pendingPage", HANDLER, "改派" + s).size());
    }

    @Test
    void eventsCloseAtDispatchOrOnConfirmation() {
        String closed = report(REPORTER, "结案" + s, Map.of()).getString("id");
        // Dispatching with result 2 closes the event at once: status 3, with consequence false.
        step(DISPATCHER, "dispatchEvent", "linkId", openLink(closed, 2), "eventId", closed, "handleResult", 2, "handleExplain", "无需处理");
        JSONObject event = detail(closed);
        assertEquals(3, event.getIntValue("status"));
        assertFalse(event.getBooleanValue("consequence"));

        String solved = report(REPORTER, "解决" + s, Map.of()).getString("id");
        step(DISPATCHER, "dispatchEvent", "linkId", openLink(solved, 2), "eventId", solved, "handleResult", 1,
                "handleUser", HANDLER, "handleTimeLimit", tomorrow());
        step(HANDLER, "disposeEvent", "linkId", openLink(solved, 3), "eventId", solved, "handleResult", 1);
        assertEquals(true, step(REPORTER, "reporterConfirm", "linkId", openLink(solved, 4), "eventId", solved, "handleResult", 1));
        event = detail(solved);
        assertEquals(3, event.getIntValue("status"));
        // Closing through the reporter's confirmation with result 1 sets status 3 with consequence
        // true.
        assertTrue(event.getBooleanValue("consequence"));
        assertEquals("已解决，结案", event.getJSONArray("links").getJSONObject(0).getString("handleResultName"));
    }
}
