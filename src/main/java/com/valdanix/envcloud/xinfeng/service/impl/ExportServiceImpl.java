/*
 * Turns a list of beans and a JSON column spec into a spreadsheet download. The spec becomes
 * titles and a field display order, with a row-number column put first. Each record becomes a
 * string-keyed map, and getExportList numbers the rows and formats dates, dictionary and geometry
 * values. It also swaps fields marked with ImportAttachField for a downloaded thumbnail held in a
 * temp file. The streaming builder writes the workbook to bytes, the temp images are then deleted,
 * and the bytes are returned with attachment headers. Any exception is logged and rethrown as a
 * RuntimeException.
 */
package com.valdanix.envcloud.xinfeng.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultStreamExcelBuilder;
import com.github.liaochong.myexcel.core.WorkbookType;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.envcloud.framework.lite.base.dto.FileDTO;
import com.valdanix.envcloud.framework.lite.base.dto.GeometryDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.envcloud.xinfeng.annotation.ImportAttachField;
import com.valdanix.envcloud.xinfeng.converter.DictDataWriterConverter;
import com.valdanix.envcloud.xinfeng.converter.GeometryWriteConverter;
import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;
import com.valdanix.envcloud.xinfeng.service.api.IExportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ExportServiceImpl implements IExportService {

	private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);

	private final RestTemplateComponent restTemplateComponent;

	private final VortexUrlConfig vortexUrlConfig;

	/**
	 * A response body containing this text is treated as a failed thumbnail download rather than
	 * image bytes.
	 */
	private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

	public ExportServiceImpl(RestTemplateComponent restTemplateComponent, VortexUrlConfig vortexUrlConfig) {
		this.restTemplateComponent = restTemplateComponent;
		this.vortexUrlConfig = vortexUrlConfig;
	}

	@Override
	public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records) {
        // Runs on every export, before the builder is created, so both converters are registered
        // before any cell is written.
        WriteConverterContext.registering(new GeometryWriteConverter());
        WriteConverterContext.registering(new DictDataWriterConverter());
		try {
			//excel 列设置
			List<ExcelColumnDTO> columns = JSON.parseArray(columnJson, ExcelColumnDTO.class);
			// An empty column list fails here with IllegalArgumentException, which the catch below
			// wraps.
			Assert.notEmpty(columns, "数据列不能为空");
			List<String> titles = Lists.newArrayList();
			List<String> orders = Lists.newArrayList();
			Map<String, String> formatMapByField = Maps.newHashMap();
			// The timestamp suffix keeps this made-up key apart from real bean property names.
			String seqNumFieldName = "seqNum" + System.currentTimeMillis();
			// Titles and orders get one entry per column in the same sequence, with the row number
			// first, so they stay index-aligned.
			titles.add("序号");
			orders.add(seqNumFieldName);
			for (ExcelColumnDTO column : columns) {
				String title = column.getTitle();
				String field = column.getField();
				String format = column.getFormat();
				Assert.hasText(title, "数据列标题不能为空");
				Assert.hasText(field, "数据列字段不能为空");
				titles.add(title);
				orders.add(field);
				// If two columns name the same field, the later column's format wins.
				formatMapByField.put(field, format);
			}
			//获取附件字段
			List<String> attachFieldList = Lists.newArrayList();
			if(CollectionUtils.isNotEmpty(records)){
				// Annotations are read from the first record's class only, and getDeclaredFields
				// leaves out inherited fields.
				for(Field field : records.get(0).getClass().getDeclaredFields()){
					if(field.isAnnotationPresent(ImportAttachField.class)){
						attachFieldList.add(field.getName());
					}
				}
			}
			//数据对象转map
			List<Map> results = null;
			if(CollectionUtils.isNotEmpty(records)){
				results = records.stream().map(t->{
					Map map = Maps.newHashMap();
					// Each bean property becomes a map entry; key+"" turns the property key into a
					// String.
					BeanMap beanMap = BeanMap.create(t);
					for (Object key : beanMap.keySet()) {
						Object value = beanMap.get(key);
						map.put(key+"", value);
					}
					return map;
				}).collect(Collectors.toList());
				//数据格式化
				getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
			}     
			//excel 构建
            DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder.of(Map.class)
					.widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
					.titles(titles)
					.style("title->text-align:center", "cell->text-align:center;")
					.fieldDisplayOrder(orders)
					.workbookType(WorkbookType.valueOf(extension.toUpperCase()))
					.start();
			// Rows are appended after the builder has started with its titles, style and order.
			streamExcelBuilder.append(results);
			Workbook workbook = streamExcelBuilder.build();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The workbook is written into memory and its bytes taken before the workbook and
			// builder are closed.
			workbook.write(byteArrayOutputStream);
			byte[] bytes = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			workbook.close();
            streamExcelBuilder.close();
			//图片已写入工作簿，删除下载的临时文件
			if (CollectionUtils.isNotEmpty(results)) {
				// Only setImageValue puts Pair values in the maps, and each Pair holds a temp
				// File. The files are deleted only after the workbook has been written, since
				// writing still needs them.
				results.forEach(result -> result.values().stream().filter(Pair.class::isInstance).forEach(value -> ((File) ((Pair<?, ?>) value).getValue()).delete()));
			}
			fileName = fileName + "." + extension;
			// Percent-encodes the name and turns "+" into "%20", as filename* needs. For example
			// "月报 A.xlsx" becomes "%E6%9C%88%E6%8A%A5%20A.xlsx".
			fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20");
			fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM_VALUE);
            httpHeaders.add(HttpHeaders.ACCEPT_CHARSET, StandardCharsets.UTF_8.name());
            // filename* declares the encoded name as UTF-8, so clients decode the non-ASCII
            // characters.
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename*=utf-8'zh_cn'" + fileName);
			return ResponseEntity.ok().headers(httpHeaders).body(bytes);
		} catch (Exception e) {
			// Parsing, assertion, download and workbook errors all end here and reach the caller
			// as an unchecked exception.
			log.error("导出失败", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取导出数据
	 * @param formatMapByField
	 * @param seqNumFieldName
	 * @param attachFieldList
	 * @param results
	 */
	private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results){
		// Row numbers start at 1 and follow the order of records.
		int seqNum = 1;
		for(Map<String,Object> result : results){
			//设置序号
			result.put(seqNumFieldName, seqNum++);
			Set<Map.Entry<String, Object>> entries = result.entrySet();
			for (Map.Entry<String, Object> entry : entries) {
				String field = entry.getKey();
				Object value = entry.getValue();
				// Fields not in the column spec get a null format, so setEntryValue falls back to
				// its default patterns.
				String format = formatMapByField.get(field);
				// Null values are left as they are and never trigger an image download.
				if(Objects.isNull(value)){
					continue;
				}
				//根据格式，包装对象
				setEntryValue(entry, value, format);
				//根据属性+缩略图，替换图片
				if(CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)){
					// downloadFile casts the value to String, so an annotated field holding
					// anything else throws ClassCastException and aborts the export.
					setImageValue(entry, value);
				}
			}
		}
	}

	/**
	 * 设置图片路径
	 * @param entry
	 * @param value
	 */
	private void setImageValue(Map.Entry<String, Object> entry, Object value) {
		// If the download yields no file, the cell keeps the original attachment JSON as text.
		File file = this.downloadFile((String) value);
		if(Objects.nonNull(file)){
			entry.setValue(Pair.of(ImageFile.class, file));
		}else{
			entry.setValue(value);
		}
	}

	/**
	 * 下载图片
	 * @param fileJson
	 * @return
	 */
	private File downloadFile(String fileJson){
		//转换为FileDTO
		List<FileDTO> fileDTOList = JSON.parseArray(fileJson, FileDTO.class);
		// A null or empty attachment list gives no image, and only the first file in the list is
		// exported.
		if(CollectionUtils.isEmpty(fileDTOList)){
			return null;
		}
		FileDTO fileDTO = fileDTOList.get(0);
		//拼装下载url，并转为文件
		String url = vortexUrlConfig.getFileUrl() + "/vortex/rest/cloud/np/file/downloadFileThumbnail";
		Map<String,Object> paramMap = Maps.newHashMap();
		paramMap.put("id", fileDTO.getId());
		paramMap.put("scale", 0.5);
		ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
		// An empty response body also means no image.
		if(Objects.isNull(responseEntity.getBody())){
			return null;
		}
		// The body is decoded as text only to look for the error marker.
		String msg = new String(responseEntity.getBody());
		if(msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)){
			log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
			return null;
		}
		String name = fileDTO.getName();
		// For "photo.jpg" the prefix is "photo" and the suffix is "jpg". A name without a dot
		// keeps its whole text as prefix and an empty suffix, so the temp file ends in ".".
		String prefix = StringUtils.substringBeforeLast(name, ".");
		String suffix = StringUtils.substringAfterLast(name, ".");
		File file = null;
		try{
			Path path = Files.createTempFile(prefix, "." + suffix);
			Files.write(path, responseEntity.getBody());
			file = path.toFile();
		}catch (Exception e){
			log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
		}
		return file;
	}

	/**
	 * 根据数据类型设置value
	 * @param entry
	 * @param value
	 * @param format
	 */
	private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {
		// Branches are checked in order. Any Date subclass takes the first branch, and types not
		// listed here stay unchanged. A Date with a blank format becomes "yyyy-MM-dd HH:mm:ss"
		// text in the system time zone.
		if(value instanceof Date) {
			if(StringUtils.isBlank(format)){
				format = "yyyy-MM-dd HH:mm:ss";
			}
			// Formatting an Instant needs a zone, because an Instant has no calendar fields of its
			// own.
			String str = DateTimeFormatter.ofPattern(format).withZone(ZoneId.systemDefault()).format(((Date) value).toInstant());
			entry.setValue(str);
		}else if(value instanceof LocalTime){
			if(StringUtils.isBlank(format)){
				format = "HH:mm:ss";
			}
			// The local date and time types need no zone, but a pattern using fields the type
			// lacks (for example a date pattern on LocalTime) throws.
			String str = DateTimeFormatter.ofPattern(format).format((LocalTime) value);
			entry.setValue(str);
		}else if(value instanceof LocalDate){
			if(StringUtils.isBlank(format)){
				format = "yyyy-MM-dd";
			}
			String str = DateTimeFormatter.ofPattern(format).format((LocalDate) value);
			entry.setValue(str);
		}else if(value instanceof LocalDateTime){
			if(StringUtils.isBlank(format)){
				format = "yyyy-MM-dd HH:mm:ss";
			}
			String str = DateTimeFormatter.ofPattern(format).format((LocalDateTime) value);
			entry.setValue(str);
		}else if(value instanceof DictDataDTO){
			// Dictionary entries export as their value and geometries as their lng/lat data.
			entry.setValue(((DictDataDTO) value).getValue());
		}else if(value instanceof GeometryDTO){
			entry.setValue(((GeometryDTO) value).getLngLats());
		}
	}
}
