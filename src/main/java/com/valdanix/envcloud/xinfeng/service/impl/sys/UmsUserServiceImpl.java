/*
 * Manages portal users through the UMS service. Adding a user fills in a default tenant, requires
 * a phone, creates the staff record and binds one fixed role to the new user id. Resetting a
 * password looks up users by tenant and user name, then posts the first match's id as a form to
 * the UMS reset endpoint and returns the message from UMS's reply. The delete, batch delete and
 * update methods only return a response and make no UMS call.
 */
package com.valdanix.envcloud.xinfeng.service.impl.sys;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.envcloud.xinfeng.annotation.Log;
import com.valdanix.envcloud.xinfeng.dto.sys.SysUserDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.sys.IUmsUserService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 门户端的用户管理,使用UMS 系统的用户
 **/

@Service("umsUserService")
public class UmsUserServiceImpl implements IUmsUserService {

    private static final Logger log = LoggerFactory.getLogger(UmsUserServiceImpl.class);

    private final IUmsService umsService;
    private final VortexUrlConfig vortexUrlConfig;
    private final RestTemplateComponent restTemplateComponent;

    public UmsUserServiceImpl(IUmsService umsService, VortexUrlConfig vortexUrlConfig, RestTemplateComponent restTemplateComponent) {
        this.umsService = umsService;
        this.vortexUrlConfig = vortexUrlConfig;
        this.restTemplateComponent = restTemplateComponent;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @Log(desc = "新增用户")
    public RestResponse<?> add(CloudStaffDTO cloudStaffDTO) {
        // 模拟填充租户id
        setDefault(cloudStaffDTO);
        // The phone is checked after the tenant default is filled; a null phone throws before any
        // UMS call, but an empty string passes.
        String phone = cloudStaffDTO.getPhone();
        if (null == phone) {
            throw new UnifiedException("手机号码不能为空");
        }
        // The staff record returned by UMS supplies the user id used for the role binding below.
        CloudStaffDTO staff = umsService.addStaff(cloudStaffDTO);
        // 设置默认的角色
        Set<String> roles = new HashSet<>();
        // Every user created here is bound to this single fixed role id.
        roles.add("65db4d1a17b74ddf8e9ca53c06810e85");
        umsService.bindTenantRole(staff.getUserId(), roles);
        return RestResponse.newSuccess(staff, RtnInfoEnum.USER_ADD_SUCCESS.getValue());
    }

    @Override
    public RestResponse<?> resetPassword(CloudStaffDTO cloudStaffDTO) {
        // 模拟填充租户id
        setDefault(cloudStaffDTO);
        // 根据用户名查询用户
        List<UserStaffDetailDTO> users = umsService.getusersbycondiction(cloudStaffDTO.getTenantId(), cloudStaffDTO.getUserName());
        // CollUtil.isEmpty is true for both null and an empty list.
        if (CollUtil.isEmpty(users)) {
            throw new UnifiedException("用户不存在");
        }
       // When several users in the tenant share the name, only the first one returned is reset.
       return RestResponse.newSuccess(resetPassword(users.get(0).getId()));
    }
    private String resetPassword(String resetUserId) {
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("resetUserId", resetUserId);
        // The path is appended directly to the configured UMS URL, so that URL must end with a
        // slash.
        String result = restTemplateComponent.postForm(vortexUrlConfig.getUmsUrl() + "cloud/management/user/resetPassword.sa",
                paramMap, String.class, null);
        // The anonymous TypeReference subclass keeps the generic type, so fastjson parses the
        // payload as RestResultDto<String>.
        RestResultDto<String> restResultDto = JSONObject.parseObject(result, new TypeReference<RestResultDto<String>>() { });
        RestResultUtil.handleRestResult(restResultDto, "UMS服务调用失败！");
        // The msg field of UMS's reply becomes the payload of the success response.
        return restResultDto.getMsg();
    }
    private void setDefault(CloudStaffDTO cloudStaffDTO) {
        String tenantId = cloudStaffDTO.getTenantId();
        // Only a null tenant is replaced; an empty string is kept. The caller's DTO is changed in
        // place.
        if (null == tenantId) {
            cloudStaffDTO.setTenantId("e170c61afebf4946988fdfcd296cd2c2");
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public RestResponse<?> delete(Integer id) {
        // The id is ignored; a success message is always returned.
        return RestResponse.newSuccess(RtnInfoEnum.DELETE_SUCCESS.getValue());
    }


    @Override
    @Log(desc = "删除用户")
    public RestResponse<?> deleteIds(List<Integer> ids) {
        return RestResponse.newSuccess(RtnInfoEnum.DELETE_FAIL.getValue());
    }

    @Override
    @Log(desc = "修改用户")
    public RestResponse<?> updateUser(SysUserDTO sysUserDTO) {
        return RestResponse.newSuccess();
    }



}
