// Stand-in for the maker's user-service SDK type that IUmsService.loadStaffsByFilter answers (the code never names it): a staff member as id and name.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class StaffDTO {
    private String id;
    private String name;
}
