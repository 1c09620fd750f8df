/*
 * Routes approval-record requests under /examineRecord to ExamineRecordService. It covers
 * spreadsheet imports of manhole-point and pipeline data, create, update and delete of records,
 * lookup, listing, paging, and the approval action itself. Most handlers take tenantId and userId
 * from headers and either copy the tenant into the DTO or pass it as an argument. They then wrap
 * the service result in RestResponse.newSuccess, sometimes with a fixed success message. The
 * examine handler is the exception: it returns the service's own RestResponse directly, so the
 * service alone decides that response.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.ExamineRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.ExamineRecordDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.ExamineRecordService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 审批记录 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/examineRecord")
@CrossOrigin
@Tag(name = "审批记录")
public class ExamineRecordController {
    /**
     * This is the only collaborator. The controller itself adds just header extraction and
     * response wrapping.
     */
    @Resource
    private ExamineRecordService examineRecordService;

    @PostMapping("/pointImport")
    @Operation(summary = "窨井数据导入")
    public RestResponse<?> pointImport(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "文件") @RequestParam("file") MultipartFile file,
            @Parameter(description = "文件名") String fileName,
            @Parameter(description = "用户ID") @RequestHeader String userId) throws IOException {
        // The file is a required multipart part named file, while fileName is an optional request
        // parameter that may arrive as null. An IOException from reading the upload propagates out
        // of the handler unconverted.
        return RestResponse.newSuccess(examineRecordService.pointImport(tenantId, file, fileName, userId), "保存成功");
    }

    @PostMapping("/lineImport")
    @Operation(summary = "管线数据导入")
    public RestResponse<?> lineImport(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "文件") MultipartFile file,
            @Parameter(description = "文件名") String fileName,
            @Parameter(description = "用户ID") @RequestHeader String userId) throws IOException {
        // Here file has no @RequestParam, so Spring binds it by parameter name and does not mark
        // it required. The four arguments are otherwise passed in the same order as pointImport.
        return RestResponse.newSuccess(examineRecordService.lineImport(tenantId, file, fileName, userId), "保存成功");
    }

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody ExamineRecordDTO dto) {
        // The header tenant replaces whatever tenantId the body carried before the record is
        // saved.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(examineRecordService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody ExamineRecordDTO dto) {
        // This uses the same override as save, so the tenantId handed to update is always the
        // header value, never the body's.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(examineRecordService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // Tenant, user and the JSON array of ids are all forwarded. The response carries null data
        // and a fixed message, so callers get no count of removed records.
        examineRecordService.deleteById(tenantId, userId, ids);
        return RestResponse.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<ExamineRecordDTO> getById(String id) {
        // The id binds as an optional query parameter, and an absent one is passed to the service
        // as null.
        return RestResponse.newSuccess(examineRecordService.getById(id));
    }

    @Operation(summary = "查询列表")
    @GetMapping("/list")
    public RestResponse<List<ExamineRecordDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                     @Parameter(description = "用户id") @RequestHeader String userId,
                                                     @Parameter(description = "编码") @RequestParam String code) {
        // The code parameter is required, so a request without it fails binding before this line.
        // This check then rejects a blank tenant header.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // The service takes the arguments as tenant, code, user, an order that differs from the
        // parameter order in the signature.
        return RestResponse.newSuccess(examineRecordService.list(tenantId, code, userId));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<ExamineRecordDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "用户id") @RequestHeader String userId,
                                                      @Parameter(description = "查询") @RequestBody ExamineRecordQueryDTO query) {
        // The query body is passed to the service as received, and neither header value is copied
        // into it here.
        return RestResponse.newSuccess(examineRecordService.page(query));
    }

    @PostMapping("/examine")
    @Operation(summary = "审批")
    public RestResponse<?> examine(@Parameter(description = "审批请求") @RequestBody ExamineRecordQueryDTO query) {
        // The result is returned without newSuccess wrapping because the service already yields a
        // RestResponse. No header is read on this route.
        return examineRecordService.examine(query);
    }

}
