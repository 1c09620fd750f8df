package com.valdanix.envcloud.xinfeng.service.api.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgConfigDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface MsgConfigService extends IService<MsgConfig> {

    /**
     * 新增
     */
    String save(MsgConfigDTO dto);

    /**
     * 更新
     */
    String update(MsgConfigDTO dto);

    /**
     * 根据id删除
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id获取
     */
    MsgConfigDTO getById(String id);

    /**
     * 列表
     */
    List<MsgConfigDTO> list(MsgConfigQueryDTO queryDTO);

    /**
     * 分页
     */
    IPage<MsgConfigDTO> page(MsgConfigQueryDTO queryDTO);

}
