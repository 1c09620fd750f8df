package com.valdanix.envcloud.xinfeng.service.api.sys;

import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.envcloud.xinfeng.dto.sys.SysUserDTO;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.util.List;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
public interface IUmsUserService {
    /**
     * @return true / false
     * @Description 添加账号
     */
    RestResponse<?> add(CloudStaffDTO cloudStaffDTO);

    /**
     * @return true / false
     * @Description 根据用户id重置密码
     */
    RestResponse<?> resetPassword(CloudStaffDTO cloudStaffDTO);

    /**
     * @param id org用户ID
     * @Description 根据ID删除用户
     */
    RestResponse<?> delete(Integer id);

    /**
     * @param cloudIds umsId集合
     */
    RestResponse<?> deleteIds(@Valid List<Integer> cloudIds);

    /**
     * @Description 修改用户信息
     */
    RestResponse<?> updateUser(@Valid SysUserDTO sysUserDTO);
}
