// Stand-in for the maker's user-service SDK type com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO: one parameter setting of a parameter type.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class ParamSettingDTO {
    private String parmTypeCode;
    private String parmCode;
    private String parmName;
}
