// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO: a role defined in a tenant.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class TenantRoleDTO {
    private String id;
    private String code;
    private String name;
}
