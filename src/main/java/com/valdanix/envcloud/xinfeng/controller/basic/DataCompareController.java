/*
 * Forwards data-comparison queries to DataCompareService and wraps the resulting list in
 * RestResponse after checking that the tenant header has text.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.valdanix.envcloud.xinfeng.dto.query.basic.DataCompareQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.DataCompareService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据比较
 */
@RestController
@RequestMapping("/dataCompare")
@CrossOrigin
@Tag(name = "数据比较")
public class DataCompareController {

    @Resource
    private DataCompareService compareService;


    /**
     * 数据对比
     */
    @Operation(summary = "数据对比")
    @PostMapping("/compare")
    public RestResponse<List<CompareDataDTO>> compare(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "用户id") @RequestHeader String userId,
                                                      @Parameter(description = "查询参数") @RequestBody DataCompareQueryDTO dto) {
        // Rejects a null, empty or whitespace-only tenantId with IllegalArgumentException, and the
        // query DTO goes to compare unchanged without the tenant copied into it.
        Assert.hasText(tenantId, "租户ID不能为空！");
        return RestResponse.newSuccess(compareService.compare(dto));
    }
}
