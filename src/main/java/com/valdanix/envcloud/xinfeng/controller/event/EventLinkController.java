/*
 * Receives the event workflow actions (dispatch, dispose, reporter confirmation, info update and
 * revocation) as POST requests and hands each one to EventLinkService. Every handler runs the same
 * steps in the same order. It checks that the tenantId and userId headers are non-empty, copies
 * them onto the request DTO, calls the matching service method and passes the service's Boolean to
 * RestResponse.newSuccess. The header values are set after the body is bound, so they replace any
 * tenant or user id the client put in the JSON body. The only state is the injected service.
 */
package com.valdanix.envcloud.xinfeng.controller.event;

import cn.hutool.core.util.StrUtil;

import com.valdanix.envcloud.xinfeng.dto.request.event.DispatchEventDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.DisposeEventDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.EventUpdDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.ReporterConfirmDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.RevokeEventDTO;
import com.valdanix.envcloud.xinfeng.service.api.event.EventLinkService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/eventLink")
@CrossOrigin
@Tag(name = "事件流程")
public class EventLinkController {

    /**
     * Every handler delegates here, so all workflow rules for the event live in the service, not
     * in this controller.
     */
    @Resource
    EventLinkService eventLinkService;

    /**
     * 派发
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param requestReq  请求
     * @return {@link RestResponse}<{@link Boolean}>
     */
    @PostMapping("dispatchEvent")
    @Operation(summary = "派发")
    public RestResponse<Boolean> dispatchEvent(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody DispatchEventDTO requestReq) {

        // StrUtil.isNotEmpty rejects null and "" but accepts whitespace such as " ". A failed
        // Spring Assert throws IllegalArgumentException with this message, so the service is never
        // called without both ids.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        // Setting these after binding overwrites whatever the body held, so the caller's identity
        // always comes from the headers and not from client JSON.
        requestReq.setTenantId(tenantId);
        requestReq.setUserId(userId);
        // No extra failure branch follows the checks, so a false result from the service is still
        // wrapped through newSuccess.
        return RestResponse.newSuccess(eventLinkService.dispatchEvent(requestReq));
    }

    /**
     * 处置
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param requestReq  请求
     * @return {@link RestResponse}<{@link Boolean}>
     */
    @PostMapping("disposeEvent")
    @Operation(summary = "处置")
    public RestResponse<Boolean> disposeEvent(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody DisposeEventDTO requestReq) {

        // These are the same checks as dispatchEvent. Both run before the DTO is touched, so a
        // rejected request leaves the body object unchanged.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        requestReq.setTenantId(tenantId);
        requestReq.setUserId(userId);
        return RestResponse.newSuccess(eventLinkService.disposeEvent(requestReq));
    }

    /**
     * 填报人确认
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param requestReq  请求
     * @return {@link RestResponse}<{@link Boolean}>
     */
    @PostMapping("reporterConfirm")
    @Operation(summary = "确认")
    public RestResponse<Boolean> reporterConfirm(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody ReporterConfirmDTO requestReq) {

        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        requestReq.setTenantId(tenantId);
        // The service sees the confirming user from the header, even if the body carried a
        // different userId.
        requestReq.setUserId(userId);
        return RestResponse.newSuccess(eventLinkService.reporterConfirm(requestReq));
    }

    /**
     * 修改事件信息
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param requestReq  请求
     * @return {@link RestResponse}<{@link Boolean}>
     */
    @PostMapping("updEventInfo")
    @Operation(summary = "修改事件信息")
    public RestResponse<Boolean> updEventInfo(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询参数") @RequestBody EventUpdDTO requestReq) {

        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        // An update can only carry the header identity. Editing tenantId in the body has no
        // effect, because it is overwritten here.
        requestReq.setTenantId(tenantId);
        requestReq.setUserId(userId);
        return RestResponse.newSuccess(eventLinkService.updEventInfo(requestReq));
    }

    /**
     * 撤销事件
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param requestReq  请求
     * @return {@link RestResponse}<{@link Boolean}>
     */
    @PostMapping("revokeEvent")
    @Operation(summary = "撤销")
    public RestResponse<Boolean> revokeEvent(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "撤销参数") @RequestBody RevokeEventDTO requestReq) {

        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        // Revocation is attributed to the header tenant and user, the same as every other action
        // in this controller.
        requestReq.setTenantId(tenantId);
        requestReq.setUserId(userId);
        return RestResponse.newSuccess(eventLinkService.revokeEvent(requestReq));
    }
}
