/*
 * REST endpoints under /point for manhole point records, each delegating to PointService and
 * wrapping the result in RestResponse. Most handlers take tenantId and userId from request
 * headers, and Spring rejects a request missing either header before the method runs. Saves and
 * updates stamp the header tenant onto the body DTO before calling the service. The template
 * export writes a spreadsheet straight into the servlet response instead of returning a
 * RestResponse.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.PointQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/point")
@CrossOrigin
@Tag(name = "窨井")
public class PointController {
    /**
     * Injected by the container; every handler below reads it and no handler changes it.
     */
    @Resource
    private PointService pointService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody PointDTO dto){
        // Overwrites any tenantId sent in the JSON body, so a record is saved under the tenant
        // named in the header.
        dto.setTenantId(tenantId);
        // The service's String result becomes the response data, with a fixed success message.
        return RestResponse.newSuccess(pointService.save(dto),"保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody PointDTO dto){
        // As in save, the header tenant replaces whatever tenantId the body carried before the
        // update.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(pointService.update(dto),"更新成功");
    }

    /**
     * Takes the ids as a JSON array body, for example ["a","b"], and removes them in one service
     * call.
     */
    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids){
        pointService.deleteById(ids);
        // The response data is null; only the message tells the caller that deletion happened.
        return RestResponse.newSuccess(null,"删除成功");
    }

    /**
     * The id is bound from the query string as ?id=...; when it is absent the service receives
     * null.
     */
    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<PointDTO> getById(String id) {
        return RestResponse.newSuccess(pointService.getById(id));
    }

    /**
     * Same lookup shape as getById, keyed on the code query parameter.
     */
    @Operation(summary = "根据code获取信息")
    @GetMapping("/getByCode")
    @Parameter(name = "code", description = "code")
    public RestResponse<PointDTO> getByCode(String code) {
        return RestResponse.newSuccess(pointService.getByCode(code));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<PointDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                             @Parameter(description = "用户id") @RequestHeader String userId,
                                             @Parameter(description = "查询") @RequestBody PointQueryDTO query) {
        // Spring's Assert.hasText throws IllegalArgumentException for an empty or whitespace-only
        // tenantId, so the service call is skipped in that case.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // The query body goes to the service as received; this handler does not set the tenant on
        // it.
        return RestResponse.newSuccess(pointService.list(query));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<PointDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户id") @RequestHeader String userId,
                                              @Parameter(description = "查询") @RequestBody PointQueryDTO query) {
        // Unlike list, this passes the userId header to the service alongside the query, and
        // checks neither header for content.
        return RestResponse.newSuccess(pointService.page(userId, query));
    }

    /**
     * The mapping has no leading slash; Spring still serves it at /point/exportPointTemplate.
     */
    @Operation(summary = "导出管点模板")
    @GetMapping("exportPointTemplate")
    public void exportPointTemplate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    HttpServletRequest request, HttpServletResponse response) {
        // The service builds template data for the header tenant, and ExcelUtil writes it to the
        // response under the given file name; the method returns nothing because the body is
        // already written.
        ExcelUtil.export(
                request,
                response,
                pointService.exportPointTemplate(tenantId),
                "管点导入模板"
        );

    }
}
