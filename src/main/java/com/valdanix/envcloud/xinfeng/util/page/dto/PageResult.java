/*
 * Lombok gives this page result accessors and a constructor that takes the total first, then the
 * records of the current page.
 */
package com.valdanix.envcloud.xinfeng.util.page.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分页结果: 总数和当前页数据
 */
@Data
@AllArgsConstructor
public class PageResult<T> {

    private Long total;
    private List<T> records;
}
