/*
 * Maps create, update, delete, lookup, listing, paging and search requests for basic devices onto
 * BasicDeviceService and wraps each result in RestResponse. Every endpoint except getById declares
 * tenantId and userId request headers, which Spring requires by default. Only save and update copy
 * the tenant onto the body, and only list asserts that it has text. The other endpoints pass the
 * body or id through as received.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceSearchQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceSearchDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础设备
 */
@RestController
@RequestMapping("/basicDevice")
@CrossOrigin
@Tag(name = "基础设备")
public class BasicDeviceController {

    @Resource
    private BasicDeviceService basicDeviceService;

    /**
     * 保存
     *
     * @param dto 入参
     * @return 返回
     */
    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody BasicDeviceDTO dto) {
        // The header value replaces whatever tenantId the body carried before the service sees the
        // DTO.
        dto.setTenantId(tenantId);
        // The String the service returns becomes the response data, alongside the fixed success
        // message.
        return RestResponse.newSuccess(basicDeviceService.save(dto), "保存成功");
    }

    /**
     * 修改
     *
     * @param dto 入参
     * @return 返回
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody BasicDeviceDTO dto) {
        // As in save, the header tenant overwrites the body's value before the update runs.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(basicDeviceService.update(dto), "更新成功");
    }

    /**
     * 删除
     *
     * @param ids 主键集合
     * @return 返回
     */
    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The whole id collection goes to the service in one call, and an empty collection is
        // passed along unchanged.
        basicDeviceService.deleteById(ids);
        // No data is returned; only the message reports success.
        return RestResponse.newSuccess(null, "删除成功");
    }

    /**
     * 根据id获取信息
     *
     * @param id id
     * @return 响应
     */
    @GetMapping("/getById")
    @Operation(summary = "根据id获取信息")
    @Parameter(name = "id", description = "id")
    public RestResponse<BasicDeviceDTO> getById(String id) {
        // id binds from the query string because it has no annotation, and this endpoint requires
        // no headers.
        return RestResponse.newSuccess(basicDeviceService.getById(id));
    }

    /**
     * 查询列表
     *
     * @param dto 查询参数封装
     * @return 返回
     */
    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<BasicDeviceDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                   @Parameter(description = "用户id") @RequestHeader String userId,
                                                   @Parameter(description = "查询参数") @RequestBody DeviceQueryDTO dto) {
        // Spring's Assert throws IllegalArgumentException for a null, empty or whitespace-only
        // value such as a single space, so the service is never reached.
        Assert.hasText(tenantId, "租户ID不能为空！");
        return RestResponse.newSuccess(basicDeviceService.list(dto));
    }

    /**
     * 分页查询
     *
     * @param dto 查询参数封装
     * @return 返回
     */
    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<BasicDeviceDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "用户id") @RequestHeader String userId,
                                                    @Parameter(description = "查询参数") @RequestBody DeviceQueryDTO dto) {
        // Unlike list, no blank check runs here, and the paging values come from the query DTO.
        return RestResponse.newSuccess(basicDeviceService.page(dto));
    }



    /**
     * 设备搜索
     *
     * @param dto 查询参数封装
     * @return 返回
     */
    @Operation(summary = "设备搜索")
    @PostMapping("/deviceSearch")
    public RestResponse<List<DeviceSearchDTO>> deviceSearch(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                            @Parameter(description = "用户id") @RequestHeader String userId,
                                                            @Parameter(description = "查询参数") @RequestBody DeviceSearchQueryDTO dto) {
        // The search DTO is handed to the service unchanged, and its result list is wrapped as is.
        return RestResponse.newSuccess(basicDeviceService.deviceSearch(dto));
    }

}
