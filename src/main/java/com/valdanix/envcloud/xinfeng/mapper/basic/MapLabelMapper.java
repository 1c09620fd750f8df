/*
 * Maps MapLabel rows and adds one paged query filtered by a MapLabelQueryDTO, on top of the CRUD
 * inherited from BaseMapper.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.basic.MapLabel;
import com.valdanix.envcloud.xinfeng.dto.query.basic.MapLabelQueryDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 地图标注表 Mapper 接口
 * </p>
 */
@Mapper
public interface MapLabelMapper extends BaseMapper<MapLabel> {

    /**
     * The Page argument, bound as page, carries the requested page number and size.
     */
    IPage<MapLabel> page(@Param("page") Page<MapLabel> page, @Param("query") MapLabelQueryDTO queryDTO);

}
