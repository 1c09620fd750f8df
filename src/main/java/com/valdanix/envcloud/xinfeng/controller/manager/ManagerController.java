/*
 * Exposes two permission lookups under /manager. Each checks or binds its inputs, hands them
 * straight to UmsManagerService and returns that service's result through RestResponse.newSuccess.
 */
package com.valdanix.envcloud.xinfeng.controller.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.envcloud.xinfeng.dto.request.HasFunctionDTO;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 管理控制器
 * </p>
 */
@RestController
@RequestMapping("/manager")
@CrossOrigin
@Tag(name = "管理控制器")
public class ManagerController {
  @Resource
  private UmsManagerService managerService;

  /**
   * 是否有该权限编码的权限
   * @param dto 用户id及功能编码集合
   * @return 功能编码集合
   */
  @Operation(summary = "是否有该权限编码的权限")
  @PostMapping("/hasFunctions")
  public RestResponse<Set<String>> hasFunctions(@RequestBody HasFunctionDTO dto) {
    // Spring's Assert.isTrue throws IllegalArgumentException when its condition is false. A null
    // or empty userId therefore stops the request before the service is called.
    Assert.isTrue(StrUtil.isNotEmpty(dto.getUserId()), "用户id为空");
    // The same guard applies to the codes: a null or empty collection is rejected, so a call that
    // reaches the service carries at least one code.
    Assert.isTrue(CollUtil.isNotEmpty(dto.getFunctionCodes()), "功能编码为空");
    return RestResponse.newSuccess(managerService.hasFunctions(dto.getUserId(), dto.getFunctionCodes()));
  }

  /**
   * 查询具有某个功能权限的人员集合
   * @param tenantId 租户id
   * @param functionCode 功能代码
   * @return 人员集合
   */
  @Operation(summary = "查询具有某个功能权限的人员集合")
  @GetMapping("/getUserStaffByFunctionCode")
  public RestResponse<List<UserStaffDetailDTO>> getUserStaffByFunctionCode(@RequestParam(value = "tenantId") String tenantId,
                                                                           @RequestParam(value = "functionCode") String functionCode) {
    // Neither value is checked here. Both are required by @RequestParam, so a missing one fails
    // binding, but an empty string still reaches the service as is.
    return RestResponse.newSuccess(managerService.getUserStaffByFunctionCode(tenantId, functionCode));
  }
}
