/*
 * Holds sheet and template name constants and streams a POI workbook to the HTTP response as an
 * .xls attachment.
 */
package com.valdanix.envcloud.xinfeng.util.excel;

import com.valdanix.envcloud.xinfeng.exception.UnifiedException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {

    private static final String FIRE_FOX = "firefox";
    public static final String POINT_NAME = "管点导入模板";
    public static final String LINE_NAME = "管线导入模板";
    public static final String POINT = "管点";
    public static final String LINE = "管线";
    public static final String POINT_DATA = "管点数据";
    public static final String LINE_DATA = "管线数据";
    public static final String DAM_DATA = "水坝数据";
    public static final String DIKE_DATA = "堤防数据";
    public static final String PW_DATA = "电站数据";
    public static final String RE_DATA = "水库数据";
    public static final String RIVER_DATA = "河湖数据";
    public static final String SL_DATA = "水闸数据";



    /**
     * 导出到浏览器
     */
    public static void export(HttpServletRequest request, HttpServletResponse response, Workbook workbook, String fileName) {
        try {
            // Clears the status, headers and buffered body set earlier, so only the headers below
            // are sent.
            response.reset();
            // The lowercased User-Agent chooses how the non-ASCII file name is put into the
            // Content-Disposition header.
            String userAgent = request.getHeader("USER-AGENT").toLowerCase();
            if (userAgent.contains(FIRE_FOX)) {
                // The UTF-8 bytes are re-read as ISO-8859-1, so the header carries the raw UTF-8
                // bytes inside a quoted filename.
                response.setHeader("content-disposition", "attachment;filename=\"" +
                        new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + ".xls\"");
            } else {
                response.setHeader("Content-Disposition",
                        "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xls");
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            workbook.write(response.getOutputStream());
        } catch (final Exception e) {
            // Every exception in the block, from reset through write, is replaced by a
            // UnifiedException with this fixed message.
            throw new UnifiedException("导出失败");
        }
    }
}
