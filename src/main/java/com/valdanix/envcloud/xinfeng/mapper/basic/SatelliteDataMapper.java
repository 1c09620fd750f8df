package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.envcloud.xinfeng.domain.basic.SatelliteData;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 卫星数据 Mapper 接口
 * </p>
 */
@Mapper
public interface SatelliteDataMapper extends BaseMapper<SatelliteData> {

}
