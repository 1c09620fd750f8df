// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO: a user of a tenant with its staff record.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class UserStaffDetailDTO {
    /** user id */
    private String id;
    private String staffId;
    private String userName;
    private String staffName;
    private String phone;
    private String orgId;
    private String orgName;
    private String departmentId;
}
