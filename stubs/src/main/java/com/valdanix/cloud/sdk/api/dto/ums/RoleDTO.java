// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.RoleDTO: a role a user holds.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class RoleDTO {
    private String id;
    private String code;
    private String name;
}
