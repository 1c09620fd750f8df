/*
 * Tests the pipe-analysis endpoints against a small network that is saved once through the point
 * and line save endpoints. The PER_CLASS lifecycle lets the non-static BeforeAll method run a
 * single time, so every test sees the same network. Every code passes through n, which appends the
 * inherited s, so these codes stay apart from other data in the database. Two tests add further
 * pipes, J to N and S to V, that share no point with the base network, so they leave the other
 * tests' answers unchanged.
 */
package com.valdanix.envcloud.xinfeng.gis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Sewage pipes A→B→C→E (flow 0), D_B flowing from B to D (flow 1, so B is the upstream end of two pipes),
 * and a storm pipe G_H crossing A_B in its middle.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AnalyzeTest extends ApiTestBase {

    @BeforeAll
    void network() {
        // Network type 1 answers as 污水管网 and type 2 as 雨水管网, as the clearance and section tests
        // assert.
        point("A", 1, 10.1, "120.000,30.000");
        point("B", 1, 10.2, "120.001,30.000");
        point("C", 1, 10.3, "120.002,30.000");
        point("D", 1, 10.4, "120.000,29.999");
        point("E", 1, 10.5, "120.003,30.000");
        point("G", 2, 9.1, "120.0005,30.0005");
        point("H", 2, 9.2, "120.0005,29.9995");
        // Arguments are start, end, network type, flow direction, start depth, end depth and
        // coordinates "lng,lat;lng,lat".
        line("A", "B", 1, 0, 1.0, 1.2, "120.000,30.000;120.001,30.000");
        line("B", "C", 1, 0, 1.3, 1.5, "120.001,30.000;120.002,30.000");
        line("D", "B", 1, 1, 2.0, 1.8, "120.000,29.999;120.001,30.000");
        line("C", "E", 1, 0, 1.6, 1.7, "120.002,30.000;120.003,30.000");
        line("G", "H", 2, 0, 1.1, 1.1, "120.0005,30.0005;120.0005,29.9995");
    }

    @Test
    void concatFollowsTheFlowAndRefusesOtherNetworksAndUnknownPipes() {
        // Asks for the path from A_B to C_E along the flow.
        JSONObject path = get("/gisAnalyze/concat?firstCode=" + n("A_B") + "&secondCode=" + n("C_E")).getJSONObject("data");
        // pcodes holds the start point of each pipe on the path, so E, the far end of C_E, is not
        // in it.
        assertEquals(List.of(n("A"), n("B"), n("C")), path.getJSONArray("pcodes").toJavaList(String.class));
        assertEquals(List.of(n("A_B"), n("B_C"), n("C_E")), path.getJSONArray("lcodes").toJavaList(String.class));
        // Index 1 on both lists is the middle step: pipe B_C, whose end depth is 1.5, and point B,
        // whose ground is 10.2.
        assertEquals(1.5, path.getJSONArray("linfos").getJSONObject(1).getDoubleValue("endDeep"));
        assertEquals(10.2, path.getJSONArray("pinfos").getJSONObject(1).getDoubleValue("groundElevation"));

        assertEquals("起点终点管线类型不同", get("/gisAnalyze/concat?firstCode=" + n("A_B") + "&secondCode=" + n("G_H")).getString("message"));
        // X_B was never saved, so the start is unknown.
        assertEquals("起点不存在", get("/gisAnalyze/concat?firstCode=" + n("X_B") + "&secondCode=" + n("A_B")).getString("message"));
    }

    @Test
    void interSurfaceSortsTheCrossedPipesAlongTheSection() {
        // The section runs due south along longitude 120.0005; it crosses A_B at latitude 30.000
        // and D_B at 29.9995, since D_B climbs 0.001° of latitude over 0.001° of longitude.
        JSONObject body = JSONObject.parseObject("{startX:'120.0005',startY:'30.0005',endX:'120.0005',endY:'29.9985'}");
        body.put("lineDTOS", List.of(seg("D_B", "120.000,29.999,120.001,30.000"), seg("A_B", "120.000,30.000,120.001,30.000")));
        JSONObject data = call(HttpMethod.POST, "/gisAnalyze/interSurface", body, headers("u1")).getJSONObject("data");
        JSONArray lines = data.getJSONArray("lines");
        // Sorted from the section's start, the northern crossing with A_B comes first.
        assertEquals(n("A_B"), lines.getJSONObject(0).getString("name"));
        assertEquals("10.1", lines.getJSONObject(0).getString("z"));
        assertEquals(n("D_B"), lines.getJSONObject(1).getString("name"));
        assertEquals("污水管网", lines.getJSONObject(1).getString("networkTypeName"));
        // lineTexture 1, saved for every pipe, is answered as "PE".
        assertEquals("PE", lines.getJSONObject(1).getString("lineTexture"));
        // The two crossings are 0.0005° of latitude apart; at about 111.32 km per degree that is
        // the 55.66 m expected as the first spacing.
        assertEquals(55.66, data.getJSONArray("spacing").getDoubleValue(0));
    }

    @Test
    void levelIntervalGivesClearancesToTheSelectedPipeAndZeroForCrossingOnes() {
        // The section is A_B itself; levelBody explains which pipes are left out.
        JSONArray rows = call(HttpMethod.POST, "/gisAnalyze/levelInterval", levelBody(), headers("u1")).getJSONArray("data");
        assertEquals(2, rows.size());
        assertEquals(n("C_E"), rows.getJSONObject(0).getString("name"));
        // A_B ends at longitude 120.001 and C_E starts at 120.002, both on latitude 30°; 0.001° ×
        // 111.32 km × cos 30° ≈ 96.41 m.
        assertEquals("96.41", rows.getJSONObject(0).getString("levelInterval"));
        assertEquals(n("G_H"), rows.getJSONObject(1).getString("name"));
        assertEquals("雨水管网", rows.getJSONObject(1).getString("networkTypeName"));
        // G_H crosses the section, so its clearance is "0" rather than a distance.
        assertEquals("0", rows.getJSONObject(1).getString("levelInterval"));
    }

    @Test
    void levelIntervalExportWritesTheRowsToAWorkbook() throws Exception {
        // The same body as levelInterval, answered as workbook bytes.
        ResponseEntity<byte[]> answer = rest.exchange("/gisAnalyze/levelIntervalExport", HttpMethod.POST,
                new HttpEntity<>(levelBody(), headers("u1")), byte[].class);
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(answer.getBody()))) {
            Sheet sheet = book.getSheetAt(0);
            // Row 1 holds the column titles and data starts at row 2, with the name in column 1
            // and the clearance in column 3.
            assertEquals("水平净距（m）", sheet.getRow(1).getCell(3).getStringCellValue());
            assertEquals(n("C_E"), sheet.getRow(2).getCell(1).getStringCellValue());
            assertEquals("96.41", sheet.getRow(2).getCell(3).getStringCellValue());
            assertEquals("0", sheet.getRow(3).getCell(3).getStringCellValue());
        }
    }

    @Test
    void surfaceGivesThePipesIntoItsStartAndOutOfItsEnd() {
        // For B_C, leftCodes lists the pipes whose end point is B, each with its endDeep (A_B 1.2,
        // D_B 1.8); rightCodes lists the pipes whose start point is C, each with its startDeep
        // (C_E 1.6).
        JSONObject data = get("/gisAnalyze/surface?lineName=" + n("B_C")).getJSONObject("data");
        assertEquals(n("B"), data.getJSONObject("leftPoint").getString("code"));
        assertEquals(n("C"), data.getJSONObject("rightPoint").getString("code"));
        assertEquals(JSONArray.parseArray("[{code:'" + n("A_B") + "',deep:1.2},{code:'" + n("D_B") + "',deep:1.8}]"), data.getJSONArray("leftCodes"));
        assertEquals(JSONArray.parseArray("[{code:'" + n("C_E") + "',deep:1.6}]"), data.getJSONArray("rightCodes"));
    }

    @Test
    void upstreamSourceAndDownstreamTracing() {
        // Upstream of C stops at B_C and A_B; D_B is not included because its flow direction makes
        // B its upstream end.
        assertEquals(List.of(n("B_C"), n("A_B")), names(get("/gisAnalyze/upstreamSource?pointCode=" + n("C"))));
        // Downstream of A reaches D_B through B, for the same reason.
        assertEquals(List.of(n("A_B"), n("B_C"), n("C_E"), n("D_B")), names(get("/gisAnalyze/downstreamTracing?pointCode=" + n("A"))));
    }

    /** K→L→N, K→M→N, J→K; then a loop N→K; each pipe once, and the tracing ends. */
    @Test
    void tracingListsSharedPipesOnceAndEndsOnLoops() {
        // These points share coordinates away from the base network and touch none of its points.
        for (String p : List.of("J", "K", "L", "M", "N")) {
            point(p, 1, 10.0, "120.010,30.010");
        }
        for (String l : List.of("J_K", "K_L", "K_M", "L_N", "M_N")) {
            line(l.substring(0, 1), l.substring(2), 1, 0, 1.0, 1.0, "120.010,30.010;120.011,30.010");
        }
        // J_K is upstream of N through both K_L and K_M but is listed only once.
        assertEquals(List.of(n("M_N"), n("K_M"), n("J_K"), n("L_N"), n("K_L")), names(get("/gisAnalyze/upstreamSource?pointCode=" + n("N"))));
        // N_K closes a loop back to K.
        line("N", "K", 1, 0, 1.0, 1.0, "120.011,30.010;120.010,30.010");
        // Downstream from K, the walk comes back to K through N_K and then stops, listing each of
        // the five pipes once.
        assertEquals(List.of(n("K_M"), n("M_N"), n("N_K"), n("K_L"), n("L_N")), names(get("/gisAnalyze/downstreamTracing?pointCode=" + n("K"))));
    }

    /** S→T→S is a loop at the upstream end of S_T; the path to U does not go round it. */
    @Test
    void concatDoesNotPassItsStartTwice() {
        for (String p : List.of("S", "T", "U", "V")) {
            point(p, 1, 10.0, "120.020,30.020");
        }
        for (String l : List.of("S_T", "T_S", "S_U", "U_V")) {
            line(l.substring(0, 1), l.substring(2), 1, 0, 1.0, 1.0, "120.020,30.020;120.021,30.020");
        }
        // The path starts from S, the start point of S_T, and takes S_U then U_V; neither S_T nor
        // T_S is on it.
        JSONObject path = get("/gisAnalyze/concat?firstCode=" + n("S_T") + "&secondCode=" + n("U_V")).getJSONObject("data");
        assertEquals(List.of(n("S"), n("U")), path.getJSONArray("pcodes").toJavaList(String.class));
        assertEquals(List.of(n("S_U"), n("U_V")), path.getJSONArray("lcodes").toJavaList(String.class));
    }

    /** A code of this class's network: "A_B" → "A{s}_B{s}". */
    private String n(String codes) {
        return codes.replace("_", s + "_") + s;
    }

    private List<String> names(JSONObject answer) {
        // Collects each data element's "name" in the order the answer gives.
        return answer.getJSONArray("data").stream().map(l -> ((JSONObject) l).getString("name")).toList();
    }

    private Map<String, String> seg(String name, String coords) {
        // coords is "sx,sy,ex,ey"; fewer than four values would fail on the array index.
        String[] c = coords.split(",");
        return Map.of("name", n(name), "sx", c[0], "sy", c[1], "ex", c[2], "ey", c[3]);
    }

    /** Section = pipe A_B; A_B itself and D_B (touching it at B) have no clearance and are left out. */
    private JSONObject levelBody() {
        JSONObject body = JSONObject.parseObject("{startX:'120.000',startY:'30.000',endX:'120.001',endY:'30.000'}");
        body.put("lineDTOS", List.of(seg("A_B", "120.000,30.000,120.001,30.000"), seg("D_B", "120.000,29.999,120.001,30.000"),
                seg("C_E", "120.002,30.000,120.003,30.000"), seg("G_H", "120.0005,30.0005,120.0005,29.9995")));
        return body;
    }

    private void point(String code, int networkType, double ground, String lngLat) {
        // geometryInfo type "1" marks a point; lines use "2".
        JSONObject p = JSONObject.parseObject("{geometryInfo:{type:'1'}}");
        p.put("code", n(code));
        p.put("networkType", networkType);
        p.put("groundElevation", ground);
        p.getJSONObject("geometryInfo").put("lngLats", lngLat);
        // Setup asserts a zero result on each save, so a refused save stops the test at once.
        assertEquals(0, call(HttpMethod.POST, "/point/save", p, headers("u1")).getIntValue("result"));
    }

    private void line(String start, String end, int networkType, int flow, double startDeep, double endDeep, String lngLats) {
        // Texture 1 and diameter "300" are the same for every pipe the tests save.
        JSONObject l = JSONObject.parseObject("{lineTexture:1,ds:'300',geometryInfo:{type:'2'}}");
        l.put("startPoint", n(start));
        l.put("endPoint", n(end));
        l.put("networkType", networkType);
        l.put("flowDirection", flow);
        l.put("startDeep", startDeep);
        l.put("endDeep", endDeep);
        l.getJSONObject("geometryInfo").put("lngLats", lngLats);
        assertEquals(0, call(HttpMethod.POST, "/line/save", l, headers("u1")).getIntValue("result"));
    }
}
