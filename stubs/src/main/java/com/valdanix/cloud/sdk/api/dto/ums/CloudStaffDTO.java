// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO: a staff member to add to a tenant (the body of /umsUser/add).
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudStaffDTO {
    /** staff id, given by addStaff */
    private String id;
    /** user id, given by addStaff */
    private String userId;
    private String tenantId;
    private String userName;
    private String name;
    private String phone;
    private String orgId;
    private String departmentId;
}
