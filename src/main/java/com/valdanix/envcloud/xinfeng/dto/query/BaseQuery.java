/*
 * Paging base that the query objects extend.
 */
package com.valdanix.envcloud.xinfeng.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class BaseQuery {

    /**
     * When a client sends neither field, the defaults ask for page 1 with 10 rows.
     */
    @Schema(description = "当前页")
    private Long current = 1L;
    @Schema(description = "每页条数")
    private Long size = 10L;
}
