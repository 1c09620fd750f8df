// Stand-in for the maker's user-service SDK type that IUmsService.loadDepartments answers (the code never names it): a department as a tree node.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DepartmentDTO {
    private String id;
    private String text;
}
