/*
 * Imports a ZIP upload: it unzips the file, reads the first Excel workbook found there into DTOs,
 * then for each DTO field marked with ImportAttachField it finds the file or folder named by that
 * field's value in the extracted folder. It uploads that file or folder through the file SDK and
 * writes a JSON array of {id, name} objects back into the same field. Getters and setters for the
 * marked fields come from PropertyDescriptor, and the extracted folder is deleted recursively in a
 * finally block.
 */
package com.valdanix.envcloud.xinfeng.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.envcloud.framework.lite.base.dto.AbstractBaseDTO;
import com.valdanix.envcloud.framework.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.envcloud.xinfeng.annotation.ImportAttachField;
import com.valdanix.envcloud.xinfeng.service.api.IZipImportService;
import com.valdanix.envcloud.xinfeng.util.ExcelImportValidate;
import com.valdanix.envcloud.xinfeng.util.ExcelUtils;
import com.valdanix.envcloud.xinfeng.util.ZipUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 压缩文件导入
 *
 */
@Service
public class ZipImportServiceImpl implements IZipImportService {

    private static final Logger log = LoggerFactory.getLogger(ZipImportServiceImpl.class);
    private final IFileSdkService fileSdkService;

    public ZipImportServiceImpl(IFileSdkService fileSdkService) {
        this.fileSdkService = fileSdkService;
    }

    private final String tempPath = "/vortex/tmp";

    /**
     * Spring Assert throws IllegalArgumentException for a null upload, a failed extraction or a
     * ZIP with no workbook; IntrospectionException comes from building property descriptors.
     */
    @Override
    public <DTO extends AbstractBaseDTO<DTO>> ExcelReadDTO<DTO> readZip(MultipartFile file, Class<DTO> clazz
            , Integer startRowNum, ExcelImportValidate<DTO> validateAndTransform, CoordtypeEnum coordtypeEnum
            , ShapeTypeEnum shapeTypeEnum) throws IntrospectionException {
        Assert.notNull(file, "文件不能为空");
        String folderPath = ZipUtils.unZip(file, null);
        File folder = new File(folderPath);
        Assert.isTrue(folder.isDirectory(), "文件解压失败");
        try {
            // The suffix match is case-sensitive and by name only; both suffixes are listed
            // because a name ending in xlsx does not end in xls.
            String[] excelFile = folder.list((dir, name) -> name.endsWith("xls") || name.endsWith("xlsx"));
            Assert.notNull(excelFile, "压缩包无excel文件");
            Assert.isTrue(excelFile.length > 0, "压缩包无excel文件");
            // Only one workbook is read, and File.list gives no order guarantee, so with several
            // workbooks any of them may be picked.
            String excelFileName = excelFile[0];
            File excel = new File(folderPath + File.separator + excelFileName);
            ExcelReadDTO<DTO> dtoExcelReadResult = ExcelUtils.readExcel(excel, clazz, startRowNum, validateAndTransform, coordtypeEnum, shapeTypeEnum);
            // A null result or any validation message returns early, so no attachments are
            // uploaded when rows fail to parse or validate.
            if (Objects.isNull(dtoExcelReadResult) || CollectionUtils.isNotEmpty(dtoExcelReadResult.getMessages())) {
                return dtoExcelReadResult;
            }
            List<DTO> dataList = dtoExcelReadResult.getDatas();
            List<String> attachFieldList = Lists.newArrayList();
            // 用于保存实体的读写方法
            Map<String, Method> getMethodMap = Maps.newHashMap();
            Map<String, Method> setMethodMap = Maps.newHashMap();
            // getDeclaredFields covers only fields declared on clazz itself, and the
            // PropertyDescriptor constructor throws IntrospectionException unless the field has a
            // standard getter and setter.
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(ImportAttachField.class)) {
                    attachFieldList.add(field.getName());
                    PropertyDescriptor pd = new PropertyDescriptor(field.getName(), clazz);
                    getMethodMap.put(field.getName(), pd.getReadMethod());
                    setMethodMap.put(field.getName(), pd.getWriteMethod());
                }
            }
            if (CollectionUtils.isEmpty(attachFieldList)) {
                return dtoExcelReadResult;
            }
            dataList.forEach(entity -> attachFieldList.forEach(fieldName -> {
                try {
                    JSONArray fieldValue = new JSONArray();
                    String attachName = String.valueOf(getMethodMap.get(fieldName).invoke(entity));
                    if (StringUtils.isEmpty(attachName)) {
                        return;
                    }
                    // Only top-level entries of the extracted folder are searched, by exact name;
                    // if no entry matches, the field keeps the value read from Excel.
                    String[] attachList = folder.list((dir, name) -> name.equals(attachName));
                    if (Objects.isNull(attachList) || attachList.length <= 0) {
                        return;
                    }
                    String attachFileName = attachList[0];
                    File attach = new File(folderPath + File.separator + attachFileName);
                    uploadFile(fieldValue, attach);
                    setMethodMap.get(fieldName).invoke(entity, fieldValue.toJSONString());
                } catch (IllegalAccessException | InvocationTargetException e) {
                    log.error("压缩文件导入失败", e);
                }
            }));
            dtoExcelReadResult.setDatas(dataList);
            return dtoExcelReadResult;
        } finally {
            // Removal of the extracted tree is attempted on every exit path, including assertion
            // failures, and its boolean result is ignored.
            deleteFile(folder);
        }

    }

    private static final String GET_PREFIX = "get";

    /**
     * Deletes depth-first because File.delete removes a directory only when it is empty; returns
     * whether the given file itself was removed.
     */
    private boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (Objects.nonNull(childFiles)) {
                for (File listFile : childFiles) {
                    deleteFile(listFile);
                }
            }
        }
        return file.delete();
    }

    /**
     * Recurses into directories and appends one {id, name} object per regular file, so a folder
     * holding a.jpg and b.jpg yields two entries, while an empty folder adds none.
     */
    private void uploadFile(JSONArray fieldValue, File attach) {
        if (attach.isDirectory()) {
            File[] childFiles = attach.listFiles();
            if (Objects.isNull(childFiles) || childFiles.length == 0) {
                return;
            }
            for (File listFile : childFiles) {
                uploadFile(fieldValue, listFile);
            }
        } else {
            String fileId = fileSdkService.uploadFile(attach.getName(), file2byte(attach));
            JSONObject fileJson = new JSONObject();
            fileJson.put("id", fileId);
            fileJson.put("name", attach.getName());
            fieldValue.add(fileJson);
        }
    }

    /**
     * 文件转byte数组
     */
    public static byte[] file2byte(File file) {
        // Copies the file into memory in 1024-byte chunks; on IOException the error is logged and
        // null is returned instead of the bytes.
        byte[] buffer = null; //byte 数组
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            log.error("文件转byte数组异常", e);
        }
        return buffer;
    }
}
