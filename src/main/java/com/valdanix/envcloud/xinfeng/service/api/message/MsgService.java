/*
 * Declares message operations on top of the MyBatis-Plus IService for Msg, exchanged as MsgDTO
 * objects: save and update each return a String, deletion takes a collection of ids, and reads
 * return one item, a full list or a page filtered by MsgQueryDTO.
 */
package com.valdanix.envcloud.xinfeng.service.api.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgDTO;

import java.util.Collection;
import java.util.List;

public interface MsgService extends IService<Msg> {

    /**
     * 添加
     */
    String save(MsgDTO dto);

    /**
     * 修改
     */
    String update(MsgDTO dto);

    /**
     * 根据id删除
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id获取
     */
    MsgDTO getById(String id);

    /**
     * 列表
     */
    List<MsgDTO> list(MsgQueryDTO msgQueryDTO);

    /**
     * 分页
     */
    IPage<MsgDTO> page(MsgQueryDTO msgQueryDTO);

}
