/*
 * Tests the Excel import approval flow and the examine record endpoints. fill downloads an
 * exported template and writes rows under its title row; importExcel uploads the workbook as the
 * non-admin ZHANG and returns the import's own answer. A successful import only creates a pending
 * record of status 0; nothing is saved until the admin examine call sets status 1, while status 2
 * rejects the record. Bad rows make the whole file fail with an error file, and no record is
 * created. The last test covers saving, updating, listing, paging and deleting records and who may
 * delete them.
 */
package com.valdanix.envcloud.xinfeng.importing;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExamineRecordTest extends ApiTestBase {

    /** zhangwei and liming: no admin role. */
    private static final String ZHANG = "9af6d098de2542ae9edcd357bdfc9593";
    /**
     * Another non-admin user, used to show that deleting a record someone else owns is refused.
     */
    private static final String LI = "0ea75307ad8e47cb8af144044cdbb75e";

    /** The exported template with one row a map of column title to cell text. */
    private byte[] fill(String templateUrl, List<Map<String, String>> rows) throws Exception {
        // The template is fetched as ADMIN.
        byte[] template = rest.exchange(templateUrl, HttpMethod.GET, new HttpEntity<>(headers(ADMIN)), byte[].class).getBody();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Sheet sheet = book.getSheetAt(0);
            Map<String, Integer> columns = new HashMap<>();
            // Maps each title in row 0 to its column index, so callers name cells by title rather
            // than by position.
            sheet.getRow(0).forEach(cell -> columns.put(cell.getStringCellValue(), cell.getColumnIndex()));
            for (int i = 0; i < rows.size(); i++) {
                // Data rows go just below the titles, and column 0 gets a running number starting
                // at 1.
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(i + 1);
                // A title missing from the template gives a null index and fails on unboxing, so
                // the titles must match the template exactly.
                rows.get(i).forEach((title, value) -> row.createCell(columns.get(title)).setCellValue(value));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            return out.toByteArray();
        }
    }

    /** The import's own answer (the controller wraps it in a success). */
    private JSONObject importExcel(String url, byte[] excel, String fileName) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(excel) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        // The file name is also sent as a separate form field.
        form.add("fileName", fileName);
        // Imports are always sent as the non-admin ZHANG, who becomes the uploader.
        HttpHeaders headers = headers(ZHANG);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // Unwraps data to reach the import's own result, data and msg.
        return call(HttpMethod.POST, url, form, headers).getJSONObject("data");
    }

    private JSONObject examine(String id, int status, String version) {
        // Status 1 approves and 2 rejects; the version becomes the record's version, which list
        // can filter by.
        JSONObject query = new JSONObject().fluentPut("examineRecordId", id).fluentPut("status", status).fluentPut("version", version);
        return call(HttpMethod.POST, "/examineRecord/examine", query, headers(ADMIN));
    }

    private JSONObject data(String url) {
        // Data of a GET as ADMIN; a lookup that finds nothing gives null.
        return call(HttpMethod.GET, url, null, headers(ADMIN)).getJSONObject("data");
    }

    @Test
    void pointImportWaitsForApprovalThenSavesNewAndUpdatesKnownCodes() throws Exception {
        JSONObject first = importExcel("/examineRecord/pointImport", fill("/point/exportPointTemplate", List.of(
                Map.of("物探点号(必填项)", "P" + s, "排水管网类型(必填项)", "污水管网", "所在乡镇/街道", "丰城街道",
                        "经度", "114.2", "纬度", "24.06", "地面高程(m)", "85.5", "点特征", "三通")
        )), "points" + s + ".xls");
        // Result 0 means the file was accepted, and its data is the new record's id.
        assertEquals(0, first.getIntValue("result"));
        String id = first.getString("data");
        JSONObject record = data("/examineRecord/getById?id=" + id);
        // Status 0 is pending and type 0 marks a point import.
        assertEquals(0, record.getIntValue("status"));
        assertEquals(0, record.getIntValue("type"));
        // Nothing is saved before approval.
        assertNull(data("/point/getByCode?code=P" + s));

        // Approval answers the record with status 1, and only then does the point exist.
        assertEquals(1, examine(id, 1, "V" + s).getJSONObject("data").getIntValue("status"));
        JSONObject point = data("/point/getByCode?code=P" + s);
        assertEquals(85.5, point.getDoubleValue("groundElevation"));
        // The town column becomes the point's division id.
        assertEquals("440233100", point.getString("divisionId"));
        // Longitude and latitude are joined as "lng,lat".
        assertEquals("114.2,24.06", point.getJSONObject("geometryInfo").getString("lngLats"));
        // The record, found by the version given at approval, lists its uploaded workbook as a
        // file of type 4.
        JSONObject listed = call(HttpMethod.GET, "/examineRecord/list?code=V" + s, null, headers(ZHANG)).getJSONArray("data").getJSONObject(0);
        assertEquals(4, listed.getJSONArray("fileDTOList").getJSONObject(0).getIntValue("fileType"));

        // The same file name and point code again, now with a different network type.
        String again = importExcel("/examineRecord/pointImport", fill("/point/exportPointTemplate", List.of(
                Map.of("物探点号(必填项)", "P" + s, "排水管网类型(必填项)", "雨水管网", "经度", "114.3", "纬度", "24.1")
        )), "points" + s + ".xls").getString("data");
        // A repeated file name gets "(1)" before its extension: "points{s}.xls" becomes
        // "points{s}(1).xls".
        assertEquals("points" + s + "(1).xls", data("/examineRecord/getById?id=" + again).getString("fileName"));
        examine(again, 1, "W" + s);
        JSONObject updated = data("/point/getByCode?code=P" + s);
        // A known code updates the existing point in place; its id is kept.
        assertEquals(point.getString("id"), updated.getString("id"));
        assertEquals("雨水管网", updated.getString("networkTypeName"));
    }

    @Test
    void lineImportTakesItsGeometryFromItsPoints() throws Exception {
        // Both end points are saved first, since the line import refuses points it cannot find.
        for (String code : List.of("A" + s, "B" + s)) {
            Map<String, Object> point = Map.of("code", code, "networkType", 1,
                    "geometryInfo", Map.of("type", "1", "lngLats", code.startsWith("A") ? "114.2,24.06" : "114.21,24.07"));
            assertEquals(0, call(HttpMethod.POST, "/point/save", point, headers(ADMIN)).getIntValue("result"));
        }
        JSONObject answer = importExcel("/examineRecord/lineImport", fill("/line/exportLineTemplate", List.of(
                Map.of("管线名称(必填项)", "A" + s + "_B" + s, "排水管网类型(必填项)", "污水管网", "起点点号(必填项)", "A" + s,
                        "终点点号(必填项)", "B" + s, "起点埋深(m)", "1.5", "管径(mm)", "300", "建设年代", "2015-06-01")
        )), "lines" + s + ".xls");
        assertEquals(0, answer.getIntValue("result"));
        // Type 1 marks a line import.
        assertEquals(1, data("/examineRecord/getById?id=" + answer.getString("data")).getIntValue("type"));

        examine(answer.getString("data"), 1, "L" + s);
        JSONObject line = data("/line/getByName?name=A" + s + "_B" + s);
        // The line's geometry is built from its start and end points' coordinates, joined by ";".
        assertEquals("114.2,24.06;114.21,24.07", line.getJSONObject("geometryInfo").getString("lngLats"));
        assertEquals(1.5, line.getDoubleValue("startDeep"));
        // The 建设年代 column fills layDate.
        assertEquals("2015-06-01", line.getString("layDate"));
    }

    @Test
    void badRowsGiveTheErrorAnswerAndUnknownLinePointsAreRefused() throws Exception {
        // One row has the longitude "abc" and one row is valid; a single bad row is enough to fail
        // the file.
        JSONObject points = importExcel("/examineRecord/pointImport", fill("/point/exportPointTemplate", List.of(
                Map.of("物探点号(必填项)", "E" + s, "排水管网类型(必填项)", "污水管网", "经度", "abc", "纬度", "24.06"),
                Map.of("物探点号(必填项)", "F" + s, "排水管网类型(必填项)", "污水管网", "经度", "114.2", "纬度", "24.06")
        )), "bad" + s + ".xls");
        // Result 1 is the error answer, whose msg counts the bad rows and whose data names the
        // error file.
        assertEquals(1, points.getIntValue("result"));
        assertTrue(points.getString("msg").contains("共识别出1条数据错误"));
        assertEquals("(bad" + s + ".xls)导入失败说明.txt", points.getJSONObject("data").getString("fileName"));
        // An empty code lists every record ZHANG can see, and none of them is for this file.
        assertTrue(call(HttpMethod.GET, "/examineRecord/list?code=", null, headers(ZHANG)).getJSONArray("data").stream()
                .noneMatch(r -> ("bad" + s + ".xls").equals(((JSONObject) r).getString("fileName"))));

        Map<String, Object> known = Map.of("code", "K" + s, "networkType", 1, "geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06"));
        call(HttpMethod.POST, "/point/save", known, headers(ADMIN));
        // X{s} and Y{s} were never saved, so the line row is refused.
        JSONObject lines = importExcel("/examineRecord/lineImport", fill("/line/exportLineTemplate", List.of(
                Map.of("管线名称(必填项)", "X_Y", "排水管网类型(必填项)", "污水管网", "起点点号(必填项)", "X" + s, "终点点号(必填项)", "Y" + s)
        )), "badLines" + s + ".xls");
        assertEquals(1, lines.getIntValue("result"));
    }

    @Test
    void badLineDatesGiveTheErrorAnswerAlsoWithoutTheOtherDates() throws Exception {
        // The end points exist, so the only faults in the rows below are their dates.
        for (String code : List.of("C" + s, "D" + s)) {
            call(HttpMethod.POST, "/point/save", Map.of("code", code, "networkType", 1,
                    "geometryInfo", Map.of("type", "1", "lngLats", "114.2,24.06")), headers(ADMIN));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        // Each row fills just one date column, in a format that differs from the "2015-06-01"
        // accepted above; a row's name ends with that column's title so the three names differ.
        for (String[] date : new String[][]{{"废弃日期", "2020/01/01"}, {"采集时间", "2020.01.01"}, {"建设年代", "2015/06/01"}}) {
            rows.add(Map.of("管线名称(必填项)", "C" + s + "_D" + s + date[0], "排水管网类型(必填项)", "污水管网",
                    "起点点号(必填项)", "C" + s, "终点点号(必填项)", "D" + s, date[0], date[1]));
        }
        JSONObject answer = importExcel("/examineRecord/lineImport", fill("/line/exportLineTemplate", rows), "dates" + s + ".xls");
        assertEquals(1, answer.getIntValue("result"));
        // All three rows are counted, so each of the three date columns is checked on its own.
        assertTrue(answer.getString("msg").contains("共识别出3条数据错误"));
        assertTrue(call(HttpMethod.GET, "/examineRecord/list?code=", null, headers(ZHANG)).getJSONArray("data").stream()
                .noneMatch(r -> ("dates" + s + ".xls").equals(((JSONObject) r).getString("fileName"))));
    }

    @Test
    void templateKeepsItsXlsNameInFirefox() {
        HttpHeaders headers = headers(ADMIN);
        // A Firefox user agent; the download name in the header must still end in .xls followed by
        // the closing quote.
        headers.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0");
        String disposition = rest.exchange("/point/exportPointTemplate", HttpMethod.GET, new HttpEntity<>(headers), byte[].class)
                .getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION);
        assertTrue(disposition.endsWith(".xls\""), disposition);
    }

    @Test
    void rejectedImportKeepsItsPointsOut() throws Exception {
        String id = importExcel("/examineRecord/pointImport", fill("/point/exportPointTemplate", List.of(
                Map.of("物探点号(必填项)", "R" + s, "排水管网类型(必填项)", "污水管网", "经度", "114.2", "纬度", "24.06")
        )), "reject" + s + ".xls").getString("data");
        // A rejected record answers status 2, and its point is not saved.
        assertEquals(2, examine(id, 2, null).getJSONObject("data").getIntValue("status"));
        assertNull(data("/point/getByCode?code=R" + s));
        // A later approval of the rejected record answers status 500, and still saves nothing.
        assertEquals(500, examine(id, 1, "R" + s).getIntValue("status"));
        assertNull(data("/point/getByCode?code=R" + s));
    }

    @Test
    void recordsAreSavedUpdatedListedPagedAndDeletedByOwnerOrAdmin() {
        // Records can also be saved by hand, without an import.
        Map<String, Object> dto = Map.of("fileName", "hand" + s + ".xlsx", "status", 0, "type", 0, "userId", ZHANG, "version", "H" + s);
        String id = call(HttpMethod.POST, "/examineRecord/save", dto, headers(ZHANG)).getString("data");
        // This second record has no file name or user id; its id is used for the version clash and
        // the admin delete.
        String other = call(HttpMethod.POST, "/examineRecord/save", Map.of("type", 1, "status", 0, "version", "I" + s), headers(ZHANG)).getString("data");
        // Changing its version to one that another record already uses is refused.
        JSONObject clash = call(HttpMethod.POST, "/examineRecord/update", Map.of("id", other, "version", "H" + s), headers(ZHANG));
        assertEquals("版本号重复", clash.getString("message"));
        call(HttpMethod.POST, "/examineRecord/update", Map.of("id", other, "version", "J" + s), headers(ZHANG));
        assertEquals("J" + s, data("/examineRecord/getById?id=" + other).getString("version"));

        // Listing by version finds the single record, with userName filled in from its userId.
        List<Object> listed = call(HttpMethod.GET, "/examineRecord/list?code=H" + s, null, headers(ZHANG)).getJSONArray("data");
        assertEquals(1, listed.size());
        assertEquals("张伟", ((JSONObject) listed.get(0)).getString("userName"));
        // A page of 1000 records is expected to reach the new record.
        JSONObject page = call(HttpMethod.POST, "/examineRecord/page", Map.of("current", 1, "size", 1000), headers(ADMIN)).getJSONObject("data");
        assertTrue(page.getJSONArray("records").stream().anyMatch(r -> id.equals(((JSONObject) r).getString("id"))));
        // The two records saved above make sure that a second page of size 1 holds one record.
        JSONObject second = call(HttpMethod.POST, "/examineRecord/page", Map.of("current", 2, "size", 1), headers(ADMIN)).getJSONObject("data");
        assertEquals(2, second.getIntValue("current"));
        assertEquals(1, second.getJSONArray("records").size());

        // A non-admin may delete only their own pending records, so LI is refused, while the owner
        // ZHANG and the admin succeed.
        JSONObject refused = call(HttpMethod.POST, "/examineRecord/delete", List.of(id), headers(LI));
        assertEquals("普通用户只能删除本人的待审核文件", refused.getString("message"));
        assertEquals(0, call(HttpMethod.POST, "/examineRecord/delete", List.of(id), headers(ZHANG)).getIntValue("result"));
        assertEquals(0, call(HttpMethod.POST, "/examineRecord/delete", List.of(other), headers(ADMIN)).getIntValue("result"));
        // Both records are gone afterwards.
        assertNull(data("/examineRecord/getById?id=" + id));
        assertNull(data("/examineRecord/getById?id=" + other));
    }
}
