/*
 * Exposes device real-time data over HTTP under /deviceRealData, and every handler delegates to
 * the injected DeviceRealDataService. Handlers read tenantId and userId from request headers, copy
 * the tenant into the query DTO where one is taken, and wrap the service result in
 * RestResponse.newSuccess. The export handler instead writes an Excel workbook straight into the
 * servlet response, so it returns nothing and turns an IOException into a UnifiedException. The
 * controller keeps no state of its own beyond the service reference.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRealDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.ReceiveDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceRealDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.RealPageDataDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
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
 * 设备实时数据 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/deviceRealData")
@CrossOrigin
@Tag(name = "设备实时数据")
public class DeviceRealDataController {
    @Resource
    private DeviceRealDataService realDataService;
    @Operation(summary = "生成实时数据")
    @PostMapping("/saveHistoryData")
    public RestResponse<?> saveHistoryData(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户id") @RequestHeader String userId,
                                           @Parameter(description = "查询参数") @RequestBody ReceiveDataDTO dto) {
        // The body goes to saveRealData unchanged. Both headers are required by default, so a
        // request missing either one fails binding, but neither value is copied into the DTO here.
        return RestResponse.newSuccess(realDataService.saveRealData(dto));
    }

    @Operation(summary = "根据设备id获取信息")
    @GetMapping("/getByDeviceId")
    @Parameter(name = "deviceId", description = "设备id")
    public RestResponse<DeviceRealDataDTO> getByDeviceId(String deviceId) {
        // Without @RequestParam, deviceId binds from the query parameter of the same name as an
        // optional value, so an absent parameter is passed to the service as null.
        return RestResponse.newSuccess(realDataService.getByDeviceId(deviceId));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<DeviceRealDataDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "用户id") @RequestHeader String userId,
                                                      @Parameter(description = "查询参数") @RequestBody DeviceRealDataQueryDTO dto) {
        // A missing header is already rejected during binding, so this catches a header that is
        // present but empty or whitespace-only, throwing IllegalArgumentException before the
        // service is called.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // The header value overrides any tenantId the client put in the body, which scopes the
        // list to the caller's tenant.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(realDataService.list(dto));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<RealPageDataDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "用户id") @RequestHeader String userId,
                                                                    @Parameter(description = "查询参数") @RequestBody DeviceRealDataQueryDTO dto) {
        // This applies the same tenant override as list but without the blank check, so an empty
        // header string reaches the service as the tenant.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(realDataService.page(dto));
    }

    @Operation(summary = "分页查询导出")
    @PostMapping("/pageExport")
    public void pageExport(HttpServletResponse response,
                                                    @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "用户id") @RequestHeader String userId,
                                                                    @Parameter(description = "查询参数") @RequestBody DeviceRealDataQueryDTO dto) {
        // The tenant is set before both service calls below, so the export entities and the data
        // maps are built from the same tenant-scoped query.
        dto.setTenantId(tenantId);
        try {
            // Two separate service calls on the same dto supply the export entity list and the
            // data maps. ExcelHelper then writes the workbook into the response, and the two
            // literal strings are passed through as its title arguments.
            ExcelHelper.exportExcel(response,
                    realDataService.getExportEntityList(dto),
                    realDataService.getDataListMap(dto),
                    "实时数据", "实时数据");
        } catch (IOException e) {
            // Only IOException is translated, using the EXCEL_EXPORT_FAIL enum value as the
            // message. Runtime exceptions from the service calls propagate unchanged.
            throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
        }
    }

}
