// Stand-in for the maker's user-service SDK type that IUmsService.getUserPermission answers (the code never names it): the departments/orgs a user may see.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.Set;

import lombok.Data;

@Data
public class UserPermissionDTO {
    private Set<String> deptOrgIds;
}
