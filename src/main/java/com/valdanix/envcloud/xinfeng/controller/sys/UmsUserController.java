/*
 * Exposes user-administration endpoints under /umsUser and hands each request body or path id
 * unchanged to the injected IUmsUserService. The handler returns whatever RestResponse the service
 * builds, so all validation and side effects live in that service.
 */
package com.valdanix.envcloud.xinfeng.controller.sys;

import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.envcloud.xinfeng.controller.BaseController;
import com.valdanix.envcloud.xinfeng.dto.sys.SysUserDTO;
import com.valdanix.envcloud.xinfeng.service.api.sys.IUmsUserService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping(value = "/umsUser")
@RestController
@CrossOrigin
@Tag(name = "ums用户")
public class UmsUserController extends BaseController {
    /**
     * Set once through the constructor, which Spring uses for injection; being final, every
     * handler shares the same service instance.
     */
    private final IUmsUserService umsUserService;

    public UmsUserController(IUmsUserService umsUserService) {
        this.umsUserService = umsUserService;
    }

    @PostMapping("/add")
    @Operation(description = "新增用户")
    RestResponse<?> add(@RequestBody CloudStaffDTO cloudStaffDTO) {
        return umsUserService.add(cloudStaffDTO);
    }

    @PostMapping("/resetPassword")
    @Operation(description = "修改密码")
    RestResponse<?> resetPassword(@RequestBody CloudStaffDTO cloudStaffDTO) {
        return umsUserService.resetPassword(cloudStaffDTO);
    }

    @DeleteMapping("/delete/{id}")
    @Operation(description = "删除用户")
    @Parameter(name = "id", description = "用户主键", required = true, ref = "Long")
    RestResponse<?> delete(@PathVariable("id") Integer id) {
        // Spring converts the path segment to Integer, so a non-numeric id fails binding before
        // this line runs.
        return umsUserService.delete(id);
    }

    @PostMapping("/deleteIds")
    @Operation(description = "批量删除")
    RestResponse<?> deleteIds(@RequestBody List<Integer> ids) {
        // Ids arrive as a JSON array body, for example [3, 7], and the list is passed as is, so
        // empty or repeated ids are left to the service.
        return umsUserService.deleteIds(ids);
    }

    @PostMapping("/updateUser")
    @Operation(description = "修改用户(新)")
    RestResponse<?> updateUser(@RequestBody SysUserDTO sysUserDTO) {
        // Unlike add and resetPassword, which take CloudStaffDTO, updates take the local
        // SysUserDTO.
        return umsUserService.updateUser(sysUserDTO);
    }
}
