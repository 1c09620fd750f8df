/*
 * Declares the MyBatis mapper for device rows: BaseMapper supplies the generic CRUD, and each
 * added method needs its own mapped statement, which reads its arguments through the @Param names
 * (id, query, page, ids, online). The list, page and count variants share one DeviceQueryDTO, so
 * they filter alike; the real-data and warn-config pairs do the same with their own query types.
 */
package com.valdanix.envcloud.xinfeng.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceRealDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 设备信息表 Mapper 接口
 * </p>
 */
@Mapper
public interface BasicDeviceMapper extends BaseMapper<BasicDevice> {

    BasicDevice getById(@Param("id")String id);

    List<BasicDevice> list(@Param("query") DeviceQueryDTO dto);

    /**
     * Because a Page is passed as page, MyBatis-Plus pagination can apply the current page and
     * size, and fill in the total, when its interceptor is registered; the returned IPage holds
     * that page's rows.
     */
    IPage<BasicDevice> page(@Param("page") Page<BasicDevice> page, @Param("query") DeviceQueryDTO dto);

    Integer count(@Param("query") DeviceQueryDTO query);

    IPage<BasicDevice> realDataPage(@Param("page") Page<BasicDevice> page, @Param("query") DeviceRealDataQueryDTO dto);

    IPage<BasicDevice> warnConfigPage(@Param("page") Page<BasicDevice> page, @Param("query") WarnConfigQueryDTO dto);

    List<BasicDevice> realDataList(@Param("query") DeviceRealDataQueryDTO dto);

    List<BasicDevice> warnConfigList(@Param("query") WarnConfigQueryDTO dto);

    /**
     * Writes the one online value to every device whose id is in ids, in a single call.
     */
    void updateDeviceOnline(@Param("ids") List<String> deviceIds, @Param("online") boolean online);

    List<BasicDevice> getList (@Param("ids") List<String> ids);

}
