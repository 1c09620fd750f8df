/*
 * Handles pipeline map labels under /mapLabel by delegating to MapLabelService. Save and update
 * stamp the caller's tenant and user from headers onto the DTO, and delete removes labels by a
 * list of ids. The page query is restricted to the calling user. Results are wrapped in
 * RestResponse.newSuccess, and the page endpoint returns MapLabel entities rather than DTOs.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.domain.basic.MapLabel;
import com.valdanix.envcloud.xinfeng.dto.query.basic.MapLabelQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.MapLabelDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.MapLabelService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 管线标注 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/mapLabel")
@CrossOrigin
@Tag(name = "管线标注")
public class MapLabelController {
    /**
     * This single service instance backs every route. Delete uses its removeByIds directly.
     */
    @Resource
    private MapLabelService mapLabelService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResponse<String> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "入参") @RequestBody MapLabelDTO dto) {
        // Both identity headers overwrite the body values, so a saved label is attributed to the
        // header tenant and user rather than to any ids the client supplied.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResponse.newSuccess(mapLabelService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResponse<String> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                       @Parameter(description = "入参") @RequestBody MapLabelDTO dto) {
        dto.setTenantId(tenantId);
        // Update uses the same stamping as save, so the user recorded on update is always the
        // header user.
        dto.setUserId(userId);
        return RestResponse.newSuccess(mapLabelService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResponse<Void> delete(@Parameter(description = "用户ID") @RequestHeader String tenantId,
                                     @Parameter(description = "用户ID") @RequestHeader String userId,
                                     @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The collection goes to removeByIds as given, with no tenant or user filter applied in
        // this handler. The same fixed success message is returned whatever removeByIds reports.
        mapLabelService.removeByIds(ids);
        return RestResponse.newSuccess(null, "删除成功");
    }

    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResponse<IPage<MapLabel>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                              @Parameter(description = "用户id") @RequestHeader String userId,
                                              @Parameter(description = "查询") @RequestBody MapLabelQueryDTO query) {
        // Only userId is written into the query, so paging is keyed to the calling user, while the
        // tenantId header is read but not applied here.
        query.setUserId(userId);
        return RestResponse.newSuccess(mapLabelService.page(query));
    }

}
