/*
 * Serves warning-record endpoints under /warnRecord: lookup, list and page queries, relieving a
 * warning, per-type statistics and trends, an Excel export, and two waterlogging views. Each
 * handler delegates to WarnRecordService and wraps the result with RestResponse.newSuccess, except
 * the export, which streams to the servlet response. Tenant scope reaches the service in two ways:
 * list, page and export copy the tenantId header into the query DTO, while scrollable and
 * waterlogPointRecord pass it as a direct argument.
 */
package com.valdanix.envcloud.xinfeng.controller.warn;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeStatisticDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnTypeTrendDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.ScrollableDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnRecordDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WaterlogPointRecordsDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelHelper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 预警记录 前端控制器
 * </p>
 */
@RestController
@RequestMapping(value = "/warnRecord")
@CrossOrigin
@Tag(name = "预警记录")
public class WarnRecordController {

    @Resource
    private WarnRecordService warnRecordService;

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<WarnRecordDTO> getById(String id) {
        // Here id is an optional query parameter, whereas relieve takes its id from the path.
        return RestResponse.newSuccess(warnRecordService.getById(id));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<WarnRecordDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnRecordQueryDTO dto) {
        // Catches a header that is present but blank, throwing IllegalArgumentException before the
        // DTO is changed; a missing header is rejected by Spring before the method runs.
        Assert.hasText(tenantId,"租户ID不能为空！");
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(warnRecordService.list(dto));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<WarnRecordDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnRecordQueryDTO dto) {
        // The header replaces any tenantId in the body before the paged query runs.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(warnRecordService.page(dto));
    }

    @Operation(summary = "解除告警")
    @GetMapping("/relieve/{id}")
    public RestResponse<Boolean> relieve(@PathVariable("id") String id) {
        // The id stays a String, so the path segment needs no numeric conversion; the service's
        // Boolean becomes the payload.
        return RestResponse.newSuccess(warnRecordService.relieve(id));
    }

    @Operation(summary = "告警分类统计")
    @PostMapping("/warnTypeStatistic")
    public RestResponse<List<WarnTypeStatisticDTO>> warnTypeStatistic(
            @Parameter(description = "查询参数") @RequestBody WarnRecordQueryDTO dto) {
        // No header is copied here, so any tenant filter must already be inside the posted JSON.
        return RestResponse.newSuccess(warnRecordService.warnTypeStatistic(dto));
    }

    @Operation(summary = "告警趋势图")
    @PostMapping("/warnTypeTrend")
    public RestResponse<List<WarnTypeTrendDTO>> warnTypeTrend(
            @Parameter(description = "查询参数") @RequestBody WarnRecordQueryDTO dto) {
        // As with the statistics endpoint, the DTO reaches the service exactly as posted.
        return RestResponse.newSuccess(warnRecordService.warnTypeTrend(dto));
    }

    @Operation(summary = "预警记录导出")
    @PostMapping("/pageExport")
    public void pageExport(
            HttpServletResponse response,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnRecordQueryDTO dto) {
        // Set first because both service calls below read this DTO to build the export.
        dto.setTenantId(tenantId);
        try {
            // Arguments are evaluated in order, so the entity list and then the data map are built
            // before ExcelHelper writes the workbook; the same text fills both name arguments.
            ExcelHelper.exportExcel(
                    response,
                    warnRecordService.getExportEntityList(dto),
                    warnRecordService.getDataListMap(dto),
                    "告警信息",
                    "告警信息"
            );
        } catch (IOException e) {
            // An IOException from the export becomes UnifiedException carrying the export-failure
            // message; other exceptions pass through unchanged.
            throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
        }
    }

    @Operation(summary = "内涝实时监测滚动效果")
    @GetMapping("/scrollable")
    public RestResponse<ScrollableDTO> scrollable(
            @Parameter(description = "租户ID") @RequestHeader String tenantId
    ) {
        // The tenant goes to the service as a plain argument rather than inside a DTO.
        return RestResponse.newSuccess(warnRecordService.scrollable(tenantId));
    }

    @Operation(summary = "内涝点预警列表详情")
    @GetMapping("/waterlogPointRecord")
    public RestResponse<WaterlogPointRecordsDTO> waterlogPointRecord(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            String pointId
    ) {
        // pointId is an optional query parameter, so the service may receive null next to the
        // required tenant header.
        return RestResponse.newSuccess(warnRecordService.waterlogPointRecord(tenantId,pointId));
    }
}
