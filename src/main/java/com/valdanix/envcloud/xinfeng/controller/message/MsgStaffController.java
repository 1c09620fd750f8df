/*
 * Handles message recipient records under /msgStaff with save, update, delete, getById, list and
 * page endpoints, each forwarding to MsgStaffService and wrapping the result with
 * RestResponse.newSuccess. tenantId and userId come from request headers that Spring requires on
 * every endpoint except getById. Save, update, list and page set the header tenant on the incoming
 * object first, so a tenantId in the body is always replaced before the service sees it. List
 * additionally refuses a blank tenant header.
 */
package com.valdanix.envcloud.xinfeng.controller.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgStaffQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgStaffDTO;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgStaffService;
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
 * <p>
 *  消息接收人表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/msgStaff")
@CrossOrigin
@Tag(name = "消息接收人")
public class MsgStaffController {

    @Resource
    private MsgStaffService msgStaffService;

    /**
     * 添加
     *
     * @param msgStaffDTO 消息接收人对象
     * @return RestResponse<String> 通用响应对象
     */
    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户ID")
            @RequestHeader String userId,
            @Parameter(description = "入参")
            @RequestBody MsgStaffDTO msgStaffDTO) {
        // Must run before save: it replaces any body-supplied tenantId with the header value the
        // caller sent.
        msgStaffDTO.setTenantId(tenantId);
        // The service's save result is the response data, and the success message travels with it.
        return RestResponse.newSuccess(msgStaffService.save(msgStaffDTO), "保存成功");
    }

    /**
     * 修改
     *
     * @param msgStaffDTO 消息接收人对象
     * @return RestResponse<String> 通用响应对象
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户ID")
            @RequestHeader String userId,
            @Parameter(description = "入参")
            @RequestBody MsgStaffDTO msgStaffDTO) {
        // The same header-over-body rule as save, applied before update so the updated record's
        // tenant comes from the header.
        msgStaffDTO.setTenantId(tenantId);
        return RestResponse.newSuccess(msgStaffService.update(msgStaffDTO), "更新成功");
    }

    /**
     * 根据主键删除
     *
     * @param ids 主键集合
     * @return RestResponse<Void> 通用响应对象
     */
    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(
            @Parameter(description = "用户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户ID")
            @RequestHeader String userId,
            @Parameter(description = "主键集合")
            @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids, passed to the service as one collection in a single
        // call.
        msgStaffService.deleteById(ids);
        // The service returns nothing here, so the response has null data and only the success
        // message.
        return RestResponse.newSuccess(null, "删除成功");
    }

    /**
     * 根据id获取消息接收人信息
     *
     * @param id id
     * @return MsgStaffDTO 消息接收人响应对象
     */
    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<MsgStaffDTO> getById(String id) {
        // The id has no binding annotation, so Spring takes it from an optional query parameter
        // named id. If the parameter is missing, the service receives null.
        return RestResponse.newSuccess(msgStaffService.getById(id));
    }

    /**
     * 查询列表
     *
     * @param tenantId       租户id
     * @param userId         用户id
     * @param msgStaffQueryDTO 查询对象
     * @return RestResponse<List<MsgStaffDTO>> 通用响应对象
     */
    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<MsgStaffDTO>> list(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户id")
            @RequestHeader String userId,
            @Parameter(description = "查询参数")
            @RequestBody MsgStaffQueryDTO msgStaffQueryDTO) {
        // Assert.hasText throws IllegalArgumentException for an empty or whitespace-only tenant
        // header, so the list query is never run with a blank tenant.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // After the check, the header tenant replaces any tenantId carried in the request body.
        msgStaffQueryDTO.setTenantId(tenantId);
        // The recipient list produced by the service is returned as the payload.
        return RestResponse.newSuccess(msgStaffService.list(msgStaffQueryDTO));
    }

    /**
     * 分页查询
     *
     * @param msgStaffQueryDTO 分页查询参数
     * @return RestResponse<IPage < MsgStaffDTO>> 通用响应对象
     */
    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<MsgStaffDTO>> page(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户id")
            @RequestHeader String userId,
            @Parameter(description = "查询参数")
            @RequestBody MsgStaffQueryDTO msgStaffQueryDTO) {
        // The header tenant is written into the query before paging, so the service gets it
        // alongside the body's paging and filter fields.
        msgStaffQueryDTO.setTenantId(tenantId);
        // The service's IPage is returned as the payload without further handling.
        return RestResponse.newSuccess(msgStaffService.page(msgStaffQueryDTO));
    }
}
