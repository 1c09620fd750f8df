/*
 * Serves satellite cloud-image records over GET by passing optional time bounds to
 * SatelliteDataService and wrapping the list in RestResponse.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.valdanix.envcloud.xinfeng.dto.response.basic.SatelliteDataDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.SatelliteDataService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * 卫星云图
 * </p>
 *
 */
@RestController
@RequestMapping("/satelliteData")
@CrossOrigin
@Tag(name = "卫星云图")
public class SatelliteDataController {

    /**
     * Holds the service that performs the time filtering; this controller does not parse the times
     * itself.
     */
    @Resource
    private SatelliteDataService satelliteDataService;


    /**
     * 查询列表（支持时间筛选）
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Operation(summary = "查询列表")
    @GetMapping("/satelliteDataList")
    public RestResponse<List<SatelliteDataDTO>> satelliteDataList(String startTime, String endTime) {
        // Both bounds arrive as raw query strings, for example ?startTime=...&endTime=...; either
        // one is null when it is omitted.
        return RestResponse.newSuccess(satelliteDataService.satelliteDataList(startTime, endTime));
    }

}
