/*
 * Maps Line rows and adds id, name, list, page, count and length queries driven by a LineQueryDTO.
 * page and getLength both also take a set of division ids, so they can be filtered alike, while
 * count takes a tenant id instead.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.Line;
import com.valdanix.envcloud.xinfeng.dto.query.basic.LineQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePageDto;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 线段信息表 Mapper 接口
 * </p>
 */
@Mapper
public interface LineMapper extends BaseMapper<Line> {

    Line getById(@Param("id") String id);

    List<Line> list(@Param("query") LineQueryDTO queryDTO);

    /**
     * Paging runs through the custom LinePageDto, which is passed in as page and returned.
     */
    LinePageDto<Line> page(@Param("page") LinePageDto<Line> page, @Param("query")LineQueryDTO queryDTO, @Param("divisionIds") Set<String> divisionIds);

    Integer count(@Param("tenantId") String tenantId, @Param("query")LineQueryDTO queryDTO);

    Line selectOne(@Param("name") String name);

    /**
     * Gets a single double from the same query and divisionIds pair that page takes.
     */
    double getLength(@Param("query")LineQueryDTO queryDTO, @Param("divisionIds") Set<String> divisionIds);
}
