// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO: a department or an org of a tenant.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DeptOrgDetailDTO {
    private String id;
    private String name;
    /** the department an org belongs to; blank for a department */
    private String departmentId;
}
