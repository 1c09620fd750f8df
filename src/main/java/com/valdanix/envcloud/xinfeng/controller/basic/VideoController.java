/*
 * REST endpoints under /video for video records, delegating create, update, delete, lookup and
 * querying to VideoService. Tenant and user ids come from required headers. Save, update, list and
 * page copy the header tenant onto the body DTO so the service sees the caller's tenant. Only list
 * rejects a blank tenant before querying.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.VideoQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.VideoDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.VideoService;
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
 *   前端控制器
 * 视频
 * </p>
 *
 */
@RestController
@RequestMapping("/video")
@CrossOrigin
@Tag(name = "视频")
public class VideoController {


    /**
     * Injected service shared by all handlers; the controller keeps no other state.
     */
    @Resource
    private VideoService videoService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody VideoDTO dto){
        // Overwrites any tenantId in the body so the saved video belongs to the header tenant.
        dto.setTenantId(tenantId);
        // The String the service returns is sent back as the data, with a fixed success message.
        return RestResponse.newSuccess(videoService.save(dto),"保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody VideoDTO dto){
        // Same tenant stamping as save, applied before the update call.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(videoService.update(dto),"更新成功");
    }

    /**
     * Ids come as a JSON array in the POST body, for example ["v1","v2"], and the service receives
     * the whole collection at once.
     */
    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids){
        videoService.deleteById(ids);
        return RestResponse.newSuccess(null,"删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name= "id",description = "id")
    public RestResponse<VideoDTO> getById(String id){
        return RestResponse.newSuccess(videoService.getById(id));
    }

    @Operation(summary = "查询列表")
    @PostMapping("/list")
    public RestResponse<List<VideoDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                             @Parameter(description = "用户id") @RequestHeader String userId,
                                             @Parameter(description = "查询参数") @RequestBody VideoQueryDTO dto) {
        // Throws IllegalArgumentException for a null, empty or whitespace-only tenant, so the
        // check runs before the DTO is touched.
        Assert.hasText(tenantId, "租户ID不能为空！");
        // Copying the tenant after the check means the query is filtered by the header tenant
        // rather than any body value.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(videoService.list(dto));
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<VideoDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户id") @RequestHeader String userId,
                                              @Parameter(description = "查询参数") @RequestBody VideoQueryDTO dto) {
        // The tenant is copied without the blank check used in list, so an empty header value
        // reaches the service as an empty string.
        dto.setTenantId(tenantId);
        return RestResponse.newSuccess(videoService.page(dto));
    }
}
