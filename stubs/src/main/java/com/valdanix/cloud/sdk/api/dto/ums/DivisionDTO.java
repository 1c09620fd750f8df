// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO: an administrative division of a tenant.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class DivisionDTO {
    private String id;
    private String name;
    /** blank for the tenant root */
    private String parentId;
    private Integer level;
}
