// Stand-in for the maker's user-service SDK client com.valdanix.cloud.sdk.api.service.IUmsService: the directory of
// tenants, users/staff, divisions, departments/orgs, roles with their function codes, parameter settings and data permissions.
package com.valdanix.cloud.sdk.api.service;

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

import java.util.List;
import java.util.Set;

public interface IUmsService {

    /** Adds a staff member to the tenant with a new user; answers it with its staff id and user id. */
    CloudStaffDTO addStaff(CloudStaffDTO staff);

    /** Gives the user the tenant roles. */
    void bindTenantRole(String userId, Set<String> roleIds);

    List<DeptOrgDetailDTO> findOrgList(String tenantId);

    List<ParamSettingDTO> getByParamTypeCode(String tenantId, String paramTypeCode);

    /** The user's data permission, null when the user has none. */
    UserDataPermissionVO getDataPermission(String userId);

    /** The tenant's divisions; without the root unless containsRoot; only the children of parentId and of level when given. */
    List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level);

    UserPermissionDTO getUserPermission(String userId);

    List<RoleDTO> getrolesbyuserid(String userId);

    List<UserStaffDetailDTO> getusersbycondiction(String tenantId);

    List<UserStaffDetailDTO> getusersbycondiction(String tenantId, String userName);

    /** The codes, of those asked, that the user's roles hold. */
    Set<String> hasFunctions(String userId, Set<String> functionCodes);

    List<TenantRoleDTO> listAllTenantRoles(String tenantId);

    List<DepartmentDTO> loadDepartments(String tenantId);

    /** The departments/orgs the user may see; with containsOrgs also the orgs of those departments. */
    List<DeptOrgDetailDTO> loadDepartmentsWithPermission(String userId, boolean containsOrgs);

    List<StaffDTO> loadStaffsByFilter(String tenantId);
}
