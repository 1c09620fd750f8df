/*
 * Builds an HTTP response of spreadsheet bytes for records, with columns given as JSON.
 */
package com.valdanix.envcloud.xinfeng.service.api;

import java.util.List;

import org.springframework.http.ResponseEntity;

public interface IExportService {
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records);
}
