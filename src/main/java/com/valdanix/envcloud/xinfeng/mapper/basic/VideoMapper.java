/*
 * Maps Video rows and adds id, list, paged and count queries; list, page and count take the same
 * VideoQueryDTO, so they filter alike.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.basic.Video;
import com.valdanix.envcloud.xinfeng.dto.query.basic.VideoQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 视频信息表 Mapper 接口
 * </p>
 */
@Mapper
public interface VideoMapper extends BaseMapper<Video> {


    Video getById(@Param("id") String id);

    List<Video> list(@Param("query") VideoQueryDTO dto);

    /**
     * The Page argument, bound as page, carries the requested page and size; the returned IPage
     * holds the matching rows.
     */
    IPage<Video> page(@Param("page") Page<Video> page, @Param("query") VideoQueryDTO dto);

    Integer count(@Param("query") VideoQueryDTO dto);

}
