package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.ExamineRecord;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 审核记录表 Mapper 接口
 * </p>
 */
@Mapper
public interface ExamineRecordMapper extends BaseMapper<ExamineRecord> {

}
