/*
 * Serves warning-configuration endpoints under /warnConfig: save, lookup, list, page, receiver
 * settings and an Excel export. Most handlers copy the tenantId request header into the body DTO
 * before delegating to WarnConfigService, so tenant scope reaches the service inside the DTO.
 * Results are wrapped by RestResponse.newSuccess, except the export, which writes directly to the
 * servlet response.
 */
package com.valdanix.envcloud.xinfeng.controller.warn;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnReceivePeopleSaveDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnConfigService;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 预警配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping(value = "/warnConfig")
@CrossOrigin
@Tag(name = "预警配置")
public class WarnConfigController {

    @Resource
    private WarnConfigService warnConfigService;

    @Operation(summary = "保存")
    @PostMapping("/saveOrUpdate")
    public RestResponse<String> saveOrUpdate(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "入参") @RequestBody WarnConfigSaveDTO dto) {
        // The header value replaces any tenantId carried in the JSON body, so the header alone
        // decides the tenant of the saved record.
        dto.setTenantId(tenantId);
        // The service result becomes the payload, and the fixed message is passed alongside it.
        return RestResponse.newSuccess(warnConfigService.saveOrUpdate(dto),"保存成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<WarnConfigDTO> getById(String id) {
        // id has no binding annotation, so Spring reads it as an optional query parameter, and a
        // request without it passes null to the service.
        return RestResponse.newSuccess(warnConfigService.getById(id));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<WarnConfigDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnConfigQueryDTO dto) {
        // Spring already rejects a request that lacks the header. This check catches a header that
        // is present but empty or whitespace only, throwing IllegalArgumentException before the
        // DTO is changed.
        Assert.hasText(tenantId,"租户ID不能为空！");
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(warnConfigService.list(dto));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<WarnConfigPageDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnConfigQueryDTO dto) {
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(warnConfigService.page(dto));
    }

    @Operation(summary = "预警接收人设置")
    @PostMapping("/warnReceivePeopleSave")
    public RestResponse<String> warnReceivePeopleSave(@Parameter(description = "查询参数") @RequestBody WarnReceivePeopleSaveDTO dto) {
        // No tenant header is read here, so any scope the service needs must come from the posted
        // DTO.
        return RestResponse.newSuccess(warnConfigService.warnReceivePeopleSave(dto));
    }

    @Operation(summary = "获取预警接收人")
    @PostMapping("/getWarnReceivePeople")
    public RestResponse<List<UserStaffDetailDTO>> getWarnReceivePeople(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            String deviceId,
            Integer level) {
        // deviceId and level are optional query parameters, so either may reach the service as
        // null; level must parse as an integer or binding fails.
        return RestResponse.newSuccess(warnConfigService.getWarnReceivePeople(tenantId, deviceId, level));
    }

    @Operation(summary = "预警设置导出")
    @PostMapping("/pageExport")
    public void pageExport(
            HttpServletResponse response,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户id") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody WarnConfigQueryDTO dto) {
        // Set before the export because both service calls below read this same DTO.
        dto.setTenantId(tenantId);
        try {
            // Java evaluates the arguments in order, so the entity list and then the data map are
            // built before ExcelHelper writes the workbook into the response. The same text is
            // passed for both trailing name arguments.
            ExcelHelper.exportExcel(
                    response,
                    warnConfigService.getExportEntityList(dto),
                    warnConfigService.getDataListMap(dto),
                    "阈值设置",
                    "阈值设置"
            );
        } catch (IOException e) {
            // Only an IOException is converted, into UnifiedException with the export-failure
            // message; runtime exceptions propagate unchanged.
            throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
        }
    }

}
