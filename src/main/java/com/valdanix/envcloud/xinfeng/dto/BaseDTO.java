/*
 * Serializable transfer shape that mirrors the common entity columns of id, tenant, division and
 * timestamps, without the soft-delete flag.
 */
package com.valdanix.envcloud.xinfeng.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class BaseDTO implements Serializable {

    @Schema(description = "主键")
    private String id;
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "行政区划id")
    private String divisionId;
    @Schema(description = "创建时间")
    private LocalDateTime createTime;
    @Schema(description = "更新时间")
    private LocalDateTime updateTime;
}
