// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO: the divisions whose data a user may see.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.List;

import lombok.Data;

@Data
public class UserDataPermissionVO {
    private List<String> divisionIds;
}
