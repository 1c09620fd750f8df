/*
 * Paged bookmark filter by owning user id and bookmark name, with BaseQuery supplying page 1 and
 * 10 rows by default.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 地图书签查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "地图书签查询条件")
public class MapLabelQueryDTO extends BaseQuery {

    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "书签名")
    private String labelName;
}
