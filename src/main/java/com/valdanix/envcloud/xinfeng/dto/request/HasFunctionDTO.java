/*
 * Request body carrying a user id and a set of function codes; Lombok @Data generates accessors
 * and equality.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class HasFunctionDTO {

    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "功能编码集合")
    private Set<String> functionCodes;

}
