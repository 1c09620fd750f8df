/*
 * Handles review records for pipe point and pipe line imports. An uploaded Excel sheet is checked
 * row by row, and the rows that pass are staged in Redis under a key made from the new record's
 * id. A later review step writes the staged rows into the point or line services. pointImport and
 * lineImport each build a checking listener and hand it to writeIn. writeIn reads the sheet and,
 * if any row failed, uploads an error report. Otherwise it uploads the source file, saves a
 * pending record with status 0, and caches the converted DTOs. examine with status 1 then inserts
 * or updates those DTOs, and both examine and deleteById remove the cache entry.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.basic.ExamineRecord;
import com.valdanix.envcloud.xinfeng.domain.basic.Point;
import com.valdanix.envcloud.xinfeng.dto.query.basic.ExamineRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.ExamineRecordDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineExcelDetailDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointExcelDetailDTO;
import com.valdanix.envcloud.xinfeng.enums.AppendantEnum;
import com.valdanix.envcloud.xinfeng.enums.DataSourceEnum;
import com.valdanix.envcloud.xinfeng.enums.FeatureEnum;
import com.valdanix.envcloud.xinfeng.enums.FileTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.LineCarrierNatureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineDirectionEnum;
import com.valdanix.envcloud.xinfeng.enums.LineLayWayEnum;
import com.valdanix.envcloud.xinfeng.enums.LineNetworkTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTextureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.WellTextureEnum;
import com.valdanix.envcloud.xinfeng.listener.DataImportListener;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.basic.ExamineRecordMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.ExamineRecordService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * The inherited MyBatis-Plus methods used here (save, updateById, count, list, page, removeByIds,
 * saveOrUpdate) all work on ExamineRecord rows through ExamineRecordMapper.
 */
@Service
@SuppressWarnings("ALL")
public class ExamineRecordServiceImpl extends ServiceImpl<ExamineRecordMapper, ExamineRecord> implements ExamineRecordService {


    /**
     * Accepts an optional sign followed by digits with an optional fraction, or a bare fraction.
     * For example "120.5", "-3", "12." and ".5" match, while "1e5", "12,5" and "" do not. Only the
     * format is checked here; range checks are done separately.
     */
    private static Pattern pattern = Pattern.compile("^[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)$");
    /**
     * Strict ISO day format, so "2021-03-09" parses and "2021-3-9" throws. It is shared by the
     * line checks and by the line conversion in writeIn.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Resource
    private LineService lineService;
    @Resource
    private PointService pointService;
    /**
     * The service calls itself through this injected bean, not through this. That way the save and
     * getOne calls made from writeIn pass through the Spring bean, and the transactional save
     * applies.
     */
    @Resource
    private ExamineRecordService examineRecordService;
    @Resource
    private IFileService fileService;
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private ExamineRecordMapper examineRecordMapper;
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Redis key prefixes for staged import data. A full key is the prefix plus the review record
     * id. Type 0 records use the point prefix and type 1 records use the line prefix.
     */
    private static final String POINT_KEY = "temporaryPoint:";
    private static final String LINE_KEY = "temporaryLine:";

    /**
     * Copies the DTO onto a new entity, folds the file id list into one column, and inserts the
     * row. It returns the id that MyBatis-Plus fills in on insert.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public String save(ExamineRecordDTO dto) {
        ExamineRecord examineRecord = new ExamineRecord();
        BeanUtils.copyProperties(dto, examineRecord);
        setFileIds(dto, examineRecord);
        this.save(examineRecord);
        return examineRecord.getId();
    }


    /**
     * Leaves fileIds unset when the list is null or empty. Otherwise it joins the ids in the
     * collection's iteration order, so {"a","b"} becomes "a,b".
     */
    private void setFileIds(ExamineRecordDTO dto, ExamineRecord examineRecord) {
        if (CollUtil.isEmpty(dto.getFileIdList())) {
            return;
        }
        examineRecord.setFileIds(dto.getFileIdList().stream().collect(Collectors.joining(",")));
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public String update(ExamineRecordDTO dto) {
        LambdaQueryWrapper<ExamineRecord> wrapper = new LambdaQueryWrapper<>();
        // The version must not be used by any other record. For example, saving version "v2" on
        // record 5 fails if record 7 already has "v2", but not if only record 5 has it.
        int count = this.count(wrapper.eq(ExamineRecord::getVersion, dto.getVersion()).ne(AbstractBasicInfoModel::getId, dto.getId()));
        Assert.isTrue(count == 0, "版本号重复");

        ExamineRecord examineRecord = new ExamineRecord();
        // Only the copied properties are written. The file id list is not joined into fileIds
        // here, unlike in save.
        BeanUtils.copyProperties(dto, examineRecord);
        this.updateById(examineRecord);
        return examineRecord.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteById(String tenantId, String userId, Collection<String> ids) {
        // Null ids are dropped first so the batch select and the final removal get the same clean
        // list.
        ids = ids.stream().filter(Objects::nonNull).collect(Collectors.toList());
        List<ExamineRecord> examineRecords = this.getBaseMapper().selectBatchIds(ids);
        for (ExamineRecord record : examineRecords) {
            // Users without the XF_ADMIN_ROLE code may delete only their own records that are
            // still at status 0. The first record that fails this check throws, so the rows are
            // never removed.
            Set<String> roleCodes = umsManagerService.getRoleCodes(userId);
            if (!roleCodes.contains("XF_ADMIN_ROLE")) {
                Assert.isTrue(record.getUserId().equals(userId) && record.getStatus() == 0, "普通用户只能删除本人的待审核文件");
            }
            // Type 0 maps to the point cache and any other type to the line cache. This removes
            // data that was staged but never reviewed.
            String key = record.getType() == 0 ? POINT_KEY : LINE_KEY;
            redisTemplate.delete(key + record.getId());
        }
        this.removeByIds(ids);
    }

    /**
     * Returns null, not an exception, when no row has the id.
     */
    @Override
    public ExamineRecordDTO getById(String id) {
        ExamineRecord examineRecord = this.examineRecordMapper.selectById(id);
        if (Objects.isNull(examineRecord)) {
            return null;
        }
        ExamineRecordDTO dto = new ExamineRecordDTO();
        BeanUtils.copyProperties(examineRecord, dto);
        return dto;
    }

    @Override
    public List<ExamineRecordDTO> list(String tenantId, String code, String userId) {
        // Rows are limited to the tenant. They are also filtered by version, but only when code is
        // not blank. Newest imports come first.
        List<ExamineRecord> records = this.list(new LambdaQueryWrapper<ExamineRecord>().eq(ExamineRecord::getTenantId, tenantId)
                .eq(StrUtil.isNotBlank(code), ExamineRecord::getVersion, code).orderByDesc(ExamineRecord::getImportTime));
        return records.stream().map(x -> {
            ExamineRecordDTO dto = new ExamineRecordDTO();
            BeanUtils.copyProperties(x, dto);
            dto.setUserName(umsManagerService.getUserNameById(dto.getTenantId(), dto.getUserId()));
            if (StrUtil.isNotEmpty(x.getFileIds())) {
                // Turns the comma-joined column back into a set, so "a,b,a" becomes {a,b}, and
                // then resolves those ids to file DTOs.
                dto.setFileIdList(new HashSet<>(Arrays.asList(x.getFileIds().split(","))));
                dto.setFileDTOList(fileService.getByIds(dto.getFileIdList()));
            }
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public IPage<ExamineRecordDTO> page(ExamineRecordQueryDTO query) {
        IPage<ExamineRecordDTO> recordDTOIPage = new Page<>();
        // Only current and size are taken from the query. No tenant or status condition is added.
        IPage<ExamineRecord> page = this.page(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()));
        // With no rows on the requested page, a fresh default page is returned and the totals from
        // the query are discarded.
        if (CollUtil.isEmpty(page.getRecords())) {
            return recordDTOIPage;
        }
        recordDTOIPage.setCurrent(page.getCurrent());
        recordDTOIPage.setTotal(page.getTotal());
        recordDTOIPage.setPages(page.getPages());
        recordDTOIPage.setSize(page.getSize());
        recordDTOIPage.setRecords(page.getRecords().stream().map(x -> {
            ExamineRecordDTO dto = new ExamineRecordDTO();
            BeanUtils.copyProperties(x, dto);
            String userNameById = umsManagerService.getUserNameById(dto.getTenantId(), dto.getUserId());
            dto.setUserName(userNameById);
            if (StrUtil.isNotEmpty(x.getFileIds())) {
                dto.setFileIdList(new HashSet<>(Arrays.asList(x.getFileIds().split(","))));
            }
            // Unlike list, the file lookup runs for every record, using whatever id set the DTO
            // holds.
            dto.setFileDTOList(fileService.getByIds(dto.getFileIdList()));
            return dto;
        }).collect(Collectors.toList()));
        return recordDTOIPage;
    }

    /**
     * Type 0 marks the record as a point import. The report path comes from the uploaded file
     * name.
     */
    @Override
    public RestResponse<?> pointImport(String tenantId, MultipartFile file, String fileName, String userId) throws IOException {
        String path = errorFilePath(fileName);
        DataImportListener<PointExcelDetailDTO> dataImportListener = importPoint(path);
        return writeIn(file, PointExcelDetailDTO.class, dataImportListener, path, 0, userId, tenantId, fileName);
    }

    /**
     * Type 1 marks the record as a line import and uses the line checking listener.
     */
    @Override
    public RestResponse<?> lineImport(String tenantId, MultipartFile file, String fileName, String userId) throws IOException {
        String path = errorFilePath(fileName);
        DataImportListener<LineExcelDetailDTO> dataImportListener = importLine(path);
        return writeIn(file, LineExcelDetailDTO.class, dataImportListener, path, 1, userId, tenantId, fileName);
    }

    /**
     * Builds the report path in the working directory by dropping the Excel extension and adding
     * ".txt". For example, "points.xlsx" becomes "<user.dir>/points.txt". A null file name throws
     * at once.
     */
    private static String errorFilePath(String fileName) {
        Path base = Paths.get(System.getProperty("user.dir")).toAbsolutePath().normalize();
        Path target = base.resolve(Objects.requireNonNull(fileName).replace(".xlsx", "").replace(".xls", "").trim() + ".txt").normalize();
        // After normalising, the path must stay under the working directory and must not be the
        // directory itself. A name like "../x.xlsx" therefore fails here.
        Assert.isTrue(target.startsWith(base) && !target.equals(base), "文件名不合法");
        return target.toString();
    }

    @Override
    public RestResponse<?> examine(ExamineRecordQueryDTO query) {
        // Both the record id and the approval flag are required. Status 1 applies the staged data,
        // and any other value only records the decision.
        String id = query.getExamineRecordId();
        Assert.notNull(id, "id为空!");
        Integer status = query.getStatus();
        Assert.notNull(status, "缺少审批是否通过标识:status!");
        //审核记录表
        ExamineRecord examineRecord = examineRecordMapper.selectById(id);
        examineRecord.setStatus(status);
        examineRecord.setRemark(query.getRemark());
        examineRecord.setVersion(query.getVersion());
        //0-管点 1-管线
        Integer type = examineRecord.getType();
        if (status == 1) {
            LambdaQueryWrapper<ExamineRecord> wrapper = new LambdaQueryWrapper<>();
            // Counts every record that carries the requested version, this one included. Approval
            // stops if any match is found.
            int count = this.count(wrapper.eq(ExamineRecord::getVersion, query.getVersion()));
            Assert.isTrue(count == 0, "版本号重复");
            //管点
            if (type == 0) {
                //从redis中取出即将导入的管点数据
                Object pointData = redisTemplate.opsForValue().get(POINT_KEY + id);
                // Throws with the message when the staged entry has expired or was deleted, before
                // any point is written.
                Objects.requireNonNull(pointData, "管点上传数据不存在,请确认是否已被手动删除!");
                //添加管点
                List<PointDTO> pointDTOS = JSONObject.parseArray(JSONUtil.toJsonStr(pointData), PointDTO.class);
                assert pointDTOS != null;
                if (CollUtil.isNotEmpty(pointDTOS)) {
                    for (PointDTO pointDTO : pointDTOS) {
                        // Points are matched by code. An existing point keeps its id and is
                        // updated; otherwise a new point is saved.
                        PointDTO byCode = pointService.getByCode(pointDTO.getCode());
                        if (null != byCode) {
                            pointDTO.setId(byCode.getId());
                            pointService.update(pointDTO);
                        } else {
                            pointService.save(pointDTO);
                        }

                    }
                }
            }
            //管线
            if (type == 1) {
                //从redis中取出即将导入的管线数据
                Object lineData = redisTemplate.opsForValue().get(LINE_KEY + id);
                Objects.requireNonNull(lineData, "管线上传数据不存在,请确认是否已被手动删除!");
                List<LineDTO> lineDTOS = JSONObject.parseArray(JSONUtil.toJsonStr(lineData), LineDTO.class);
                assert lineDTOS != null;
                if (CollUtil.isNotEmpty(lineDTOS)) {
                    for (LineDTO lineDTO : lineDTOS) {
                        //判断管线是否存在，如果存在，则修改，不存在则新增
                        String name = lineDTO.getStartPoint() + "_" + lineDTO.getEndPoint();
                        LineDTO byName = lineService.getByName(name);
                        if (null != byName) {
                            lineDTO.setId(byName.getId());
                            lineService.update(lineDTO);
                        } else {
                            lineService.save(lineDTO);
                        }
                    }
                }
            }
        }
        // The record is saved and the cache entry removed on approval and on rejection alike. Once
        // reviewed, the staged data cannot be applied again.
        this.saveOrUpdate(examineRecord);
        String key = type == 0 ? POINT_KEY : LINE_KEY;
        redisTemplate.delete(key + query.getExamineRecordId());
        return RestResponse.newSuccess(examineRecord);
    }

    /**
     * 解析点数据导入
     *
     * @param path
     * @return
     */
    private DataImportListener<PointExcelDetailDTO> importPoint(String path) {
        // Anonymous listener whose save hook checks every collected point row. It builds the
        // per-row report in the inherited error buffer and the accepted rows in result.
        return new DataImportListener<PointExcelDetailDTO>() {
            @Override
            public void save() throws IOException {
                List<PointExcelDetailDTO> list = getList();
                // 数据校验
                boolean flag = true;
                for (PointExcelDetailDTO dto : list) {
                    // Starts at 1 for each row and goes up once per problem, which numbers the
                    // messages (1), (2) and so on. A value above 1 means the row failed.
                    int counter = 1;
                    error.append("第").append(dto.getNumber()).append("行：");
                    //基础校验：物探编号不为空,且在整个excel中只有一个
                    if (StrUtil.isNotEmpty(dto.getCode())) {
                        // Finds other rows with the same code, ignoring rows without a number. If
                        // rows 3 and 7 share a code, row 3 reports "7" and row 7 reports "3".
                        String lines = list.stream()
                                .filter(t -> t.getNumber() != null && StrUtil.isNotBlank(t.getCode()) && t.getCode().equals(dto.getCode())
                                        && !t.getNumber().equals(dto.getNumber()))
                                .map(t -> t.getNumber().toString())
                                .collect(Collectors.joining(","));
                        if (StrUtil.isNotBlank(lines)) {
                            error.append("(").append(counter++).append(")").append(".物探点号与")
                                    .append(lines).append("行重复;");
                        }
                    } else {
                        error.append("(").append(counter++).append(")").append(".物探点号缺失;");
                    }

                    //经度-基础校验：经度必须填写，填写的内容为浮点数，且经度值为0到180内的数
                    if (dto.getLongitude() == null) {
                        error.append("(").append(counter++).append(")").append(".经度缺失;");
                    } else {
                        // Text must match the number pattern before it is parsed. "-5" passes the
                        // format but fails the range, while "abc" fails the format.
                        if (pattern.matcher(dto.getLongitude()).matches()) {
                            //范围在0-180内
                            if ((Double.parseDouble(dto.getLongitude()) < 0 || Double.parseDouble(dto.getLongitude()) > 180)) {
                                error.append("(").append(counter++).append(")").append(".经度超过规定范围;");
                            }
                        } else {
                            error.append("(").append(counter++).append(")").append(".经度数据类型非数值;");
                        }
                    }


                    //纬度-基础校验：纬度必须填写，填写的内容为浮点数，且纬度值为0到90内的数
                    if (dto.getLatitude() == null) {
                        error.append("(").append(counter++).append(")").append(".纬度缺失;");
                    } else {
                        if (pattern.matcher(dto.getLatitude()).matches()) {
                            // The latitude range is 0 to 90 inclusive. Like longitude, this
                            // rejects values in the southern or western halves.
                            if ((Double.parseDouble(dto.getLatitude()) < 0 || Double.parseDouble(dto.getLatitude()) > 90)) {
                                error.append("(").append(counter++).append(")").append(".纬度超过规定范围;");
                            }
                        } else {
                            error.append("(").append(counter++).append(")").append(".纬度数据类型非数值;");
                        }

                    }

                    //管网类型-基础校验：不为空
                    if (StrUtil.isEmpty(dto.getNetworkTypeName())) {
                        error.append("(").append(counter++).append(")").append(".排水管网类型缺失;");
                    }

                    //地面高程-基础校验 ：非必填，但如果填写则为数值
                    if (StrUtil.isNotEmpty(dto.getGroundElevation())) {
                        if (!pattern.matcher(dto.getGroundElevation()).matches()) {
                            error.append("(").append(counter++).append(")").append(".地面高程的数据类型非数值;");
                        }
                    }

                    // Any recorded problem counts one failure for the listener. writeIn rejects
                    // the whole import when that count is above zero.
                    if (counter > 1) {
                        flag = false;
                        fail();
                    } else {
                        error.append("数据正常!");
                    }
                    // Once a row fails, flag stays false for the rows after it. This does not
                    // matter, because result is only used when no row failed.
                    if (flag) {
                        result.add(dto);
                        success();
                    }
                    error.append("\r\n");
                }
                // Overwrites the report file with the whole buffer in the platform default
                // charset. writeIn reads this file back to upload it.
                byte[] bytes = error.toString().getBytes();
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    fos.write(bytes);
                }
            }
        };
    }

    /**
     * 解析线数据导入
     *
     * @param path
     * @return
     */
    private DataImportListener<LineExcelDetailDTO> importLine(String path) {
        // Line rows get the same numbered-message scheme. In addition, their start and end codes
        // are checked against points that are already stored.
        return new DataImportListener<LineExcelDetailDTO>() {
            @Override
            public void save() throws IOException {
                List<LineExcelDetailDTO> list = getList();
                // 数据校验
                boolean flag = true;
                // All stored point codes are loaded once before the loop, so each row's membership
                // checks scan this in-memory list.
                List<String> dbCodes = pointService.list().stream().map(Point::getCode).collect(Collectors.toList());
                for (LineExcelDetailDTO dto : list) {
                    int counter = 1;
                    error.append("第").append(dto.getNumber()).append("行：");
                    //基础校验：管线名称，不能为空，且在整个excel中只有一个   name
                    if (StrUtil.isNotEmpty(dto.getName())) {
                        String lines = list.stream()
                                .filter(t -> t.getNumber() != null && StrUtil.isNotBlank(t.getName()) && t.getName().equals(dto.getName())
                                        && !t.getNumber().equals(dto.getNumber()))
                                .map(t -> t.getNumber().toString())
                                .collect(Collectors.joining(","));
                        if (StrUtil.isNotBlank(lines)) {
                            error.append("(").append(counter++).append(")").append(".管线名称与")
                                    .append(lines).append("行重复;");
                        }
                    } else {
                        error.append("(").append(counter++).append(")").append(".管线名称缺失;");
                    }

                    //基础校验：排水管网类型，不能为空  network_type
                    if (StrUtil.isEmpty(dto.getNetworkTypeName())) {
                        error.append("(").append(counter++).append(")").append(".排水管网类型缺失;");
                    }

                    //基础校验：起始点号，不能为空,且先执行完成上传管点,然后再执行上传管线  start_point,end_point
                    if (StrUtil.isEmpty(dto.getStartPoint())) {
                        error.append("(").append(counter++).append(")").append(".起始点号缺失;");
                    } else {
                        // If no points are stored yet, the membership check is skipped and any
                        // start code is accepted.
                        if (CollectionUtils.isNotEmpty(dbCodes)) {
                            if (!dbCodes.contains(dto.getStartPoint())) {
                                error.append("(").append(counter++).append(")").append(".起始点号未被记录;");
                            }
                        }
                    }

                    //基础校验：终点点号，不能为空,且先执行完成上传管点,然后再执行上传管线  start_point,end_point
                    if (StrUtil.isEmpty(dto.getEndPoint())) {
                        error.append("(").append(counter++).append(")").append(".终点点号缺失;");
                    } else {
                        if (CollectionUtils.isNotEmpty(dbCodes)) {
                            if (!dbCodes.contains(dto.getEndPoint())) {
                                error.append("(").append(counter++).append(")").append(".终点点号未被记录;");
                            }
                        }
                    }

                    //起点埋深-基础校验 ：非必填，但如果填写则为数值  start_deep
                    if (StrUtil.isNotEmpty(dto.getStartDeep())) {
                        if (!pattern.matcher(dto.getStartDeep()).matches()) {
                            error.append("(").append(counter++).append(")").append(".起点埋深的数据类型非数值;");
                        }
                    }

                    //终点埋深-基础校验 ：非必填，但如果填写则为数值  end_deep
                    if (StrUtil.isNotEmpty(dto.getEndDeep())) {
                        if (!pattern.matcher(dto.getEndDeep()).matches()) {
                            error.append("(").append(counter++).append(")").append(".终点埋深的数据类型非数值;");
                        }
                    }

                    //建设日期时间 lay_date; 废弃日期时间 abandoned_date; 采集日期时间 acquisition_date;
                    if (StrUtil.isNotEmpty(dto.getLayDateStr())) {
                        // The lay date must parse. Each later date is then compared with it, and
                        // isAfter lets equal dates pass. For example, lay "2020-05-01" with
                        // abandoned "2019-01-01" fails, but the same day passes.
                        try {
                            LocalDate.parse(dto.getLayDateStr(), df);
                            //废弃日期则完成需大于建设日期
                            if (StrUtil.isNotEmpty(dto.getAbandonedDateStr())) {
                                LocalDate parse = LocalDate.parse(dto.getLayDateStr(), df);
                                if (parse.isAfter(LocalDate.parse(dto.getAbandonedDateStr(), df))) {
                                    error.append("(").append(counter++).append(")").append(".废弃日期须大于建设年代;");
                                }
                            }
                            //采集时间完成需大于建设日期时间
                            if (StrUtil.isNotEmpty(dto.getAcquisitionDateStr())) {
                                LocalDate parse = LocalDate.parse(dto.getLayDateStr(), df);
                                if (parse.isAfter(LocalDate.parse(dto.getAcquisitionDateStr(), df))) {
                                    error.append("(").append(counter++).append(")").append(".采集时间须大于建设日期;");
                                }
                            }
                        } catch (Exception e1) {
                            error.append("(").append(counter++).append(")").append(".日期格式错误,需为yyyy-MM-dd;");
                        }
                    } else {
                        //无建设日期时，废弃日期和采集日期仍须为yyyy-MM-dd
                        try {
                            // Without a lay date nothing can be compared, so the other two dates
                            // are only checked for format.
                            if (StrUtil.isNotEmpty(dto.getAbandonedDateStr())) {
                                LocalDate.parse(dto.getAbandonedDateStr(), df);
                            }
                            if (StrUtil.isNotEmpty(dto.getAcquisitionDateStr())) {
                                LocalDate.parse(dto.getAcquisitionDateStr(), df);
                            }
                        } catch (Exception e1) {
                            error.append("(").append(counter++).append(")").append(".日期格式错误,需为yyyy-MM-dd;");
                        }
                    }


                    if (counter > 1) {
                        flag = false;
                        fail();
                    } else {
                        error.append("数据正常!");
                    }
                    if (flag) {
                        success();
                        result.add(dto);
                    }
                    error.append("\r\n");
                }
                // Same report write as for points. The file is read back in writeIn, uploaded, and
                // then deleted.
                byte[] bytes = error.toString().getBytes();
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    fos.write(bytes);
                }
            }
        };
    }


    /**
     * 添加导入记录
     *
     * @param file
     * @param clazz
     * @param listener
     * @param path
     * @param <T>
     */
    private <T extends DataImportListener<?>> RestResponse<?> writeIn(MultipartFile file, Class<?> clazz, T listener, String path,
                                                                      Integer type, String userId, String tenantId, String fileName) throws IOException {
        ExamineRecordDTO examineRecordDto = new ExamineRecordDTO();
        // EasyExcel reads the first sheet synchronously and calls the listener as it goes, so the
        // checks and report are finished when this returns.
        EasyExcel.read(file.getInputStream(), clazz, listener).sheet().doRead();
        //判断excel是否为空
        if (!listener.hasData()) {
            return RestResponse.newFail("不允许导入空的Excel!");
        }
        File errorFile = new File(path);
        if (listener.getFail() > 0) {
            // The report file is wrapped as a multipart upload under the fixed text name, using
            // the original file name in brackets. The returned upload data is passed back with the
            // failure count.
            MockMultipartFile multipartFile = new MockMultipartFile("file", errorFile.getName(), "text/plan", Files.readAllBytes(errorFile.toPath()));
            //导入异常说明 0.1
            RestResponse<?> result = fileService.upload(multipartFile, "(" + fileName + ")导入失败说明.txt", FileTypeEnum.OTHER.getKey(), "0.1", "导入错误说明");
            errorFile.delete();
            return RestResponse.newFail(result.getData(), "经过数据识别,共识别出" + listener.getFail() + "条数据错误,数据上传失败!");
        }
        // On a clean check the original Excel file is uploaded. Its id becomes the record's single
        // file id.
        RestResponse<com.valdanix.envcloud.xinfeng.domain.file.File> upload = fileService.upload(file, fileName, FileTypeEnum.OTHER.getKey(), null, null);
        Set<String> set = new HashSet<>();
        set.add(upload.getData().getId());
        examineRecordDto.setFileIdList(set);
        // Splits only at the last dot. "pipe.v1.xlsx" becomes ["pipe.v1", "xlsx"], and a name with
        // no dot stays whole.
        String[] split = fileName.split("\\.(?=[^.]*$)");
        int num = 1;
        // Makes the stored file name unique. If "pts.xlsx" exists it tries "pts(1).xlsx", then
        // "pts(2).xlsx", always rebuilding from the base name so the numbers do not nest.
        while (true) {
            ExamineRecord one = examineRecordService.getOne(new LambdaQueryWrapper<ExamineRecord>().eq(ExamineRecord::getFileName, fileName));
            if (one == null) {
                break;
            }
            fileName = split[0].trim() + "(" + num + ")" + (split.length > 1 ? "." + split[1].trim() : "");
            num++;
        }
        examineRecordDto.setFileName(fileName);
        examineRecordDto.setImportTime(LocalDateTime.now());
        //是否经过审核：0-未审核
        examineRecordDto.setStatus(0);
        // The record starts unreviewed and tied to the importer, the kind of import, and the
        // tenant.
        examineRecordDto.setUserId(userId);
        //0-管点 1-管线
        examineRecordDto.setType(type);
        examineRecordDto.setTenantId(tenantId);
        // The record must be saved first, because its id is stamped on every staged DTO and is
        // part of the Redis key.
        String examineRecordId = examineRecordService.save(examineRecordDto);
        List<?> result = listener.getResult();
        if (CollectionUtils.isNotEmpty(result)) {
            List<PointDTO> pointRedisList = Lists.newArrayList();
            List<LineDTO> lineRedisList = Lists.newArrayList();
            // Each accepted row is converted by its runtime class, so one call handles both point
            // and line imports.
            result.forEach(x -> {
                if (x instanceof PointExcelDetailDTO) {
                    PointExcelDetailDTO dto = (PointExcelDetailDTO) x;
                    PointDTO pointDTO = new PointDTO();
                    BeanUtils.copyProperties(dto, pointDTO);
                    // Elevation text already passed the number pattern, so Double.valueOf can
                    // parse it.
                    if (StrUtil.isNotEmpty(dto.getGroundElevation())) {
                        pointDTO.setGroundElevation(Double.valueOf(dto.getGroundElevation()));
                    }
                    pointDTO.setTenantId(tenantId);
                    // Network type is required by both checkers, so its display name is always
                    // turned into a key here. The other enum columns are mapped only when present.
                    pointDTO.setNetworkType(IBaseEnum.fromName(LineNetworkTypeEnum.class, dto.getNetworkTypeName()).getKey());
                    if (null != dto.getFeature()) {
                        pointDTO.setFeature(IBaseEnum.fromName(FeatureEnum.class, dto.getFeature()).getKey());
                    }
                    if (null != dto.getAppendant()) {
                        pointDTO.setAppendant(IBaseEnum.fromName(AppendantEnum.class, dto.getAppendant()).getKey());
                    }
                    if (null != dto.getDataSource()) {
                        pointDTO.setDataSource(IBaseEnum.fromName(DataSourceEnum.class, dto.getDataSource()).getKey());
                    }
                    if (null != dto.getWellTexture()) {
                        pointDTO.setWellTexture(IBaseEnum.fromName(WellTextureEnum.class, dto.getWellTexture()).getKey());
                    }
                    if (null != dto.getStreetsName()) {
                        // The street name is resolved to a division within the tenant, and its id
                        // is stored on the point.
                        DivisionDTO divisionByName = umsManagerService.getDivisionByName(tenantId, dto.getStreetsName());
                        pointDTO.setDivisionId(divisionByName.getId());
                    }
                    pointDTO.setExamineId(examineRecordId);
                    //设置坐标,WGS84
                    GeometryInfoDTO geometryInfoDTO = new GeometryInfoDTO();
                    // A point's geometry is one WGS84 pair of the form "lng,lat", for example
                    // "120.1,30.2", with type "1".
                    geometryInfoDTO.setCoordType("wgs84");
                    geometryInfoDTO.setLngLats(dto.getLongitude() + "," + dto.getLatitude());
                    geometryInfoDTO.setType("1");
                    pointDTO.setGeometryInfo(geometryInfoDTO);
                    pointRedisList.add(pointDTO);
                }

                if (x instanceof LineExcelDetailDTO) {
                    LineExcelDetailDTO dto = (LineExcelDetailDTO) x;
                    LineDTO lineDTO = new LineDTO();
                    BeanUtils.copyProperties(dto, lineDTO);
                    lineDTO.setTenantId(tenantId);
                    if (null != dto.getStartDeep()) {
                        // Depth text was checked against the number pattern when filled, so it
                        // converts straight to a Double.
                        lineDTO.setStartDeep(Double.valueOf(dto.getStartDeep()));
                    }
                    if (null != dto.getEndDeep()) {
                        lineDTO.setEndDeep(Double.valueOf(dto.getEndDeep()));
                    }
                    if (null != dto.getLayDateStr()) {
                        lineDTO.setLayDate(LocalDate.parse(dto.getLayDateStr(), df));
                    }
                    //废弃日期 abandoned_date
                    if (null != dto.getAbandonedDateStr()) {
                        lineDTO.setAbandonedDate(LocalDate.parse(dto.getAbandonedDateStr(), df));
                    }
                    //采集日期 acquisition_date
                    if (null != dto.getAcquisitionDateStr()) {
                        lineDTO.setAcquisitionDate(LocalDate.parse(dto.getAcquisitionDateStr(), df));
                    }
                    //线类型
                    if (null != dto.getLineTypeName()) {
                        lineDTO.setLineType(IBaseEnum.fromName(LineTypeEnum.class, dto.getLineTypeName()).getKey());
                    }
                    //网络类型
                    lineDTO.setNetworkType(IBaseEnum.fromName(LineNetworkTypeEnum.class, dto.getNetworkTypeName()).getKey());
                    //流向
                    if (null != dto.getFlowDirectionName()) {
                        lineDTO.setFlowDirection(IBaseEnum.fromName(LineDirectionEnum.class, dto.getFlowDirectionName()).getKey());
                    }
                    //管线材质
                    if (null != dto.getLineTexture()) {
                        lineDTO.setLineTexture(IBaseEnum.fromName(LineTextureEnum.class, dto.getLineTexture()).getKey());
                    }
                    //数据来源
                    if (null != dto.getDataSourceName()) {
                        lineDTO.setDataSource(IBaseEnum.fromName(DataSourceEnum.class, dto.getDataSourceName()).getKey());
                    }
                    //承载性质
                    if (null != dto.getCarrierNatureName()) {
                        lineDTO.setCarrierNature(IBaseEnum.fromName(LineCarrierNatureEnum.class, dto.getCarrierNatureName()).getKey());
                    }
                    //铺设方式
                    if (null != dto.getLayWay()) {
                        lineDTO.setLayWay(IBaseEnum.fromName(LineLayWayEnum.class, dto.getLayWay()).getKey());
                    }
                    //设置行政区划
                    if (null != dto.getStreetsName()) {
                        DivisionDTO divisionByName = umsManagerService.getDivisionByName(tenantId, dto.getStreetsName());
                        lineDTO.setDivisionId(divisionByName.getId());
                    }

                    //设置起止点坐标
                    PointDTO start = pointService.getByCode(dto.getStartPoint());
                    PointDTO end = pointService.getByCode(dto.getEndPoint());
                    // Line geometry is set only when both end points already exist. It joins their
                    // pairs with ";", for example "120.1,30.2;120.3,30.4", with type "2".
                    if (null != start && null != end) {
                        GeometryInfoDTO geometryInfoDTO = new GeometryInfoDTO();
                        geometryInfoDTO.setCoordType("wgs84");
                        geometryInfoDTO.setLngLats(start.getGeometryInfo().getLngLats() + ";" + end.getGeometryInfo().getLngLats());
                        geometryInfoDTO.setType("2");
                        lineDTO.setGeometryInfo(geometryInfoDTO);
                    }

                    lineDTO.setExamineId(examineRecordId);
                    lineRedisList.add(lineDTO);
                }
            });
            //导入记录运行成功，设置redis,key值为examineRecordId，
            if (!pointRedisList.isEmpty()) {
                // The list is stored as one JSON string with no expiry set. examine reads it back
                // under the same prefix and record id.
                redisTemplate.opsForValue().set(POINT_KEY + examineRecordId, JSONUtil.toJsonStr(pointRedisList));
            }
            if (!lineRedisList.isEmpty()) {
                redisTemplate.opsForValue().set(LINE_KEY + examineRecordId, JSONUtil.toJsonStr(lineRedisList));
            }
            // Clears the listener's result and report buffer, and deletes the local report file
            // once the data is staged.
            listener.result.clear();
            listener.error.delete(0, listener.error.length());
            errorFile.delete();
        }
        // The success response carries the new record id, which the review step and deletion use
        // as their key.
        return RestResponse.newSuccess(examineRecordId, "经过数据校验，共识别出0条数据错误，数据上传成功!");
    }
}
