/*
 * Device service on MyBatis-Plus IService that adds DTO-based create and update, bulk delete,
 * lookup, a list and a page sharing one query type, and a device search. It also switches the
 * online status of all devices in a set of sites in one call.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceSearchQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceSearchDTO;

import java.util.Collection;
import java.util.List;

/**
 * 设备数据表出层
 *
 */
public interface BasicDeviceService extends IService<BasicDevice> {

    String save(BasicDeviceDTO dto);

    String update(BasicDeviceDTO dto);

    void deleteById(Collection<String> ids);

    /**
     * Overloads the inherited getById(Serializable), so a call with a String argument binds to
     * this DTO version, not the entity one.
     */
    BasicDeviceDTO getById(String id);

    List<BasicDeviceDTO> list(DeviceQueryDTO page);

    IPage<BasicDeviceDTO> page(DeviceQueryDTO page);

    List<DeviceSearchDTO> deviceSearch(DeviceSearchQueryDTO query);

    /**
     * 修改网点内所有设备在线状态
     *
     * @param netifyIds 网点ids
     * @param deviceOnlineStatus    是否在线
     */
    Boolean updateDeviceOnline(List<String> netifyIds, boolean deviceOnlineStatus);
}
