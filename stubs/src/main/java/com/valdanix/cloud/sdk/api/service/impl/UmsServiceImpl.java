// Stand-in for the maker's user service behind com.valdanix.cloud.sdk.api.service.IUmsService: an in-memory directory
// read at start from stubs/directory.json (tenants with their divisions, departments/orgs, roles with function codes,
// parameter settings and sign-in systems; users with staff ids, roles, data permissions, password and sign-in tokens).
// Staff added and roles bound live until the program stops. It also serves the sign-in and password-reset stand-ins.
package com.valdanix.cloud.sdk.api.service.impl;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DepartmentDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.StaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserPermissionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class UmsServiceImpl implements IUmsService {

    private final Directory directory;

    public UmsServiceImpl() throws IOException {
        try (InputStream in = new ClassPathResource("stubs/directory.json").getInputStream()) {
            directory = new ObjectMapper().readValue(in, Directory.class);
        }
        directory.setUsers(new CopyOnWriteArrayList<>(directory.getUsers()));
    }

    @Override
    public synchronized CloudStaffDTO addStaff(CloudStaffDTO staff) {
        Assert.isTrue(tenantOf(staff.getTenantId()).getId() != null, "租户不存在");
        Assert.hasText(staff.getPhone(), "手机号码不能为空");
        String userName = StrUtil.blankToDefault(staff.getUserName(), staff.getPhone());
        Assert.isTrue(getusersbycondiction(staff.getTenantId(), userName).isEmpty(), "用户名已存在");
        User user = new User();
        user.setId(IdUtil.simpleUUID());
        user.setStaffId(IdUtil.simpleUUID());
        user.setTenantId(staff.getTenantId());
        user.setUserName(userName);
        user.setStaffName(StrUtil.blankToDefault(staff.getName(), userName));
        user.setPhone(staff.getPhone());
        user.setOrgId(staff.getOrgId());
        user.setDepartmentId(staff.getDepartmentId());
        user.setPassword(directory.getInitialPassword());
        directory.getUsers().add(user);
        CloudStaffDTO added = copy(staff);
        added.setId(user.getStaffId());
        added.setUserId(user.getId());
        added.setUserName(userName);
        return added;
    }

    @Override
    public synchronized void bindTenantRole(String userId, Set<String> roleIds) {
        User user = user(userId).orElseThrow(() -> new IllegalArgumentException("用户不存在"));
        Set<String> tenantRoleIds = tenantOf(user.getTenantId()).getRoles().stream().map(Role::getId).collect(Collectors.toSet());
        Assert.isTrue(tenantRoleIds.containsAll(roleIds), "角色不存在");
        user.getRoleIds().addAll(roleIds);
    }

    @Override
    public List<DeptOrgDetailDTO> findOrgList(String tenantId) {
        return list(tenantOf(tenantId).getDeptOrgs().stream(), UmsServiceImpl::copy);
    }

    @Override
    public List<ParamSettingDTO> getByParamTypeCode(String tenantId, String paramTypeCode) {
        return list(tenantOf(tenantId).getParamSettings().stream().filter(p -> p.getParmTypeCode().equals(paramTypeCode)), UmsServiceImpl::copy);
    }

    @Override
    public UserDataPermissionVO getDataPermission(String userId) {
        return user(userId).filter(u -> u.getDivisionIds() != null).map(u -> {
            UserDataPermissionVO vo = new UserDataPermissionVO();
            vo.setDivisionIds(new ArrayList<>(u.getDivisionIds()));
            return vo;
        }).orElse(null);
    }

    @Override
    public List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level) {
        return list(tenantOf(tenantId).getDivisions().stream()
                .filter(d -> Boolean.TRUE.equals(containsRoot) || StrUtil.isNotBlank(d.getParentId()))
                .filter(d -> StrUtil.isBlank(parentId) || parentId.equals(d.getParentId()))
                .filter(d -> level == null || level.equals(d.getLevel())), UmsServiceImpl::copy);
    }

    @Override
    public UserPermissionDTO getUserPermission(String userId) {
        UserPermissionDTO permission = new UserPermissionDTO();
        permission.setDeptOrgIds(new HashSet<>(user(userId).map(User::getDeptOrgIds).orElse(new HashSet<>())));
        return permission;
    }

    @Override
    public List<RoleDTO> getrolesbyuserid(String userId) {
        return list(rolesOf(userId), r -> {
            RoleDTO dto = new RoleDTO();
            BeanUtils.copyProperties(r, dto);
            return dto;
        });
    }

    @Override
    public List<UserStaffDetailDTO> getusersbycondiction(String tenantId) {
        return list(directory.getUsers().stream().filter(u -> u.getTenantId().equals(tenantId)), this::detail);
    }

    @Override
    public List<UserStaffDetailDTO> getusersbycondiction(String tenantId, String userName) {
        return list(directory.getUsers().stream().filter(u -> u.getTenantId().equals(tenantId) && u.getUserName().equals(userName)), this::detail);
    }

    @Override
    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        Set<String> held = rolesOf(userId).flatMap(r -> r.getFunctionCodes().stream()).collect(Collectors.toSet());
        return functionCodes.stream().filter(held::contains).collect(Collectors.toCollection(HashSet::new));
    }

    @Override
    public List<TenantRoleDTO> listAllTenantRoles(String tenantId) {
        return list(tenantOf(tenantId).getRoles().stream(), r -> {
            TenantRoleDTO dto = new TenantRoleDTO();
            BeanUtils.copyProperties(r, dto);
            return dto;
        });
    }

    @Override
    public List<DepartmentDTO> loadDepartments(String tenantId) {
        return list(tenantOf(tenantId).getDeptOrgs().stream(), o -> {
            DepartmentDTO dto = new DepartmentDTO();
            dto.setId(o.getId());
            dto.setText(o.getName());
            return dto;
        });
    }

    @Override
    public List<DeptOrgDetailDTO> loadDepartmentsWithPermission(String userId, boolean containsOrgs) {
        Optional<User> user = user(userId);
        Set<String> permitted = user.map(User::getDeptOrgIds).orElse(new HashSet<>());
        return list(user.map(u -> tenantOf(u.getTenantId()).getDeptOrgs().stream()).orElse(Stream.empty())
                .filter(o -> permitted.contains(o.getId()) || (containsOrgs && permitted.contains(o.getDepartmentId()))), UmsServiceImpl::copy);
    }

    @Override
    public List<StaffDTO> loadStaffsByFilter(String tenantId) {
        return list(directory.getUsers().stream().filter(u -> u.getTenantId().equals(tenantId)), u -> {
            StaffDTO dto = new StaffDTO();
            dto.setId(u.getStaffId());
            dto.setName(u.getStaffName());
            return dto;
        });
    }

    /** For the sign-in stand-in: who holds the token, as the sign-in service describes them; null when nobody does. */
    public Map<String, Object> loginInfo(String token) {
        return directory.getUsers().stream().filter(u -> u.getTokens().contains(token)).findFirst().map(u -> {
            Map<String, Object> info = new HashMap<>();
            info.put("tenantId", u.getTenantId());
            info.put("userId", u.getId());
            info.put("userName", u.getUserName());
            info.put("staffName", u.getStaffName());
            info.put("systemList", JSON.toJSONString(tenantOf(u.getTenantId()).getSystems()));
            return info;
        }).orElse(null);
    }

    /** For the password-reset stand-in: sets the user's password back to the initial one; answers the user name, null when no such user. */
    public synchronized String resetPassword(String userId) {
        return user(userId).map(u -> {
            u.setPassword(directory.getInitialPassword());
            return u.getUserName();
        }).orElse(null);
    }

    private Optional<User> user(String userId) {
        return directory.getUsers().stream().filter(u -> u.getId().equals(userId)).findFirst();
    }

    private Tenant tenantOf(String tenantId) {
        return directory.getTenants().stream().filter(t -> t.getId().equals(tenantId)).findFirst().orElseGet(Tenant::new);
    }

    private Stream<Role> rolesOf(String userId) {
        return user(userId).map(u -> tenantOf(u.getTenantId()).getRoles().stream().filter(r -> u.getRoleIds().contains(r.getId())))
                .orElse(Stream.empty());
    }

    private UserStaffDetailDTO detail(User user) {
        UserStaffDetailDTO dto = new UserStaffDetailDTO();
        BeanUtils.copyProperties(user, dto);
        dto.setOrgName(tenantOf(user.getTenantId()).getDeptOrgs().stream().filter(o -> o.getId().equals(user.getOrgId()))
                .map(DeptOrgDetailDTO::getName).findFirst().orElse(null));
        return dto;
    }

    private static <T, R> List<R> list(Stream<T> items, Function<T, R> toDto) {
        return items.map(toDto).collect(Collectors.toCollection(ArrayList::new));
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T source) {
        T target = (T) BeanUtils.instantiateClass(source.getClass());
        BeanUtils.copyProperties(source, target);
        return target;
    }

    @Data
    static class Directory {
        private String initialPassword;
        private List<Tenant> tenants = new ArrayList<>();
        private List<User> users = new ArrayList<>();
    }

    @Data
    static class Tenant {
        private String id;
        private String name;
        private List<Map<String, String>> systems = new ArrayList<>();
        private List<DivisionDTO> divisions = new ArrayList<>();
        private List<DeptOrgDetailDTO> deptOrgs = new ArrayList<>();
        private List<Role> roles = new ArrayList<>();
        private List<ParamSettingDTO> paramSettings = new ArrayList<>();
    }

    @Data
    static class Role {
        private String id;
        private String code;
        private String name;
        private Set<String> functionCodes = new HashSet<>();
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    static class User extends UserStaffDetailDTO {
        private String tenantId;
        private String password;
        private Set<String> roleIds = new HashSet<>();
        /** divisions whose data the user may see; null for no data permission */
        private List<String> divisionIds;
        private Set<String> deptOrgIds = new HashSet<>();
        private Set<String> tokens = new HashSet<>();
    }
}
