/*
 * Answers tenant-scoped lookups for users, administrative divisions, departments, roles, parameter
 * settings and function permissions by delegating to the injected UMS client. Most id/name lookups
 * fetch a whole tenant list through one of the public list methods and take the first exact match
 * in list order, returning null for blank input, an empty list or no match. Division hierarchy
 * queries either build a child-to-parent map and climb it, or repeatedly sweep the fetched
 * division list, removing matched entries, to walk downward level by level. Four list methods
 * carry Spring cache annotations keyed by their arguments.
 */
package com.valdanix.envcloud.xinfeng.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;
import com.valdanix.envcloud.xinfeng.enums.DivisionLevelEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class UmsManagerService {

    /**
     * Sole data source: every query in this class ends in a call on this client.
     */
    @Autowired
    private IUmsService umsService;

    /**
     * Codes accepted by mapDictData; each selects which client list is turned into a key/label
     * dictionary.
     */
    public static final String SDK_OBJECT_CODE_PARAM_SETTING = "PARAM_SETTING";

    public static final String SDK_OBJECT_CODE_DIVISION = "DIVISION";

    public static final String SDK_OBJECT_CODE_DEPT_ORG = "DEPT_ORG";

    public static final String SDK_OBJECT_CODE_STAFF = "STAFF";

    public static final String SDK_OBJECT_CODE_USER = "USER";



    /**
     * Builds a map from each record's id or code to a DictDataDTO of that key and its display
     * label. An unrecognised code returns an empty mutable map rather than null.
     */
    public Map<String,DictDataDTO> mapDictData(String sdkObjectCode,String tenantId, String parameters){
        switch (sdkObjectCode){
            case SDK_OBJECT_CODE_PARAM_SETTING:
                // The merge function keeps the first entry when two parameter settings share a
                // code, so duplicates never fail here.
                return umsService.getByParamTypeCode(tenantId ,parameters).stream()
                        .map(r -> new DictDataDTO(r.getParmCode(),r.getParmName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey,r -> r,(r1,r2) -> r1));
            case SDK_OBJECT_CODE_DIVISION:
                // This branch and the three below have no merge function, so two records with the
                // same id make Collectors.toMap throw IllegalStateException.
                return umsService.getDivisionList(tenantId,true, null, null).stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey,Function.identity()));
            case SDK_OBJECT_CODE_DEPT_ORG:
                return umsService.loadDepartments(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(),r.getText()))
                        .collect(Collectors.toMap(DictDataDTO::getKey,Function.identity()));
            case SDK_OBJECT_CODE_STAFF:
                return umsService.loadStaffsByFilter(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(),r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey,Function.identity()));
            case SDK_OBJECT_CODE_USER:
                return umsService.getusersbycondiction(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(),r.getStaffName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey,Function.identity()));
            default:
                return Maps.newHashMap();
        }
    }

    /**
     * 用户信息
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        // A null, empty or whitespace-only tenant id throws IllegalArgumentException before any
        // remote call.
        Assert.hasText(tenantId,"租户ID不能为空");

        return umsService.getusersbycondiction(tenantId);
    }


    /**
     * 说明：查询某租户下的所有行政区划
     */
    public List<DivisionDTO> divisionsByTenantId(String tenantId) {
        Assert.hasText(tenantId,"租户ID不能为空");

        // Same positional arguments as divisionIdNameMap's containsRoot, parentId and level: root
        // included, no parent or level filter, so this is the tenant's full division list.
        return umsService.getDivisionList(tenantId,true, null, null);
    }

    /**
     * 说明：查询某租户下的所有部门
     */
    @Cacheable("ORGS_BY_TENANT_ID")
    public List<DeptOrgDetailDTO> orgsByTenantId(String tenantId) {
        // Cached under ORGS_BY_TENANT_ID keyed by tenant id, so a repeat call through the Spring
        // proxy can return the stored list without reaching the client.
        Assert.hasText(tenantId,"租户ID不能为空");

        return umsService.findOrgList(tenantId);
    }

    /**
     * 查询租户下所有角色
     */
    @Cacheable("ROLES_BY_TENANT_ID")
    public List<TenantRoleDTO> rolesByTenantId(@NotBlank String tenantId) {
        Assert.hasText(tenantId,"租户ID不能为空");
        return umsService.listAllTenantRoles(tenantId);
    }

    /**
     * 根据用户id，获取有权限的部门id
     */
    public Set<String> getUserPermissionDept(@NotNull String userId){
        // Returns the department id set exactly as the client's permission result holds it; no
        // filtering or copying happens here.
        return umsService.getUserPermission(userId).getDeptOrgIds();
    }


    /**
     * 根据参数类型，获取参数
     */
    @Cacheable("PARAM_BY_CODE")
    public List<ParamSettingDTO> getByParamTypeCode(String tenantId,String paramTypeCode){
        // The cache key combines both arguments, so each tenant and parameter type pair is stored
        // separately.
        return umsService.getByParamTypeCode(tenantId,paramTypeCode);
    }


    /**
     * 根据用户Id，在租户的用户列表里面查找对应的用户
     */
    public UserStaffDetailDTO getUserById(String tenantId,String userId){

        // Blank tenant or user id returns null without fetching anything, so the assertion in
        // usersByTenantId is never reached from here.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)){
            return null;
        }

        // 所有用户集合
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);

        if (CollUtil.isEmpty(usersByTenantId)){
            return null;
        }

        // Linear scan by exact id equality; if ids repeat, the earliest user in list order wins.
        Optional<UserStaffDetailDTO> first = usersByTenantId.stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId)).findFirst();
        if (first.isPresent()){
            return first.get();
        }
        return null;
    }



    /**
     * Returns null for a blank tenant or a tenant with no users. A null or empty idList returns
     * every user, not an empty list; otherwise users are kept in tenant order, e.g. ids [a, c]
     * against users a, b, c yields [a, c].
     */
    public List<UserStaffDetailDTO> getUserByIds(String tenantId,List<String> idList){
        if (StrUtil.isBlank(tenantId)){
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)){
            return null;
        }
        if (CollUtil.isEmpty(idList)){
            return usersByTenantId;
        }
        return usersByTenantId.stream().filter(a -> idList.contains(a.getId())).collect(Collectors.toList());
    }


    /**
     * 根据用户Id，在租户的用户列表里面查找用户名，如果找不到，返回null
     */
    public String getUserNameById(String tenantId,String userId){
        // Null covers blank input, unknown user and empty tenant alike; callers cannot tell these
        // apart.
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null){
            return null;
        }
        return userById.getStaffName();
    }

    /**
     * 根据用户id，获取与之对应的角色编码
     */
    public Set<String> getRoleCodes(@NotBlank String userId){
        // An empty or null role list yields an empty set; roles sharing a code collapse to one
        // entry.
        List<RoleDTO> roleList = umsService.getrolesbyuserid(userId);
        if (CollUtil.isEmpty(roleList)){
            return new HashSet<>(0);
        }
        return roleList.stream().map(RoleDTO::getCode).collect(Collectors.toSet());
    }

    /**
     * 根据行政区划Id，在租户的行政区划列表里面查找对应的行政区划
     *
     * @param tenantId 租户id
     * @param divisionId 行政区划id
     * @return DivisionDTO
     */
    public DivisionDTO getDivisionById(@NotBlank String tenantId,@NotBlank String divisionId){
        // Blank input returns null before the tenant's divisions are fetched.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionId)){
            return null;
        }

        // 所有行政区划集合
        List<DivisionDTO> all = divisionsByTenantId(tenantId);

        if (CollUtil.isEmpty(all)){
            return null;
        }
        // First division in list order whose id equals divisionId.
        Optional<DivisionDTO> first = all.stream().filter(a -> a.getId().equals(divisionId)).findFirst();
        if (first.isPresent()){
            return first.get();
        }
        return null;
    }


    /**
     * 根据行政区划Id，在租户的行政区划列表里面查找区划名
     */
    public String getDivisionNameById(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Null when the division is missing; otherwise its name, which may itself be null.
        DivisionDTO dto = getDivisionById(tenantId, divisionId);
        return dto == null ? null : dto.getName();
    }



    /**
     * 通过名称找到对应的行政区划
     * @param tenantId 租户id
     * @param divisionName 区划名
     */
    public DivisionDTO getDivisionByName(@NotBlank String tenantId, @NotBlank String divisionName){
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionName)){
            return null;
        }

        List<DivisionDTO> all = divisionsByTenantId(tenantId);

        if (CollUtil.isEmpty(all)){
            return null;
        }
        // Exact, case-sensitive name match; when two divisions share a name, the earlier one in
        // the list is returned.
        Optional<DivisionDTO> first = all.stream().filter(item -> item.getName().equals(divisionName)).findFirst();
        if (first.isPresent()){
            return first.get();
        }

        return null;
    }

    /**
     * 根据行政区划name找id
     */
    public String getDivisionIdByName(@NotBlank String tenantId,@NotBlank String divisionName){
        DivisionDTO dto = getDivisionByName(tenantId, divisionName);
        return dto == null ? null : dto.getId();
    }



    public String getOrgNameById(String tenantId ,String id){
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(id)){
            return null;
        }
        // Uses the cacheable department list, then returns the first matching department's name.
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);

        if (CollUtil.isEmpty(all)){
            return null;
        }
        Optional<DeptOrgDetailDTO> first = all.stream().filter(item -> item.getId().equals(id)).findFirst();
        if (first.isPresent()){
            return first.get().getName();
        }
        return null;
    }

    /**
     * 根据部门名称在租户的部门列表内找到与之对应的id
     */
    public String getOrgIdByName(String tenantId ,String orgName){

        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(orgName)){
            return null;
        }

        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);

        if (CollUtil.isEmpty(all)){
            return null;
        }
        // Exact name match; with duplicate department names the earliest in list order decides the
        // id.
        Optional<DeptOrgDetailDTO> first = all.stream().filter(item -> item.getName().equals(orgName)).findFirst();
        if (first.isPresent()){
            return first.get().getId();
        }

        return null;
    }


    /**
     * 根据角色编码在租户的角色列表内找到与之对应的角色名称
     */
    public String getRoleNameByCode(String tenantId,String roleCode){

        // hasBlank is true if either argument is null or blank, so both must have text to
        // continue.
        if (StrUtil.hasBlank(tenantId,roleCode)){
            return null;
        }

        List<TenantRoleDTO> tenantRoleList = rolesByTenantId(tenantId);

        if (CollUtil.isEmpty(tenantRoleList)){
            return null;
        }

        // roleCode is the receiver of equals, so a role whose code is null simply does not match.
        Optional<TenantRoleDTO> first = tenantRoleList.stream().filter(tenantRoleDTO -> roleCode.equals(tenantRoleDTO.getCode())).findFirst();

        if (first.isPresent()){
            return first.get().getName();
        }

        return null;
    }


    /**
     * 通过用户id 找对应的组织机构id
     */
    public String getUserOrgId(@NotBlank String tenantId,@NotBlank String userId){

        UserStaffDetailDTO userById = getUserById(tenantId, userId);

        if (userById == null){
            return null;
        }

        // Prefers the organisation id and falls back to the department id; the fallback may itself
        // be null or blank.
        String orgId = userById.getOrgId();
        String departmentId = userById.getDepartmentId();
        return StrUtil.isNotBlank(orgId) ? orgId : departmentId ;
    }

    /**
     * 根据用户id，获取可见的部门id
     */
    public Set<String> getVisibleOrgIds(@NotBlank String userId){
        // Departments the user may see, as returned by the client with its boolean flag set to
        // true.
        List<DeptOrgDetailDTO> deptOrgDetailList = umsService.loadDepartmentsWithPermission(userId,true);

        if (CollUtil.isEmpty(deptOrgDetailList)){
            return new HashSet<>(0);
        }

        // Same orgId-then-departmentId fallback as getUserOrgId, applied to each department;
        // repeated ids collapse in the set.
        return deptOrgDetailList.stream().map(dto -> {
            String orgId = dto.getId();
            String departmentId = dto.getDepartmentId();
            return StrUtil.isNotBlank(orgId) ? orgId : departmentId ;
        }).collect(Collectors.toSet());
    }


    /**
     * 根据某个行政区划id ，查询其下级某个特定级别行政区划id
     * @param tenantId tenantId
     * @param parentId 父级行政区划id
     * @param level 级别
     * @return 符合上述条件的行政区划id
     */
    public Set<String> getDivisionIdsByParentAndLevel(String tenantId, @Nullable String parentId , @Nullable DivisionLevelEnum level){
        // Blank tenant id throws IllegalArgumentException; null parentId and null level each
        // disable their filter.
        Assert.hasText(tenantId,"租户ID不能为空");

        List<DivisionDTO> allDivisions = divisionsByTenantId(tenantId);

        if (CollUtil.isEmpty(allDivisions)){
            return new HashSet<>(0);
        }

        // Three-argument collect into a HashMap tolerates null parent ids, unlike
        // Collectors.toMap; putIfAbsent keeps the first parent when an id repeats.
        Map<String, String> id2ParentId = allDivisions.stream().collect(HashMap::new, (m, d) -> m.putIfAbsent(d.getId(), d.getParentId()), HashMap::putAll);

        return allDivisions.stream()
                // parentId
                .filter(divisionDTO -> {
                    // With a parent given, keeps the parent itself and every descendant. Example
                    // chain A←B←C with parentId A: A passes as self, B has parent A, C reaches A
                    // via B.
                    if (StrUtil.isNotBlank(parentId) && !isParentOrSelf(divisionDTO.getId(),parentId,id2ParentId)){
                        return false;
                    }else return true;
                })
                // level
                .filter(divisionDTO -> {

                    // The enum key is converted to an Integer and compared with the division's
                    // level; a division with a null level never matches a requested level.
                    if (Objects.nonNull(level) && !Integer.valueOf(level.getKey()).equals(divisionDTO.getLevel())){
                        return false;
                    }else return true;
                })
                .map(DivisionDTO::getId)
                .collect(Collectors.toSet());
    }

    /**
     * 判断childId的父级是否是parentId（或者就是它自己）
     */
    private boolean isParentOrSelf(String childId,String parentId,Map<String,String> id2ParentId){
        // Walks up the child-to-parent map one step per call until it hits parentId (true) or runs
        // out of ancestors (false).
        if (StrUtil.isBlank(childId) || StrUtil.isBlank(parentId) || CollUtil.isEmpty(id2ParentId)){
            return false;
        }

        if (childId.equals(parentId)){
            return true;
        }

        String thisParentId = id2ParentId.get(childId);

        // An id missing from the map or with a blank parent is a root, so the ancestor chain ends
        // without a match.
        if (StrUtil.isBlank(thisParentId)){
            return false;
        }

        // Stops on a division recorded as its own parent, which would otherwise recurse forever.
        if (thisParentId.equals(childId)){
            return false;
        }

        if (thisParentId.equals(parentId)){
            return true;
        }

        return isParentOrSelf(thisParentId,parentId,id2ParentId);
    }

    /**
     * 获取某个行政区划的级别
     */
    public DivisionLevelEnum getDivisionLevel(@NotBlank String tenantId,@NotBlank String divisionId){
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        if (divisionDTO == null){
            return null;
        }
        // Returns whatever DivisionLevelEnum.getByKey maps the stored level number to.
        return DivisionLevelEnum.getByKey(divisionDTO.getLevel());
    }

    /**
     * 输入某个行政区划id和其对应的级别，向上找它需要的那个级别的行政区划id
     * @param tenantId tenantId
     * @param thisDivisionId 当前行政区划id
     * @param divisionLevel 行政区划级别
     * @return 找到那个级别的行政区划id，找不到返回NULL
     */
    public String getParentDivisionIdByLevel(@NotBlank String tenantId,@NotBlank String thisDivisionId,@NotNull DivisionLevelEnum divisionLevel){

        // Climbs one parent per call, fetching each ancestor by id. Example district→city→province
        // asking for the province: district and city differ, so it recurses up until the province
        // returns its own id.
        DivisionDTO divisionDTO = getDivisionById(tenantId, thisDivisionId);

        if (divisionDTO == null || divisionDTO.getLevel() == null){
            return null;
        }

        DivisionLevelEnum thisDivisionLevel = DivisionLevelEnum.getByKey(divisionDTO.getLevel());

        // A stored level that maps to no enum constant throws IllegalArgumentException instead of
        // continuing upward.
        Assert.notNull(thisDivisionLevel,"行政区划级别获取错误");

        if (divisionLevel == thisDivisionLevel){
            return thisDivisionId;
        }

        // Top of the tree reached without meeting the requested level.
        if (StrUtil.isBlank(divisionDTO.getParentId())){
            return null;
        }

        return getParentDivisionIdByLevel(tenantId,divisionDTO.getParentId(),divisionLevel);
    }

    /**
     * 查询区划的子集
     * @param tenantId 租户id
     * @param parentId 区划父级id
     * @param all 是否查询所有 true:是，false：否
     * @return 区划id
     */
    public Set<String> getDivisionIdByParentId(String tenantId, String parentId, Boolean all) {
        // The fetched list is passed to setDivisionIdData, which removes entries through its
        // iterator, so the list must support Iterator.remove.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);

        // A null parentId yields a set holding null, which matches divisions whose parent id is
        // null, i.e. the roots.
        Set<String> parentIds = Sets.newHashSet(parentId);

        parentIds = setDivisionIdData(parentIds, divisions, all);

        // The queried id is added last, so it is always in the result. Example P→{A, B}, A→{C}:
        // all=true gives {A, B, C, P}; all=false gives {A, B, P}.
        parentIds.add(parentId);

        return parentIds;
    }

    /**
     * 查询区划的直接下级
     * @param tenantId 租户id
     * @param parentId 区划父级id
     * @return 区划
     */
    public Set<DivisionDTO> getDivisionIdByParentIdNew(String tenantId, String parentId) {
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);

        // Single-level variant: only divisions whose parent id equals parentId, with no recursion
        // and without the parent itself.
        Set<String> parentIds = Sets.newHashSet(parentId);

        return setDivisionData(parentIds, divisions);
    }

    /**
     * 查询区划的直接下级
     * @param parentIds 区划父级id集合
     * @return 区划
     */
    private Set<DivisionDTO> setDivisionData(Set<String> parentIds, List<DivisionDTO> divisions) {

        Iterator<DivisionDTO> iterator = divisions.iterator();

        Set<DivisionDTO> result = Sets.newHashSet();

        while (iterator.hasNext()) {

            DivisionDTO divisionDTO = iterator.next();

            // Matched entries are removed from the shared list so no division is collected twice.
            if (parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO);
                iterator.remove();
            }
        }

        return result;
    }

    /**
     * 查询区划的子集
     * @param parentIds 区划父级id集合
     * @param all 是否查寻所有
     * @return 区划id
     */
    private Set<String> setDivisionIdData(Set<String> parentIds, List<DivisionDTO> divisions, Boolean all) {

        Iterator<DivisionDTO> iterator = divisions.iterator();

        Set<String> nextSet = Sets.newHashSet();

        Set<String> result = Sets.newHashSet();

        while (iterator.hasNext()) {

            DivisionDTO divisionDTO = iterator.next();

            // Each match becomes both a result and a parent for the next level; removing it
            // shrinks the list that deeper sweeps must scan.
            if (parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO.getId());
                nextSet.add(divisionDTO.getId());
                iterator.remove();
            }
        }

        // all is unboxed here, so a null Boolean throws NullPointerException; false stops after
        // the first level.
        if (all) {

            // Recursion ends when a level produces no children, so the depth equals the height of
            // the subtree.
            if (!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setDivisionIdData(nextSet, divisions, all));
                return result;
            }
            return result;
        }
        return result;
    }

    /**
     * 行政区划名称转换
     */
    public Map<String, String> divisionIdNameMap(String tenantId, Boolean containsRoot, String parentId, Integer level){
        List<DivisionDTO> divisionList = umsService.getDivisionList(tenantId, containsRoot, parentId, level);
        if (!CollectionUtils.isEmpty(divisionList)) {
            // Entries with null ids are dropped; a repeated id throws IllegalStateException and a
            // null name throws NullPointerException inside Collectors.toMap.
            return divisionList.stream().filter(a -> Objects.nonNull(a.getId())).collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getName));
        }
        // An empty result yields null rather than an empty map, so callers must check for null.
        return null;
    }


    public Set<String> hasFunctions(String userId, Set<String> functionCodes){
        // Passes the user id and function codes straight to the client and returns its set
        // unchanged.
        return umsService.hasFunctions(userId, functionCodes);
    }

    public List<UserStaffDetailDTO> getUserStaffByFunctionCode(String tenantId, String functionCode){
        List<UserStaffDetailDTO> list  = Lists.newArrayList();
        List<UserStaffDetailDTO> dtoList = usersByTenantId(tenantId);
        // usersByTenantId rejects a blank tenant. With a non-empty functionCode each user costs
        // one hasFunctions call and is kept only if the returned set is non-empty; an empty
        // functionCode keeps every user.
        for (UserStaffDetailDTO dto: dtoList) {
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            list.add(dto);
        }
        return list;
    }

}
