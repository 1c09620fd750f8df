/*
 * Maps File rows and adds two reads that return FileDTO results rather than File entities.
 */
package com.valdanix.envcloud.xinfeng.mapper.file;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.file.File;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档表 Mapper 接口
 * </p>
 */
@Mapper
public interface FileMapper extends BaseMapper<File> {

    /**
     * Takes a collection of ids bound as idList and returns one FileDTO per matching row.
     */
    List<FileDTO> selectList(@Param("idList") Collection<? extends Serializable> idList);

    /**
     * The wrapper is bound as ew, the name MyBatis-Plus uses for wrapper-built conditions in a
     * statement.
     */
    FileDTO getOne(@Param("ew") QueryWrapper<File> queryWrapper);
}
