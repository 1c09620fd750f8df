/*
 * Serves save, update, delete, lookup, list and page endpoints for message configurations under
 * /msgConfig, each a thin pass-through to MsgConfigService. Every endpoint except getById reads
 * tenantId and userId from request headers, which plain @RequestHeader makes mandatory, so a
 * request lacking either is rejected during binding. Save, update, list and page copy the tenant
 * header onto the request object before delegating, so the tenant the service sees comes from the
 * header rather than the body. @CrossOrigin with no arguments lets browsers call these endpoints
 * from any origin.
 */
package com.valdanix.envcloud.xinfeng.controller.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgConfigDTO;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgConfigService;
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
 * 消息配置控制器
 *
 */
@RestController
@RequestMapping("/msgConfig")
@CrossOrigin
@Tag(name = "消息配置")
public class MsgConfigController {

    @Resource
    private MsgConfigService msgConfigService;

    /**
     * 添加
     *
     * @param msgConfigDTO 消息配置对象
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
            @RequestBody MsgConfigDTO msgConfigDTO) {
        // Set before the service call so that any tenantId sent in the JSON body is replaced by
        // the header value.
        msgConfigDTO.setTenantId(tenantId);
        // The service's save result becomes the response payload, with the success message passed
        // alongside it.
        return RestResponse.newSuccess(msgConfigService.save(msgConfigDTO), "保存成功");
    }

    /**
     * 修改
     *
     * @param msgConfigDTO 消息配置对象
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
            @RequestBody MsgConfigDTO msgConfigDTO) {
        // The same overwrite as in save, done before update so the service works with the header's
        // tenant, not one from the body.
        msgConfigDTO.setTenantId(tenantId);
        return RestResponse.newSuccess(msgConfigService.update(msgConfigDTO), "更新成功");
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
        // The id collection is read from a JSON array in the body and passed to the service whole,
        // in a single call.
        msgConfigService.deleteById(ids);
        // The service call here yields nothing to return, so the payload is null and only the
        // message is sent.
        return RestResponse.newSuccess(null, "删除成功");
    }

    /**
     * 根据id获取消息配置信息
     *
     * @param id id
     * @return MsgConfigDTO 消息配置对象
     */
    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResponse<MsgConfigDTO> getById(String id) {
        // With no binding annotation, Spring reads id as an optional query parameter named id. A
        // request without it reaches the service with null.
        return RestResponse.newSuccess(msgConfigService.getById(id));
    }

    /**
     * 查询列表
     *
     * @param tenantId       租户id
     * @param userId         用户id
     * @param msgConfigQueryDTO 查询对象
     * @return RestResponse<List<MsgConfigDTO>> 通用响应对象
     */
    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<MsgConfigDTO>> list(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户id")
            @RequestHeader String userId,
            @Parameter(description = "查询参数")
            @RequestBody MsgConfigQueryDTO msgConfigQueryDTO) {
        // Assert.hasText rejects a null, empty or whitespace-only header with
        // IllegalArgumentException before the query object is touched.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // The checked header becomes the query's tenant, replacing any tenantId supplied in the
        // body.
        msgConfigQueryDTO.setTenantId(tenantId);
        // The service's list is returned unchanged as the payload.
        return RestResponse.newSuccess(msgConfigService.list(msgConfigQueryDTO));
    }

    /**
     * 分页查询
     *
     * @param msgConfigQueryDTO 分页查询参数
     * @return RestResponse<IPage < MsgConfigDTO>> 通用响应对象
     */
    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<MsgConfigDTO>> page(
            @Parameter(description = "租户ID")
            @RequestHeader String tenantId,
            @Parameter(description = "用户id")
            @RequestHeader String userId,
            @Parameter(description = "查询参数")
            @RequestBody MsgConfigQueryDTO msgConfigQueryDTO) {
        // The tenant header is copied into the query before paging, so the query object the
        // service receives carries that tenant together with the body's other fields.
        msgConfigQueryDTO.setTenantId(tenantId);
        // The IPage returned by the service is sent back as the payload.
        return RestResponse.newSuccess(msgConfigService.page(msgConfigQueryDTO));
    }
}
