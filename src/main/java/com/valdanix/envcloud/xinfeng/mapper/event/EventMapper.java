/*
 * Maps Event rows with BaseMapper CRUD and adds getListByDay, which takes a startTime and endTime
 * pair and returns a single Integer rather than rows.
 */
package com.valdanix.envcloud.xinfeng.mapper.event;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.event.Event;

import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 事件记录表 Mapper 接口
 * </p>
 */
public interface EventMapper extends BaseMapper<Event> {

    Integer getListByDay(@Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime);
}
