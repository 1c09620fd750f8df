package com.valdanix.envcloud.xinfeng.service.impl.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgConfigDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgConfigMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgConfigService;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 消息配置 服务实现类
 * </p>
 *
 */
@Service
public class MsgConfigServiceImpl extends ServiceImpl<MsgConfigMapper, MsgConfig> implements MsgConfigService {

    @Override
    @Transactional
    public String save(MsgConfigDTO dto) {
        MsgConfig msgConfig = new MsgConfig();
        BeanUtils.copyProperties(dto, msgConfig);
        this.save(msgConfig);
        return msgConfig.getId();
    }

    @Override
    public String update(MsgConfigDTO dto) {
        return null;
    }

    @Override
    public void deleteById(Collection<String> ids) {

    }

    @Override
    public MsgConfigDTO getById(String id) {
        return null;
    }

    @Override
    public List<MsgConfigDTO> list(MsgConfigQueryDTO dto) {
        return null;
    }

    @Override
    public IPage<MsgConfigDTO> page(MsgConfigQueryDTO dto) {
        return null;
    }
}
