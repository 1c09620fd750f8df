// Stand-in for the maker's platform type com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto: who a sign-in token belongs to.
package com.valdanix.cloud.vfs.data.dto;

import java.util.List;

import lombok.Data;

@Data
public class LoginReturnInfoDto {
    private String tenantId;
    private String userId;
    private String userName;
    private String staffName;
    private List systemList;
}
