package com.valdanix.envcloud.xinfeng.mapper.warn;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnRecordQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 预警记录表 Mapper 接口
 * </p>
 *
 */
public interface WarnRecordMapper extends BaseMapper<WarnRecord> {

    /**
     * 分页查询预警记录列表
     *
     * @param page  分页参数
     * @param query 查询条件
     * @return 分页结果
     */
    IPage<WarnRecord> page(@Param("page") Page<WarnRecord> page, @Param("query") WarnRecordQueryDTO query);

    /**
     * 根据查询条件获取预警记录列表（不分页）
     *
     * @param query 查询条件
     * @return 预警记录列表
     */
    List<WarnRecord> list(@Param("query") WarnRecordQueryDTO query);
}
