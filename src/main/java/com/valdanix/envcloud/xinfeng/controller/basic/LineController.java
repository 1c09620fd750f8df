/*
 * Serves pipeline segment endpoints under /line by delegating to LineService. It covers save,
 * update and delete, lookups by id or name, list and page queries, a segment profile, network
 * statistics, and an Excel import template download. Write handlers copy the tenantId header into
 * the DTO, while read handlers mostly pass their arguments through as received. JSON results are
 * wrapped with RestResponse.newSuccess, but the template download writes its workbook straight
 * into the servlet response through ExcelUtil and returns nothing.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.valdanix.envcloud.xinfeng.dto.query.basic.DataStatisticsQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.LineQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataStatisticsDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePageDto;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePortrayalDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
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
 * 管线 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/line")
@CrossOrigin
@Tag(name = "管线")
public class LineController {
    @Resource
    private LineService lineService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody LineDTO dto) {
        // The header tenant overwrites the body's tenantId before the line is saved.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(lineService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody LineDTO dto) {
        // Update applies the same override, so save and update both carry the caller's tenant
        // rather than a body-supplied one.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(lineService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // Only the ids are forwarded. Both headers must still be present for the request to bind,
        // but the service receives neither of them.
        lineService.deleteById(ids);
        return RestResponse.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<LineDTO> getById(String id) {
        // The id is an optional query parameter, and a missing one is passed on as null.
        return RestResponse.newSuccess(lineService.getById(id));
    }

    @Operation(summary = "根据name获取信息")
    @GetMapping("/getByName")
    @Parameter(name = "name", description = "name")
    public RestResponse<LineDTO> getByName(String name) {
        // The name is an optional query parameter and is the only lookup key handed to the
        // service, with no tenant argument.
        return RestResponse.newSuccess(lineService.getByName(name));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<LineDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Parameter(description = "用户id") @RequestHeader String userId,
                                            @Parameter(description = "查询") @RequestBody LineQueryDTO query) {
        // A blank or whitespace-only tenant header fails here with IllegalArgumentException. Once
        // it passes, the query body goes to the service unchanged.
        Assert.hasText(tenantId, "租户ID不能为空！");
        return RestResponse.newSuccess(lineService.list(query));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<LinePageDto<LineDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                   @Parameter(description = "用户id") @RequestHeader String userId,
                                                   @Parameter(description = "查询") @RequestBody LineQueryDTO query) {
        // The userId, not the tenantId, travels with the query. The LinePageDto result wraps the
        // LineDTO rows.
        return RestResponse.newSuccess(lineService.page(userId, query));
    }

    @Operation(summary = "导出管线模板")
    @GetMapping(value = "/exportLineTemplate")
    public void exportLineTemplate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                   HttpServletRequest request, HttpServletResponse response) {
        // The service builds the template for the header tenant, and ExcelUtil writes it into the
        // response using both request and response under the given title. Because the method is
        // void, nothing is wrapped in RestResponse.
        ExcelUtil.export(request, response, lineService.exportLineTemplate(tenantId), "管线导入模板");
    }

    @GetMapping("/linePortrayal")
    @Operation(summary = "管段画像")
    public RestResponse<LinePortrayalDTO> linePortrayal(String name) {
        // The segment name is an optional query parameter, and the profile is requested from the
        // service by that name alone.
        return RestResponse.newSuccess(lineService.linePortrayal(name));
    }

    @PostMapping("/dataStatistics")
    @Operation(summary = "管网数据统计")
    public RestResponse<DataStatisticsDTO> dataStatistics(@Parameter(description = "查询") @RequestBody DataStatisticsQueryDTO dto) {
        // The statistics are computed from the JSON body only, and no header is read on this
        // route.
        return RestResponse.newSuccess(lineService.dataStatistics(dto));
    }
}
