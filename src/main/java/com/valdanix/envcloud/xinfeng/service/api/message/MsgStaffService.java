package com.valdanix.envcloud.xinfeng.service.api.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgStaffQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgStaffDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface MsgStaffService extends IService<MsgStaff> {

    /**
     * 保存 - 全量覆盖
     */
    String save(MsgStaffDTO dto);

    /**
     * 更新 - 用于关闭|开启接收开关
     */
    String update(MsgStaffDTO dto);

    /**
     * 根据id删除
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id获取
     */
    MsgStaffDTO getById(String id);

    /**
     * 列表
     */
    List<MsgStaffDTO> list(MsgStaffQueryDTO queryDTO);

    /**
     * 分页
     */
    IPage<MsgStaffDTO> page(MsgStaffQueryDTO queryDTO);

}
