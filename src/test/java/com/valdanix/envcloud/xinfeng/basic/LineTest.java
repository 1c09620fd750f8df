/*
 * Runs the pipeline-line endpoints with two users: one who sees every division, and ZHANG, who
 * sees only 丰城街道. A line is named after its start and end point codes joined by an underscore. The
 * tests cover save, read, update, lookup by name, list and page with their summed length, the
 * portrayal of the end points, uniqueness and required fields, statistics by type, material,
 * diameter and age, and the Excel import template. Other test classes reuse the static line
 * builder.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class LineTest extends BasicApiTestBase {

    /** zhangwei: data permission on 丰城街道 only. */
    private static final String ZHANG = "9af6d098de2542ae9edcd357bdfc9593";

    /**
     * Builds a line in division 440233100 with flow direction 0 and a two-vertex geometry; layDate
     * is sent as ISO text.
     */
    static JSONObject line(String start, String end, int networkType, String ds, double length, int texture, LocalDate layDate) {
        return new JSONObject().fluentPut("startPoint", start).fluentPut("endPoint", end).fluentPut("networkType", networkType)
                .fluentPut("ds", ds).fluentPut("lineLength", length).fluentPut("lineTexture", texture).fluentPut("flowDirection", 0)
                .fluentPut("layDate", layDate.toString()).fluentPut("divisionId", "440233100")
                .fluentPut("geometryInfo", Map.of("type", "2", "lngLats", "114.2,24.06;114.21,24.07"));
    }

    @Test
    void saveReadUpdatePortrayDelete() {
        String a = save("/point/save", PointTest.point("A" + s, "440233100"));
        save("/point/save", PointTest.point("B" + s, "440233100"));
        // Length 1500 comes back as a page lineLength of 1.5, that is, divided by 1000.
        JSONObject line = line("A" + s, "B" + s, 1, "300", 1500, 1, LocalDate.now());
        String id = save("/line/save", line);
        // This is the name the server gives the line, which getByName and linePortrayal take.
        String name = "A" + s + "_B" + s;
        JSONObject read = get("/line/getById?id=" + id).getJSONObject("data");
        assertEquals(name, read.getString("name"));
        assertEquals("PE", read.getString("lineTextureName"));
        assertEquals("114.2,24.06;114.21,24.07", read.getJSONObject("geometryInfo").getString("lngLats"));

        line.put("id", id);
        line.put("ds", "400");
        save("/line/update", line);
        // The update changed ds from 300 to 400, and the lookup by name must see that change.
        assertEquals("400", get("/line/getByName?name=" + name).getJSONObject("data").getString("ds"));
        assertEquals(1, post("/line/list", Map.of("keyWord", "A" + s)).getJSONArray("data").size());
        JSONObject page = post("/line/page", Map.of("keyWord", "A" + s)).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(1.5, page.getDoubleValue("lineLength"));

        // The portrayal returns the start point, matched here by the saved point's id, and the end
        // point, matched by its code.
        JSONObject portrayal = get("/line/linePortrayal?name=" + name).getJSONObject("data");
        assertEquals(a, portrayal.getJSONObject("start").getString("id"));
        assertEquals("B" + s, portrayal.getJSONObject("end").getString("code"));

        post("/line/delete", List.of(id));
        assertNull(get("/line/getById?id=" + id).get("data"));
    }

    @Test
    void keyWordWithUnderscoreFindsTheLine() {
        save("/line/save", line("E" + s, "F" + s, 1, "300", 1500, 1, LocalDate.now()));
        // A keyword containing the underscore of the line name must still match exactly one line,
        // both in list and in page.
        Map<String, String> query = Map.of("keyWord", "E" + s + "_F" + s);
        assertEquals(1, post("/line/list", query).getJSONArray("data").size());
        JSONObject page = post("/line/page", query).getJSONObject("data");
        assertEquals(1, page.getJSONArray("records").size());
        assertEquals(1.5, page.getDoubleValue("lineLength"));
    }

    @Test
    void pageLengthCountsOnlyTheUsersDivisions() {
        save("/line/save", line("H" + s, "I" + s, 1, "300", 1000, 1, LocalDate.now()));
        save("/line/save", line("I" + s, "J" + s, 1, "300", 2000, 1, LocalDate.now()).fluentPut("divisionId", "440233101"));
        JSONObject page = call(HttpMethod.POST, "/line/page", Map.of("keyWord", s), headers(ZHANG)).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(1.0, page.getDoubleValue("lineLength"));
    }

    @Test
    void nameIsStartAndEndAndUnique() {
        save("/line/save", line("C" + s, "D" + s, 1, "300", 10, 1, LocalDate.now()));
        // The same start and end give the same name, so the line is refused even though every
        // other field differs.
        assertEquals("管线名称重复", refusal("/line/save", line("C" + s, "D" + s, 2, "500", 20, 2, LocalDate.now())));
        // A body without startPoint is refused with the start-point message.
        assertEquals("起点点号为空", refusal("/line/save", Map.of("networkType", 1, "endPoint", "D" + s)));
    }

    @Test
    void statisticsByTypeMaterialDiameterAgeAndAppendant() {
        // Line E–F has network type 1, ds 300 and texture 1, laid 3 years ago; line F–G has type
        // 2, ds 400X700 and texture 2, laid 40 years ago.
        save("/line/save", line("E" + s, "F" + s, 1, "300", 1000, 1, LocalDate.now().minusYears(3)));
        save("/line/save", line("F" + s, "G" + s, 2, "400X700", 2000, 2, LocalDate.now().minusYears(40)));
        save("/point/save", PointTest.point("E" + s, "440233100"));
        save("/point/save", PointTest.point("F" + s, "440233100").fluentPut("appendant", 5));
        JSONObject statistics = post("/line/dataStatistics", Map.of("lineNameList", List.of("E" + s + "_F" + s, "F" + s + "_G" + s),
                "pointCodeList", List.of("E" + s, "F" + s))).getJSONObject("data");
        // wsLength sums the type-1 lengths and ysLength the type-2 lengths, each divided by 1000;
        // the points with appendant 1 and appendant 5 each count once.
        JSONObject property = statistics.getJSONObject("propertyDTO");
        assertEquals(1.0, property.getDoubleValue("wsLength"));
        assertEquals(2.0, property.getDoubleValue("ysLength"));
        assertEquals(1, property.getIntValue("jcjCount"));
        assertEquals(1, property.getIntValue("ybCount"));
        assertEquals(Map.of("PE", "1.0", "PVC", "2.0"), byName(statistics, "lineTextureList"));
        // ds 300 falls in 100-300mm, and the rectangular size 400X700 is reported under 600mm以上.
        assertEquals(Map.of("100-300mm", "1.0", "600mm以上", "2.0"), byName(statistics, "lineDsList"));
        // Each bucket's value is its length as text, for example 1000 gives "1.0"; 3 years counts
        // as 5年以内 and 40 years as 30年以上.
        assertEquals(Map.of("5年以内", "1.0", "30年以上", "2.0"), byName(statistics, "lineAgeList"));
    }

    /**
     * Turns a statistics list of {name, value} items into a map; if a name repeats, its last value
     * wins.
     */
    private static Map<String, String> byName(JSONObject statistics, String list) {
        Map<String, String> values = new java.util.HashMap<>();
        statistics.getJSONArray(list).toJavaList(JSONObject.class).forEach(e -> values.put(e.getString("name"), e.getString("value")));
        return values;
    }

    @Test
    void templateHasItsDropDowns() throws IOException {
        // Downloads the template as raw bytes and reads it as an .xls workbook through HSSF.
        byte[] xls = rest.exchange("/line/exportLineTemplate", HttpMethod.GET, new HttpEntity<>(headers(ADMIN)), byte[].class).getBody();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            // The first sheet carries 8 drop-down validations, and the areaList sheet has 丰城街道 on
            // its second row.
            assertEquals(8, workbook.getSheetAt(0).getDataValidations().size());
            assertEquals("丰城街道", workbook.getSheet("areaList").getRow(1).getCell(0).getStringCellValue());
        }
    }
}
