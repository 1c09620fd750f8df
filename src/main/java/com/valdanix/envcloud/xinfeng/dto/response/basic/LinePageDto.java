/*
 * MyBatis-Plus Page that also carries the total pipeline length in kilometres for the queried
 * rows. The constructor passes the page number and page size straight to Page.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * 管线分页, 附带管线总长度
 */
@Getter
@Setter
@Schema(description = "管线分页")
public class LinePageDto<T> extends Page<T> {

    /**
     * Primitive double, so it reads 0.0 until a caller sets it.
     */
    @Schema(description = "管线总长度(km)")
    private double lineLength;

    public LinePageDto(long current, long size) {
        super(current, size);
    }
}
