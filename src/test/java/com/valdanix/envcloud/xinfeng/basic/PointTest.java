/*
 * Runs the point endpoints: save, read with derived street and appendant names, update, lookup by
 * code, list and delete. It also covers paging under division permissions, where ZHANG sees only
 * 440233100 and the admin user sees both divisions, the rules that protect codes a line uses, and
 * the Excel template. Other tests reuse the static point builder.
 */
package com.valdanix.envcloud.xinfeng.basic;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PointTest extends BasicApiTestBase {

    /** zhangwei: data permission on 丰城街道 only. */
    private static final String ZHANG = "9af6d098de2542ae9edcd357bdfc9593";

    /**
     * Builds a point of network type 1 and appendant 1 (read back as 检查井) in the given division,
     * at one coordinate.
     */
    static JSONObject point(String code, String divisionId) {
        return new JSONObject().fluentPut("code", code).fluentPut("networkType", 1).fluentPut("appendant", 1)
                .fluentPut("divisionId", divisionId).fluentPut("geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06"));
    }

    @Test
    void saveReadUpdateListDelete() {
        JSONObject point = point("P" + s, "440233100");
        String id = save("/point/save", point);
        JSONObject read = get("/point/getById?id=" + id).getJSONObject("data");
        // Division 440233100 reads back as the street 丰城街道.
        assertEquals("丰城街道", read.getString("streetsName"));
        assertEquals("检查井", read.getString("appendantName"));
        assertEquals("114.2,24.06", read.getJSONObject("geometryInfo").getString("lngLats"));

        point.put("id", id);
        point.put("roadName", "人民路" + s);
        save("/point/update", point);
        assertEquals("人民路" + s, get("/point/getByCode?code=P" + s).getJSONObject("data").getString("roadName"));
        assertEquals(1, post("/point/list", Map.of("roadName", "人民路" + s)).getJSONArray("data").size());

        post("/point/delete", List.of(id));
        assertNull(get("/point/getById?id=" + id).get("data"));
    }

    @Test
    void pageShowsThePermittedDivisionsAndKeepsThePageNumber() {
        save("/point/save", point("Q" + s + "a", "440233100"));
        save("/point/save", point("Q" + s + "b", "440233101"));
        // current 2 with size 1 asks for the second page of one record.
        Map<String, Object> query = Map.of("code", "Q" + s, "current", 2, "size", 1);
        JSONObject page = post("/point/page", query).getJSONObject("data");
        // Both Q points match the code fragment; the page keeps the requested page number and
        // holds a single record.
        assertEquals(2, page.getIntValue("total"));
        assertEquals(2, page.getIntValue("current"));
        assertEquals(1, page.getJSONArray("records").size());
        JSONObject zhang = call(HttpMethod.POST, "/point/page", Map.of("code", "Q" + s), headers(ZHANG)).getJSONObject("data");
        // ZHANG sees only the point in 440233100, so the total drops to 1.
        assertEquals(1, zhang.getIntValue("total"));
    }

    @Test
    void rulesOnCodes() {
        String a = save("/point/save", point("A" + s, "440233100"));
        save("/point/save", point("B" + s, "440233100"));
        // A minimal line from A to B ties both codes to a line.
        save("/line/save", Map.of("networkType", 1, "startPoint", "A" + s, "endPoint", "B" + s));
        JSONObject renamed = point("C" + s, "440233100");
        renamed.put("id", a);
        // Changing the code of a point that a line uses is refused, and the message names the old
        // code.
        assertEquals("A" + s + "已存在关联管线，不能修改编号！", refusal("/point/update", renamed));
        // Deleting that point is refused for the same reason.
        assertEquals("A" + s + "已存在关联管线!", refusal("/point/delete", List.of(a)));
        assertEquals("物探点号重复", refusal("/point/save", point("B" + s, "440233100")));
        assertEquals("物探点号为空", refusal("/point/save", Map.of("networkType", 1)));
    }

    @Test
    void templateHasItsDropDowns() throws IOException {
        byte[] xls = rest.exchange("/point/exportPointTemplate", HttpMethod.GET, new HttpEntity<>(headers(ADMIN)), byte[].class).getBody();
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            Sheet sheet = workbook.getSheetAt(0);
            // The first sheet has 6 drop-down validations and the sheet at index 1 is hidden;
            // unlike the line template, this areaList starts with the county 新丰县 on its first row.
            assertEquals(6, sheet.getDataValidations().size());
            assertTrue(workbook.isSheetHidden(1));
            assertEquals("新丰县", workbook.getSheet("areaList").getRow(0).getCell(0).getStringCellValue());
        }
    }
}
