// Stand-in for myexcel's streaming builder (com.github.liaochong:myexcel, not served by any reachable registry),
// written on Apache POI from what ExportServiceImpl calls: set the titles, the field order, the workbook type,
// the width strategy and "title->css" / "cell->css" styles (text-align), start() (writes the title row),
// append(rows) (writes each row at once; Map rows by key, beans by field; values pass through the registered
// write converters; Pair.of(ImageFile.class, file) becomes a picture in its cell), build() (the Workbook),
// close() (drops the streaming temp files).
package com.github.liaochong.myexcel.core;

import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class DefaultStreamExcelBuilder<T> implements Closeable {

    private static final float IMAGE_ROW_HEIGHT = 60f;

    private static final int IMAGE_COLUMN_WIDTH = 16;

    private List<String> titles = new ArrayList<>();

    private List<String> fieldDisplayOrder = new ArrayList<>();

    private WorkbookType workbookType = WorkbookType.XLSX;

    private WidthStrategy widthStrategy;

    private final Map<String, String> css = new HashMap<>();

    private final ConvertContext convertContext = new ConvertContext();

    private Workbook workbook;

    private Sheet sheet;

    private Drawing<?> drawing;

    private CellStyle cellStyle;

    private int rowIndex;

    private final Map<Integer, Integer> widths = new HashMap<>();

    private DefaultStreamExcelBuilder() {
    }

    /** A builder for rows of dataType (a Map type: cells by key; a bean: cells by field). */
    public static <T> DefaultStreamExcelBuilder<T> of(Class<T> dataType) {
        // dataType is ignored. myexcel reads the class's fields and their @ExcelColumn titles;
        // this stub takes column titles only from titles() and columns only from
        // fieldDisplayOrder(), so a bean's annotations have no effect here.
        return new DefaultStreamExcelBuilder<>();
    }

    public DefaultStreamExcelBuilder<T> widthStrategy(WidthStrategy widthStrategy) {
        this.widthStrategy = widthStrategy;
        return this;
    }

    public DefaultStreamExcelBuilder<T> titles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /** Each style is "target->css", target "title" or "cell", css "name:value;…". */
    public DefaultStreamExcelBuilder<T> style(String... styles) {
        for (String style : styles) {
            String[] parts = style.split("->", 2);
            if (parts.length == 2) {
                css.merge(parts[0].trim(), parts[1], (a, b) -> a + ";" + b);
            }
        }
        return this;
    }

    public DefaultStreamExcelBuilder<T> fieldDisplayOrder(List<String> fieldDisplayOrder) {
        this.fieldDisplayOrder = fieldDisplayOrder;
        return this;
    }

    public DefaultStreamExcelBuilder<T> workbookType(WorkbookType workbookType) {
        this.workbookType = workbookType;
        return this;
    }

    /** Creates the workbook and writes the title row. */
    public DefaultStreamExcelBuilder<T> start() {
        workbook = workbookType == WorkbookType.XLS ? new HSSFWorkbook() : new SXSSFWorkbook();
        sheet = workbook.createSheet();
        drawing = sheet.createDrawingPatriarch();
        cellStyle = createStyle("cell");
        CellStyle titleStyle = createStyle("title");
        if (!titles.isEmpty()) {
            Row row = sheet.createRow(rowIndex++);
            for (int i = 0; i < titles.size(); i++) {
                Cell cell = row.createCell(i);
                cell.setCellStyle(titleStyle);
                setText(cell, titles.get(i));
            }
        }
        return this;
    }

    /** Writes the rows after those already written; null or empty writes nothing. */
    public void append(List<T> data) {
        if (workbook == null) {
            throw new IllegalStateException("start() must be called before append()");
        }
        if (data == null) {
            return;
        }
        for (T item : data) {
            Row row = sheet.createRow(rowIndex++);
            for (int i = 0; i < fieldDisplayOrder.size(); i++) {
                Cell cell = row.createCell(i);
                cell.setCellStyle(cellStyle);
                writeValue(cell, item, fieldDisplayOrder.get(i));
            }
        }
    }

    /** The workbook with every appended row, the column widths applied. */
    public Workbook build() {
        if (widthStrategy == WidthStrategy.COMPUTE_AUTO_WIDTH) {
            widths.forEach((column, width) -> sheet.setColumnWidth(column, Math.min(255, width + 2) * 256));
        }
        return workbook;
    }

    @Override
    public void close() throws IOException {
        if (workbook instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) workbook).dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private void writeValue(Cell cell, T item, String fieldName) {
        Field field = null;
        Object value;
        if (item instanceof Map) {
            value = ((Map<?, ?>) item).get(fieldName);
        } else {
            field = findField(item.getClass(), fieldName);
            value = readField(field, item);
        }
        if (value == null) {
            return;
        }
        // a Pair value is already (type, value), e.g. Pair.of(ImageFile.class, file)
        Pair<Class, Object> converted = value instanceof Pair ? (Pair<Class, Object>) value
                : WriteConverterContext.convert(field, value, convertContext);
        Object content = converted.getValue();
        if (content == null) {
            return;
        }
        if (converted.getKey() == ImageFile.class) {
            writeImage(cell, (File) content);
        } else if (content instanceof Number) {
            cell.setCellValue(((Number) content).doubleValue());
            measure(cell.getColumnIndex(), content.toString());
        } else if (content instanceof Boolean) {
            cell.setCellValue((Boolean) content);
            measure(cell.getColumnIndex(), content.toString());
        } else {
            setText(cell, content.toString());
        }
    }

    private void writeImage(Cell cell, File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read image " + file, e);
        }
        int type = pictureType(bytes);
        if (type < 0) {
            setText(cell, file.getName());
            return;
        }
        int picture = workbook.addPicture(bytes, type);
        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        anchor.setCol1(cell.getColumnIndex());
        anchor.setRow1(cell.getRowIndex());
        anchor.setCol2(cell.getColumnIndex() + 1);
        anchor.setRow2(cell.getRowIndex() + 1);
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        drawing.createPicture(anchor, picture);
        cell.getRow().setHeightInPoints(Math.max(cell.getRow().getHeightInPoints(), IMAGE_ROW_HEIGHT));
        widths.merge(cell.getColumnIndex(), IMAGE_COLUMN_WIDTH, Math::max);
    }

    private static int pictureType(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return Workbook.PICTURE_TYPE_PNG;
        }
        if (bytes.length > 1 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return Workbook.PICTURE_TYPE_JPEG;
        }
        return -1;
    }

    private void setText(Cell cell, String text) {
        cell.setCellValue(text);
        measure(cell.getColumnIndex(), text);
    }

    /** Width in characters, East Asian characters counting two. */
    private void measure(int column, String text) {
        int width = 0;
        for (String line : text.split("\n")) {
            int w = line.codePoints().map(c -> c > 0x2E80 ? 2 : 1).sum();
            width = Math.max(width, w);
        }
        widths.merge(column, width, Math::max);
    }

    private CellStyle createStyle(String target) {
        CellStyle style = workbook.createCellStyle();
        String declarations = css.get(target);
        if (declarations == null) {
            return style;
        }
        // Only text-align is applied. myexcel's styles also take other CSS properties, such as
        // fonts, colours and borders, which this stub drops without notice.
        for (String declaration : declarations.split(";")) {
            String[] nameValue = declaration.split(":", 2);
            if (nameValue.length == 2 && "text-align".equals(nameValue[0].trim())) {
                style.setAlignment(HorizontalAlignment.valueOf(nameValue[1].trim().toUpperCase()));
            }
        }
        return style;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + type.getName());
    }

    private static Object readField(Field field, Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
