/*
 * Maps Point rows and adds id, code, list, paged and count queries driven by a PointQueryDTO, plus
 * two lookups that return id-name pairs for lines linked to a point code. page alone also takes a
 * set of division ids; count takes a tenant id.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.basic.Point;
import com.valdanix.envcloud.xinfeng.dto.query.basic.PointQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.IdNameDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 点段信息表 Mapper 接口
 * </p>
 */
@Mapper
public interface PointMapper extends BaseMapper<Point> {

    Point getById(@Param("id") String id);

    List<Point> list(@Param("query") PointQueryDTO queryDTO);

    /**
     * The divisionIds set is passed beside the query, so callers can narrow the page without
     * changing PointQueryDTO.
     */
    IPage<Point> page(@Param("page") Page<Point> page, @Param("query")PointQueryDTO queryDTO, @Param("divisionIds") Set<String> divisionIds);

    Integer count(@Param("tenantId") String tenantId,@Param("query") PointQueryDTO queryDTO);

    Point selectOne(@Param("code") String code);

    /**
     * Takes the same pointCode and lineName as getConcatLineAsEnd below, which is the variant for
     * lines where the point is the end.
     */
    List<IdNameDTO> getConcatLine(@Param("pointCode") String pointCode, @Param("lineName") String lineName);

    List<IdNameDTO> getConcatLineAsEnd(@Param("pointCode") String pointCode, @Param("lineName") String lineName);
}
