/*
 * Checks the Excel exports of real, history, condition, comparison and statistic data. Each query
 * is posted as the admin user and the first sheet of the returned workbook is flattened into text,
 * one line per row with its cells joined by '|'. Each assertion looks for one expected row inside
 * that text, so extra rows and columns after it do not matter.
 */
package com.valdanix.envcloud.xinfeng.data;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DataExportTest extends DataApiTestBase {

    /** The rows of the exported sheet, each as its cells joined by "|". */
    private String export(String url, Map<String, Object> query) throws Exception {
        // The body is read as raw bytes because the export answers a workbook file, not JSON.
        byte[] file = rest.exchange(url, HttpMethod.POST, new HttpEntity<>(query, headers(ADMIN)), byte[].class).getBody();
        StringBuilder text = new StringBuilder();
        DataFormatter formatter = new DataFormatter();
        // DataFormatter renders each cell as displayed in the sheet. The row iterator visits only
        // cells that exist, so an empty field in an expected row means the export wrote a blank
        // cell there.
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            for (Row row : workbook.getSheetAt(0)) {
                row.forEach(cell -> text.append(formatter.formatCellValue(cell)).append('|'));
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static void assertContains(String text, String part) {
        // The whole sheet text is the failure message, so a mismatch shows what the export held.
        assertTrue(text.contains(part), text);
    }

    @Test
    void realExportKeepsADeviceWithAReadingWithoutValue() throws Exception {
        device("N" + s);
        ok(push("N" + s, LocalDateTime.of(2024, 5, 1, 8, 0), "FLOW", "1"));
        // A HashMap is needed because Map.of rejects null values, and this reading must carry an
        // explicit null value.
        Map<String, Object> reading = new HashMap<>(Map.of("factor", "LIQUID_LEVEL", "dataTime", "2024-05-01T08:00:00"));
        reading.put("value", null);
        // The valueless LIQUID_LEVEL reading is saved through the history endpoint at the same
        // time as the FLOW push.
        ok(post("/deviceRealData/saveHistoryData", Map.of("deviceCode", "N" + s, "deviceType", 1, "monitorSystem", 1,
                "dataList", List.of(reading))));
        assertContains(export("/deviceRealData/pageExport", Map.of("monitorSystem", 1, "type", 1, "relationType", 1,
                "relationName", "PN" + s)), "设备N" + s + "|PN" + s + "|2024-05-01 08:00:00|在线|1||3.5|");
    }

    @Test
    void realHistoryConditionComparisonAndStatisticExports() throws Exception {
        String id = device("E" + s);
        // One second past midnight keeps both readings on their own dates whatever the time of the
        // run.
        LocalDateTime today = LocalDate.now().atStartOfDay().plusSeconds(1);
        ok(push("E" + s, today.minusDays(1), "FLOW", "2", "LIQUID_LEVEL", "0.5"));
        ok(push("E" + s, today, "FLOW", "3", "LIQUID_LEVEL", "0.75"));
        Map<String, Object> query = new HashMap<>(Map.of("monitorSystem", 1, "type", 1, "relationType", 1,
                "relationName", "PE" + s, "deviceId", id));
        // startTime is yesterday at 00:00:01, so both readings fall inside the window.
        query.put("startTime", today.minusDays(1).toString());

        assertContains(export("/deviceRealData/pageExport", query), "设备E" + s + "|PE" + s + "|"
                + today.toLocalDate() + " 00:00:01|在线|3||3.5|0.75||");
        assertContains(export("/deviceHistoryData/listPageExport", query), today.toLocalDate().minusDays(1) + " 00:00:01|2|||0.5||");
        // FLOW has max 3.0 and average (2 + 3) / 2 = 2.5. LIQUID_LEVEL has max 0.75 and average
        // (0.5 + 0.75) / 2 = 0.625, shown as 0.63, so the halfway case rounds up.
        assertContains(export("/deviceHistoryData/conditionDataPageExport", query), "设备E" + s + "|PE" + s + "|在线|3.0|2.5|0.75|0.63|");
        // 50.00% is today's FLOW against yesterday's, (3 - 2) / 2, with no reading seven days
        // back.
        assertContains(export("/deviceHistoryData/genConditionCpPageExport", query), "设备E" + s + "|PE" + s + "||50.00%|");
        assertContains(export("/deviceHistoryData/statisticAnalysisPageExport", query), "设备E" + s + "|PE" + s + "|||||3.0|2.5|0.75|0.63|");
    }
}
