/*
 * REST endpoints under /event for events: tenant-scoped paging and lists, GIS map data, reporting,
 * deletion, detail lookup and statistics. Handlers copy header identities onto the request DTO
 * before calling EventService. They check them with StrUtil.isNotEmpty, which lets whitespace-only
 * strings through, and a failed Assert.isTrue throws IllegalArgumentException with the given
 * message. The pending, mine and processed pages all need both tenant and user, because the
 * service filters by the caller.
 */
package com.valdanix.envcloud.xinfeng.controller.event;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.event.EventQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.EventSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventGisDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventSummaryDTO;
import com.valdanix.envcloud.xinfeng.service.api.event.EventService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * 事件
 * </p>
 *
 */
@RestController
@RequestMapping("/event")
@CrossOrigin
@Tag(name = "事件")
public class EventController {


    /**
     * Field-injected service used by every handler.
     */
    @Resource
    EventService eventService;

    @Operation(summary = "分页")
    @PostMapping("/page")
    public RestResponse<IPage<EventDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户ID") @RequestHeader String userId,
                                              @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto){
        // Checks for a non-empty tenant before any DTO change; the service method called is
        // centerPage, not a general page.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId),"租户id为空");
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(eventService.centerPage(dto));
    }

    @Operation(summary = "事件列表")
    @PostMapping("/getList")
    public RestResponse<List<EventDTO>> getList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @Parameter(description = "用户ID") @RequestHeader String userId,
                                                @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto){
        // Only the tenantId header reaches the service here; the list is fetched for the tenant as
        // a whole.
        return RestResponse.newSuccess(eventService.getList(tenantId));
    }

    @Operation(summary = "gis地图事件列表")
    @PostMapping("/getGisList")
    public RestResponse<List<EventGisDTO>> getGisList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                                      @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto){
        // Same tenant check and stamping as page, so the GIS list is limited to the header tenant.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId),"租户id为空");
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(eventService.getGisList(dto));
    }

    /**
     * Uses HTTP DELETE with a JSON array body of ids; the service's Boolean result is returned as
     * the data.
     */
    @DeleteMapping("/delete")
    @Operation(summary = "删除")
    public RestResponse<Boolean> delete(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "用户ID") @RequestHeader String userId,
                                        @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        return RestResponse.newSuccess(eventService.delete(ids));
    }

    @GetMapping("/detail")
    @Operation(summary = "根据id查询")
    @Parameter(name= "id",description = "事件id")
    public RestResponse<EventDTO> detail(String id){
        // The id comes from the query string ?id=...; when it is absent the service is called with
        // null.
        return RestResponse.newSuccess(eventService.detail(id));
    }

    @PostMapping("eventReport")
    @Operation(summary = "事件上报")
    public RestResponse<Boolean> eventReport(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                             @Parameter(description = "用户ID") @RequestHeader String userId,
                                             @Parameter(description = "入参对象") @RequestBody EventSaveDTO request){
        // Reporting needs both identities, because the tenant and the reporting user are both
        // written onto the saved request.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId),"租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId),"用户id为空");
        // These setters replace any tenantId or userId supplied in the body with the header
        // values.
        request.setTenantId(tenantId);
        request.setUserId(userId);
        return RestResponse.newSuccess(eventService.eventReport(request));
    }

    @GetMapping("summaryStatistics")
    @Operation(summary = "统计分析")
    public RestResponse<EventSummaryDTO> summaryStatistics(@Parameter(description = "处置人员id") String userId,
                                                           @Parameter(description = "开始时间 yyyy-MM-dd", required = true) String startTime,
                                                           @Parameter(description = "结束时间 yyyy-MM-dd", required = true) String endTime) {
        return RestResponse.newSuccess(eventService.summaryStatistics(userId, startTime, endTime));
    }

    @Operation(summary = "代办分页")
    @PostMapping("/pendingPage")
    public RestResponse<IPage<EventDTO>> pendingPage(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                                     @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto) {
        // Both ids must be non-empty because the pending list is worked out for this user within
        // this tenant.
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        dto.setTenantId(tenantId);
        // Setting userId on the DTO is how the service learns whose pending events to page.
        dto.setUserId(userId);
        return RestResponse.newSuccess(eventService.pendingPage(dto));
    }

    @Operation(summary = "我创建的分页")
    @PostMapping("/minePage")
    public RestResponse<IPage<EventDTO>> minePage(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                  @Parameter(description = "用户ID") @RequestHeader String userId,
                                                  @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        // Both header ids are copied onto the DTO so the service can restrict results to events
        // this user created.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResponse.newSuccess(eventService.minePage(dto));
    }

    @Operation(summary = "已办事件分页")
    @PostMapping("/processedPage")
    public RestResponse<IPage<EventDTO>> processedPage(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                                       @Parameter(description = "查询参数") @RequestBody EventQueryDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(tenantId), "租户id为空");
        Assert.isTrue(StrUtil.isNotEmpty(userId), "用户id为空");
        // Same identity stamping as pendingPage; here the service pages events this user has
        // already processed.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResponse.newSuccess(eventService.processedPage(dto));
    }

}
