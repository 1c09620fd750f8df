/*
 * Converts between spreadsheet files and Java objects using Apache POI and reflection. On import,
 * readExcel opens the first sheet of an xls or xlsx workbook and turns each row into a new
 * instance of the given AbstractTemplateDTO subclass. Cell values are assigned to fields in the
 * order listFieldNames returns, and per-row error messages are collected beside the data. On
 * export, a JSON column list drives generateSheet, which reads each item's fields (optionally
 * along dotted paths), turns dates into text and writes one bordered row per item under a header,
 * with hyperlinks or embedded images for file columns. writeWorkbook then streams the finished
 * workbook as an HTTP download.
 */
package com.valdanix.envcloud.framework.lite.base.util;

import com.alibaba.fastjson.JSON;
import com.valdanix.envcloud.framework.lite.base.dto.FileDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.AbstractTemplateDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelMessageDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelReadDTO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.util.Assert;
import org.springframework.util.NumberUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holds no state besides the logger; every workbook, style, stream and temporary file is created
 * within a single call.
 */
public class ExcelUtils {

    private static final Logger logger = LoggerFactory.getLogger(ExcelUtils.class);

    /**
     * 读取Excel
     *
     * @param file        导入的文件
     * @param clazz       数据DTO，需要继承AbstractTemplateDTO
     * @param startRowNum 开始读取数据的行数，例如第2行开始读取,传1
     * @param startCellNum 开始读取数据的列数
     */
    public static <T> ExcelReadDTO<T> readExcel(File file, Class<T> clazz, Integer startRowNum, Integer startCellNum) {
        // This Assert runs before the try, so a null file reaches the caller as the Assert
        // exception itself. Any failure inside the try, including those of the shared reader, is
        // rethrown wrapped in a RuntimeException.
        Assert.notNull(file, "文件不能为空");
        // Try-with-resources closes the stream only after the private readExcel returns, and by
        // then the whole workbook has been loaded from it.
        try (InputStream inputStream = new FileInputStream(file)) {
            return readExcel(file.getName(), inputStream, clazz, startRowNum, startCellNum);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取Excel
     *
     * @param file        导入的文件
     * @param clazz       数据DTO，需要继承AbstractTemplateDTO
     * @param startRowNum 开始读取数据的行数，例如第2行开始读取,传1
     * @param startCellNum 开始读取数据的列数
     */
    public static <T> ExcelReadDTO<T> readExcel(MultipartFile file, Class<T> clazz, Integer startRowNum, Integer startCellNum) {
        Assert.notNull(file, "文件不能为空");
        // The client's original file name is passed on because its extension alone selects the xls
        // or xlsx parser; the stream is closed after reading.
        try (InputStream inputStream = file.getInputStream()) {
            return readExcel(file.getOriginalFilename(), inputStream, clazz, startRowNum, startCellNum);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取Excel
     *
     * @param fileName     导入的文件名
     * @param clazz        数据DTO，需要继承AbstractTemplateDTO
     * @param startRowNum  开始读取数据的行数，例如第2行开始读取,传1
     * @param startCellNum 开始读取数据的列数
     */
    private static <T> ExcelReadDTO<T> readExcel(String fileName, InputStream inputStream, Class<T> clazz, Integer startRowNum, Integer startCellNum) {

        // Both offsets are zero-based and must be non-null, since unboxing a null Integer here
        // throws before any reading starts.
        Assert.isTrue(startRowNum >= 0, "开始读取数据的行数不能小于0");
        Assert.isTrue(startCellNum >= 0, "开始读取数据的列数不能小于0");

        ExcelReadDTO<T> readDto = new ExcelReadDTO<>();

        try {
            // The file name only decides the format; the content comes from the stream.
            Workbook workbook = getWorkBook(fileName, inputStream);
            // Only the first sheet is read; any further sheets are ignored.
            Sheet sheet = workbook.getSheetAt(0);
            if (Objects.isNull(sheet)) {
                return readDto;
            }

            // This first instance is used only to check the type and to fetch the ordered field
            // names shared by all rows. newInstance requires an accessible no-argument
            // constructor.
            T instance = clazz.newInstance();
            Assert.isTrue(instance instanceof AbstractTemplateDTO, "读取数据DTO必须继承AbstractTemplateDTO");
            AbstractTemplateDTO dto = (AbstractTemplateDTO) instance;
            // Field order is the column mapping: field i receives the cell at column startCellNum
            // + i.
            List<String> fieldNames = dto.listFieldNames();
            // getLastRowNum is the zero-based index of the last row, so the loop bound is
            // inclusive.
            int lastRowNum = sheet.getLastRowNum();
            for (int rowNum = startRowNum; rowNum <= lastRowNum; rowNum++) {

                Integer lineNum = rowNum + 1;
                ExcelMessageDTO msgDto = new ExcelMessageDTO(lineNum);

                // Every row, empty or faulty included, adds an instance. As a result, an item's
                // index in datas is its row index minus startRowNum.
                instance = clazz.newInstance();
                readDto.getDatas().add(instance);

                Row row = sheet.getRow(rowNum);
                // A missing row, or one with no cells (getLastCellNum is negative then), is
                // reported as an empty row, and its instance keeps default field values.
                if (Objects.isNull(row) || row.getLastCellNum() < 0) {
                    msgDto.getMessages().add("空行");
                    readDto.getMessages().add(msgDto);
                    continue;
                }

                // getLastCellNum is one past the last cell's index and the loop is inclusive, so
                // the final pass finds no cell; getCellValue returns null for it and it is
                // skipped.
                int lastCellNum = row.getLastCellNum();
                for (int cellNum = startCellNum; cellNum <= lastCellNum; cellNum++) {

                    Cell cell = row.getCell(cellNum);
                    Integer columnNum = cellNum + 1;
                    Object fieldValue = getCellValue(cell);
                    // Null means the cell is absent, so the field keeps its default. A present but
                    // blank cell arrives as an empty string instead and is handled by
                    // setFieldValue.
                    if (Objects.isNull(fieldValue)) {
                        continue;
                    }

                    // A value with a leading or trailing space, or containing a backslash, tab,
                    // carriage return, line feed, slash or percent sign, is reported and not
                    // assigned. The row's remaining cells are still read.
                    if (isIllegalValue(fieldValue)) {
                        msgDto.getMessages().add("第" + columnNum + "列数据首尾包含空格或者内容包含制表符/回车/换行");
                        continue;
                    }

                    // Example: with startCellNum 2, the cell at index 5 maps to field index 3, and
                    // the message calls it column 6.
                    int fieldNameIndex = cellNum - startCellNum;
                    // Conversion failures such as unparsable numbers or dates are caught per cell,
                    // so one bad value does not stop the row; the field keeps whatever it held.
                    try {
                        setFieldValue(instance, fieldNames, fieldNameIndex, fieldValue);
                    } catch (Exception e) {
                        msgDto.getMessages().add("第" + columnNum + "列数据格式错误");
                    }

                }

                // A row is listed in messages only when at least one of its cells failed; empty
                // rows were already added above.
                if (CollectionUtils.isNotEmpty(msgDto.getMessages())) {
                    readDto.getMessages().add(msgDto);
                }

            }

            return readDto;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Chooses the POI parser by extension alone: xls (any case) gives the binary HSSF format and
     * xlsx gives XSSF. Content that does not match the extension fails when the constructor parses
     * the stream.
     */
    private static Workbook getWorkBook(String fileName, InputStream inputStream) throws Exception {

        Assert.hasText(fileName, "文件名不能为空");
        Assert.isTrue(fileName.contains("."), "文件没有扩展名");

        // Takes the text after the last dot, so report.v2.xlsx yields xlsx.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        Assert.isTrue(StringUtils.equalsIgnoreCase(extension, "xls") || StringUtils.equalsIgnoreCase(extension, "xlsx"), "文件扩展名必须为xls或者xlsx");

        if (StringUtils.equalsIgnoreCase(extension, "xls")) {
            return new HSSFWorkbook(inputStream);
        } else {
            return new XSSFWorkbook(inputStream);
        }

    }

    /**
     * Normalizes a cell to a Java value: null for an absent cell, a Date for date-formatted
     * numbers, a Boolean for boolean cells and a String otherwise. The cell itself is modified
     * along the way.
     */
    private static Object getCellValue(Cell cell) {
        if (Objects.isNull(cell)) {
            return null;
        }
        // Removing the formula keeps its cached result, so the cell is then read by the type of
        // that result rather than as a formula.
        if (CellType.FORMULA.equals(cell.getCellType())) {
            cell.removeFormula();
        }
        // Date formatting is checked while the cell is still numeric. Other numbers become string
        // cells, so setFieldValue always parses text for numeric targets.
        if (CellType.NUMERIC.equals(cell.getCellType())) {
            if (DateUtil.isCellDateFormatted(cell)) {
                return cell.getDateCellValue();
            } else {
                cell.setCellType(CellType.STRING);
            }
        }
        switch (cell.getCellType()) {
            case STRING:
            case FORMULA:
                return cell.getStringCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            // Blank cells return an empty string rather than null, so setFieldValue can clear a
            // String field to an empty string and any other field to null.
            case BLANK:
                return "";
            // Error and unknown cell types return fixed placeholder text. That text goes through
            // the same conversion as real text, so it lands unchanged in String fields and makes
            // numeric fields report a format error.
            case ERROR:
                return "非法字符";
            default:
                return "未知类型";
        }
    }

    /**
     * Assigns one converted cell value to the field at fieldNameIndex, looked up on the instance's
     * class or a superclass. The conversion is chosen by the field's declared type; a type not
     * listed below leaves the field untouched, and parse failures propagate to readExcel.
     */
    private static <T> void setFieldValue(T instance, List<String> fieldNames, Integer fieldNameIndex, Object fieldValue) throws Exception {

        // Cells beyond the last declared field are ignored rather than reported.
        if (fieldNameIndex > fieldNames.size() - 1) {
            return;
        }
        String fieldName = fieldNames.get(fieldNameIndex);
        Field field = getDeclaredField(instance, fieldName);
        // Required so that private fields can be assigned.
        field.setAccessible(true);

        if (Objects.isNull(fieldValue)) {
            field.set(instance, null);
        } else {
            // A blank string clears the field: String fields get an empty string and all others
            // get null. Only wrapper classes such as Integer are matched below, so numeric fields
            // must use wrappers to be filled at all.
            if (fieldValue instanceof String
                && StringUtils.isBlank(Objects.toString(fieldValue))) {
                if (field.getType().equals(String.class)) {
                    field.set(instance, "");
                } else {
                    field.set(instance, null);
                }
            } else {
                if (field.getType().equals(String.class)) {
                    field.set(instance, Objects.toString(fieldValue));
                } else if (field.getType().equals(Integer.class)) {
                    // Parsed as Double first, so text such as 3.0 is accepted. Math.round rounds
                    // half up, so 3.6 becomes 4, and toIntExact throws for results outside int
                    // range, which readExcel reports as a format error.
                    field.set(instance, Math.toIntExact(Math.round(NumberUtils.parseNumber(Objects.toString(fieldValue), Double.class))));
                } else if (field.getType().equals(Long.class)) {
                    // Same rounding as the Integer branch; Math.round on a double already returns
                    // a long, so no narrowing is needed.
                    field.set(instance, Math.round(NumberUtils.parseNumber(Objects.toString(fieldValue), Double.class)));
                } else if (field.getType().equals(Float.class)) {
                    field.set(instance, NumberUtils.parseNumber(Objects.toString(fieldValue), Float.class));
                } else if (field.getType().equals(Double.class)) {
                    field.set(instance, NumberUtils.parseNumber(Objects.toString(fieldValue), Double.class));
                } else if (field.getType().equals(Boolean.class)) {
                    // BooleanUtils.toBoolean maps words such as true, yes, on or y to true
                    // regardless of case, and any other text to false, so unrecognised text gives
                    // false instead of a format error.
                    field.set(instance, BooleanUtils.toBoolean(Objects.toString(fieldValue)));
                } else if (field.getType().equals(BigDecimal.class)) {
                    field.set(instance, NumberUtils.parseNumber(Objects.toString(fieldValue), BigDecimal.class));
                } else if (field.getType().equals(LocalDateTime.class)) {
                    // A date-formatted cell arrives as a Date and is converted in the JVM's
                    // default time zone. Text must match the single fixed pattern exactly; no
                    // alternatives are tried.
                    if (fieldValue instanceof Date) {
                        field.set(instance, LocalDateTime.ofInstant(((Date) fieldValue).toInstant(), ZoneId.systemDefault()));
                    } else if (fieldValue instanceof String) {
                        field.set(instance, LocalDateTime.parse(Objects.toString(fieldValue), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    }
                } else if (field.getType().equals(LocalDate.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, LocalDateTime.ofInstant(((Date) fieldValue).toInstant(), ZoneId.systemDefault()).toLocalDate());
                    } else if (fieldValue instanceof String) {
                        field.set(instance, LocalDate.parse(Objects.toString(fieldValue), DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                    }
                } else if (field.getType().equals(LocalTime.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, LocalDateTime.ofInstant(((Date) fieldValue).toInstant(), ZoneId.systemDefault()).toLocalTime());
                    } else if (fieldValue instanceof String) {
                        field.set(instance, LocalTime.parse(Objects.toString(fieldValue), DateTimeFormatter.ofPattern("HH:mm:ss")));
                    }
                } else if (field.getType().equals(DateTime.class)) {
                    // The Joda branches parse text with Joda's ISO parsers, unlike the java.time
                    // branches above, which use fixed patterns.
                    if (fieldValue instanceof Date) {
                        field.set(instance, new DateTime(fieldValue));
                    } else if (fieldValue instanceof String) {
                        field.set(instance, DateTime.parse(Objects.toString(fieldValue)));
                    }
                } else if (field.getType().equals(org.joda.time.LocalDateTime.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, new org.joda.time.LocalDateTime(fieldValue));
                    } else if (fieldValue instanceof String) {
                        field.set(instance, org.joda.time.LocalDateTime.parse(Objects.toString(fieldValue)));
                    }
                } else if (field.getType().equals(org.joda.time.LocalDate.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, new org.joda.time.LocalDate(fieldValue));
                    } else if (fieldValue instanceof String) {
                        field.set(instance, org.joda.time.LocalDate.parse(Objects.toString(fieldValue)));
                    }
                } else if (field.getType().equals(org.joda.time.LocalTime.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, new org.joda.time.LocalTime(fieldValue));
                    } else if (fieldValue instanceof String) {
                        field.set(instance, org.joda.time.LocalTime.parse(Objects.toString(fieldValue)));
                    }
                } else if (field.getType().equals(Date.class)) {
                    if (fieldValue instanceof Date) {
                        field.set(instance, fieldValue);
                    } else if (fieldValue instanceof String) {
                        // For text going into a Date field, a @DateTimeFormat pattern on the field
                        // is applied through Joda's formatter when one is present; otherwise
                        // Joda's ISO parser is used.
                        DateTimeFormat dateTimeFormat = field.getAnnotation(DateTimeFormat.class);
                        if (Objects.nonNull(dateTimeFormat) && StringUtils.isNotBlank(dateTimeFormat.pattern())) {
                            field.set(instance, DateTime.parse(Objects.toString(fieldValue), org.joda.time.format.DateTimeFormat.forPattern(dateTimeFormat.pattern())).toDate());
                        } else {
                            field.set(instance, DateTime.parse(Objects.toString(fieldValue)).toDate());
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true when the text starts or ends with a space, or contains a backslash, tab,
     * carriage return, line feed, slash or percent sign. A null value becomes a null string, for
     * which every check is false.
     */
    private static Boolean isIllegalValue(Object fieldValue) {
        String str = Objects.toString(fieldValue, null);
        return StringUtils.startsWith(str, " ") || StringUtils.endsWith(str, " ") ||
                StringUtils.containsAny(str, "\\", "\t", "\r", "\n", "/", "%");
    }

    /**
     * Walks from the object's class up to, but not including, Object. It logs a warning for each
     * class that does not declare the name and returns null when none does.
     */
    private static Field getDeclaredField(Object object, String fieldName) {

        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                logger.warn("no field[{}] for class[{}]", fieldName, clazz.getSimpleName());
            }
            clazz = clazz.getSuperclass();
        }

        return null;

    }

    /**
     * 导出Excel
     *
     * @param fileName     导出的文件名
     * @param extension    扩展名xls或者xlsx，为空时默认xls
     * @param downloadUrl  文件下载地址前缀，后接文件id
     * @param columnJson   客户端请求的type传出的数据，表格列json数据
     * @param list         数据
     * @param response     response
     */
    public static <T> void exportExcel(String fileName, String extension, String downloadUrl,
                                       String columnJson, List<T> list, HttpServletResponse response) {

        // The workbook is built fully in memory before anything is set on the response, so a
        // failure while building leaves the response untouched.
        Workbook workbook = generateWorkbook(extension, downloadUrl, columnJson, list);
        // 与generateWorkbook使用相同的扩展名，保证文件名和内容类型与实际格式一致
        if (!StringUtils.equalsIgnoreCase(extension, "xls") && !StringUtils.equalsIgnoreCase(extension, "xlsx")) {
            extension = "xls";
        }
        writeWorkbook(fileName, extension, response, workbook);

    }

    /**
     * 生成Workbook
     *
     * @param extension    扩展名xls或者xlsx，为空时默认xls
     * @param downloadUrl  文件下载地址前缀，后接文件id
     * @param columnJson   客户端请求的type传出的数据，表格列json数据
     * @param list         数据
     * @return Workbook实例
     */
    public static <T> Workbook generateWorkbook(String extension, String downloadUrl, String columnJson, List<T> list) {
        try {

            // The JSON must be an array of column objects. Each title fills the header, each field
            // names the property to read, and the optional type and format are applied per cell.
            List<ExcelColumnDTO> columns = JSON.parseArray(columnJson, ExcelColumnDTO.class);
            // An empty column list, or a column without a title or field, fails here before any
            // workbook is created.
            Assert.notEmpty(columns, "数据列不能为空");
            for (ExcelColumnDTO column : columns) {
                Assert.hasText(column.getTitle(), "数据列标题不能为空");
                Assert.hasText(column.getField(), "数据列字段不能为空");
            }

            // Anything other than xls or xlsx, null included, falls back to xls.
            if (!StringUtils.equalsIgnoreCase(extension, "xls") && !StringUtils.equalsIgnoreCase(extension, "xlsx")) {
                extension = "xls";
            }

            Workbook workbook = StringUtils.equalsIgnoreCase(extension, "xls") ? new HSSFWorkbook() : new XSSFWorkbook();

            generateSheet(workbook, downloadUrl, columns, list);

            return workbook;

        } catch (Exception e) {
            logger.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 写Workbook到响应流
     *
     * @param fileName  文件名
     * @param extension 扩展名xls或者xlsx
     * @param response  response
     * @param workbook  Workbook实例
     */
    public static void writeWorkbook(String fileName, String extension, HttpServletResponse response, Workbook workbook) {
        try {

            // URLEncoder turns spaces into plus signs, which percent-decoding of the filename*
            // parameter would not turn back. They are replaced with %20, so a b with extension xls
            // becomes a%20b.xls.
            fileName = URLEncoder.encode(fileName + "." + extension, StandardCharsets.UTF_8.name()).replace("+", "%20");
            // Any extension other than xls gets the xlsx content type, so callers must pass the
            // same extension that was used to build the workbook.
            response.setContentType(StringUtils.equalsIgnoreCase(extension, "xls") ? "application/vnd.ms-excel" : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // The filename* form carries the UTF-8 percent-encoded name, so non-ASCII names
            // survive in the download.
            response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            OutputStream outputStream = response.getOutputStream();
            // The workbook is written before it is closed; the response stream is then flushed and
            // closed, which completes the download.
            workbook.write(outputStream);
            workbook.close();
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            logger.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Searches the fields declared on the class, then recursively those of each superclass,
     * stopping before Object. Returns null when no class declares the name.
     */
    private static Field getFieldByName(String fieldName, Class<?> clazz) {
        Field[] selfFields = clazz.getDeclaredFields();

        for (Field field : selfFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }

        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null && superClazz != Object.class) {
            return getFieldByName(fieldName, superClazz);
        }

        return null;
    }

    /**
     * Reads a field reflectively and turns date and time values into text. fieldFormat is used
     * when given; otherwise a default pattern per type applies (date and time, date only, or time
     * only). Other values, null included, are returned unchanged, and a missing field throws an
     * exception naming the class and field.
     */
    private static Object getFieldValueByName(String fieldName, String fieldFormat, Object object) throws Exception {
        Field field = getFieldByName(fieldName, object.getClass());
        if (field != null) {
            field.setAccessible(true);
            Object value = field.get(object);
            if (value instanceof Date) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd HH:mm:ss";
                }
                // java.util.Date goes through Joda, so fieldFormat is read as a Joda pattern here
                // but as a java.time pattern in the branches below. Common letters such as
                // yyyy-MM-dd HH:mm:ss mean the same in both.
                value = new DateTime(value).toString(fieldFormat);
            } else if (value instanceof LocalDateTime) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd HH:mm:ss";
                }
                value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalDateTime) value);
            } else if (value instanceof LocalDate) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd";
                }
                value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalDate) value);
            } else if (value instanceof LocalTime) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "HH:mm:ss";
                }
                value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalTime) value);
            } else if (value instanceof DateTime) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd HH:mm:ss";
                }
                value = ((DateTime) value).toString(fieldFormat);
            } else if (value instanceof org.joda.time.LocalDateTime) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd HH:mm:ss";
                }
                value = ((org.joda.time.LocalDateTime) value).toString(fieldFormat);
            } else if (value instanceof org.joda.time.LocalDate) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "yyyy-MM-dd";
                }
                value = ((org.joda.time.LocalDate) value).toString(fieldFormat);
            } else if (value instanceof org.joda.time.LocalTime) {
                if (StringUtils.isBlank(fieldFormat)) {
                    fieldFormat = "HH:mm:ss";
                }
                value = ((org.joda.time.LocalTime) value).toString(fieldFormat);
            }
            return value;
        }
        throw new Exception(object.getClass().getSimpleName() + "类不存在字段名" + fieldName);
    }


    /**
     * Follows a dotted path one segment at a time: for dept.leader.name it reads dept from the
     * object, then resolves leader.name on that value, until a single name is left. The format is
     * passed at every step, and a null intermediate value makes the next lookup throw on getClass;
     * generateSheet catches that for dotted names.
     */
    private static Object getFieldValueByNameSequence(String fieldName, String fieldFormat, Object object) throws Exception {

        // 将fieldName按照"."分割成数组
        String[] attributes = fieldName.split("\\.");
        // 不包含"."时直接取值，否则递归
        if (attributes.length == 1) {
            return getFieldValueByName(fieldName, fieldFormat, object);
        } else {
            // 获取第一个属性值
            Object fieldObj = getFieldValueByName(attributes[0], fieldFormat, object);
            // 截取第一个属性名后的所有属性名
            String subFieldName = fieldName.substring(fieldName.indexOf(".") + 1);
            //递归调用(递归调用时，object须是Object类型，不能是List<Object>)
            return getFieldValueByNameSequence(subFieldName, fieldFormat, fieldObj);
        }

    }

    /**
     * Builds the single data sheet. Row 0 holds a sequence-number header followed by the column
     * titles, and row i + 1 holds item i with sequence number i + 1 in column 0, so list column i
     * lands in sheet column i + 1.
     */
    private static <T> void generateSheet(Workbook workbook, String downloadUrl, List<ExcelColumnDTO> columns, List<T> list) throws Exception {
        Sheet sheet = workbook.createSheet();
        CreationHelper creationHelper = workbook.getCreationHelper();
        // One drawing is created per sheet and shared by every picture cell; images are anchored
        // to cells through it.
        Drawing<?> drawing = sheet.createDrawingPatriarch();

        // Both styles are created once and shared by every cell, because a workbook can hold only
        // a limited number of cell styles and a new style per cell could exceed it on large
        // exports.
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

        // Same borders and alignment as the plain style, plus a blue single underline for
        // hyperlink cells.
        CellStyle hyperLinkCellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setUnderline(Font.U_SINGLE);
        font.setColor(IndexedColors.BLUE.getIndex());
        hyperLinkCellStyle.setFont(font);
        hyperLinkCellStyle.setAlignment(HorizontalAlignment.CENTER);
        hyperLinkCellStyle.setBorderBottom(BorderStyle.THIN);
        hyperLinkCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        hyperLinkCellStyle.setBorderLeft(BorderStyle.THIN);
        hyperLinkCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        hyperLinkCellStyle.setBorderRight(BorderStyle.THIN);
        hyperLinkCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        hyperLinkCellStyle.setBorderTop(BorderStyle.THIN);
        hyperLinkCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

        Row titleRow = sheet.createRow(0);
        Cell seqNoTitleCell = titleRow.createCell(0);
        seqNoTitleCell.setCellValue("序号");
        seqNoTitleCell.setCellStyle(cellStyle);
        for (int i = 0; i < columns.size(); i++) {
            Cell cell = titleRow.createCell(i + 1);
            cell.setCellValue(columns.get(i).getTitle());
            cell.setCellStyle(cellStyle);
        }

        // An empty list yields a sheet with only the header row.
        for (int index = 0; index < list.size(); index++) {
            Row contentRow = sheet.createRow(index + 1);
            Cell seqNoCell = contentRow.createCell(0);
            seqNoCell.setCellValue(index + 1);
            seqNoCell.setCellStyle(cellStyle);
            T item = list.get(index);
            for (int i = 0; i < columns.size(); i++) {
                Cell cell = contentRow.createCell(i + 1);
                cell.setCellStyle(cellStyle);
                ExcelColumnDTO column = columns.get(i);
                String fieldName = column.getField();
                String fieldType = column.getType();
                String fieldFormat = column.getFormat();
                Object objectValue = null;
                // Lookup errors for plain names propagate and abort the export. Dotted paths are
                // tolerated: a failure there is logged and the cell is left empty.
                String[] attributes = fieldName.split("\\.");
                if (attributes.length == 1) {
                    objectValue = getFieldValueByName(fieldName, fieldFormat, item);
                } else {
                    try {
                        objectValue = getFieldValueByNameSequence(fieldName, fieldFormat, item);
                    }catch (Exception e){
                        logger.warn("无法通过递归找到子属性{}", fieldName);
                    }
                }

                // A null value leaves the cell created and bordered but empty.
                if (Objects.isNull(objectValue)) {
                    continue;
                }
                setCellValue(workbook, creationHelper, drawing, cell, hyperLinkCellStyle, downloadUrl, fieldType, objectValue);
            }
        }

        // The bound is inclusive because column 0 holds the sequence numbers, so columns.size() +
        // 1 columns are sized.
        for (int i = 0; i <= columns.size(); i++) {
            sheet.autoSizeColumn(i);

            // 自动列宽放大1.7倍，最大不超过65280
            int columnWidth = sheet.getColumnWidth(i) * 17 / 10;
            // Widths are counted in 1/256 of a character, and 65280 is 255 characters, the widest
            // a column can be. For example, an autosized width of 4000 becomes 6800, while 40000
            // would give 68000 and is capped.
            if (columnWidth > 65280) {
                columnWidth = 65280;
            }
            sheet.setColumnWidth(i, columnWidth);

        }
    }

    /**
     * Writes one value into a cell. Columns typed file or picture expect a List of FileDTO and
     * build links or images from downloadUrl followed by each file id. Every other type is written
     * as text, with a Boolean shown as a fixed yes or no word.
     */
    private static void setCellValue(Workbook workbook, CreationHelper creationHelper, Drawing<?> drawing, Cell cell, CellStyle hyperlinkCellStyle, String downloadUrl, String fieldType, Object objectValue) throws Exception {
        if (Objects.equals(fieldType, "file") || Objects.equals(fieldType, "picture")) {

            int columnIndex = cell.getColumnIndex();
            int rowIndex = cell.getRowIndex();
            // A value that is not a List fails on this cast, and elements that are not FileDTO
            // fail when read below.
            List<FileDTO> files = (List<FileDTO>) objectValue;

            if (CollectionUtils.isNotEmpty(files)) {

                // The download prefix is required only when there is at least one file to show; an
                // empty list leaves the cell empty.
                Assert.hasText(downloadUrl, "附件下载地址不能为空");
                if (Objects.equals(fieldType, "file")) {
                    // Only the first file is linked: the cell shows its name and points to
                    // downloadUrl followed by its id.
                    FileDTO file = files.get(0);
                    Hyperlink hyperlink = creationHelper.createHyperlink(HyperlinkType.URL);
                    hyperlink.setAddress(downloadUrl + file.getId());
                    hyperlink.setLabel(file.getName());
                    cell.setHyperlink(hyperlink);
                    cell.setCellValue(file.getName());
                    cell.setCellStyle(hyperlinkCellStyle);
                } else if (Objects.equals(fieldType, "picture")) {

                    // At most five images are embedded per cell.
                    for (int j = 0; j < (files.size() <= 5 ? files.size() : 5); j++) {
                        FileDTO file = files.get(j);
                        String fileUrl = downloadUrl + file.getId();
                        URL url = new URL(fileUrl);
                        // Each image is downloaded to a temporary file so that its format can be
                        // probed and the image decoded. The finally block below deletes the file
                        // whether or not decoding succeeds.
                        Path tempPath = Files.createTempFile("image", null);
                        try (InputStream stream = url.openStream()) {
                            Files.copy(stream, tempPath, StandardCopyOption.REPLACE_EXISTING);
                        }
                        File tempFile = tempPath.toFile();
                        ImageInputStream iis = ImageIO.createImageInputStream(tempFile);
                        try {
                            Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);
                            // The first reader that accepts the stream supplies the format name,
                            // and the decoded image is re-encoded in that same format.
                            ImageReader reader = iter.next();
                            String formatName = reader.getFormatName();
                            BufferedImage bi = ImageIO.read(tempFile);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ImageIO.write(bi, formatName, baos);
                            // Only png is registered as PNG; every other format is registered as
                            // JPEG.
                            int format = Workbook.PICTURE_TYPE_JPEG;
                            if (StringUtils.equalsIgnoreCase(formatName, "png")) {
                                format = Workbook.PICTURE_TYPE_PNG;
                            }
                            // All images share one cell: the anchor starts and ends at the cell's
                            // own column and row. Horizontal offsets step by 200 per image, so
                            // image j spans 200·j to 200·(j + 1) (the fifth covers 800 to 1000),
                            // and the vertical offsets span 0 to 255.
                            ClientAnchor clientAnchor = drawing.createAnchor(j * 200, 0, (j + 1) * 200, 255, columnIndex, rowIndex, columnIndex, rowIndex);
                            int pictureIndex = workbook.addPicture(baos.toByteArray(), format);
                            drawing.createPicture(clientAnchor, pictureIndex);

                            baos.close();
                        } finally {
                            // The probe stream is closed first so the temporary file is released
                            // before it is deleted.
                            iis.close();
                            Files.delete(tempPath);
                        }

                    }
                }

            }
        } else {
            // Booleans become the fixed words 是 for true or 否 for false. Everything else,
            // including numbers and dates already turned into text, is written as its toString
            // value, so these cells hold strings rather than numbers.
            if (objectValue instanceof Boolean) {
                if (BooleanUtils.toBoolean(Objects.toString(objectValue, null))) {
                    cell.setCellValue("是");
                } else {
                    cell.setCellValue("否");
                }
            } else {
                cell.setCellValue(Objects.toString(objectValue, null));
            }
        }

    }

}
