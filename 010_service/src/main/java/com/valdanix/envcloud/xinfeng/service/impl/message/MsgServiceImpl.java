package com.valdanix.envcloud.xinfeng.service.impl.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgService;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息表 服务实现类
 * </p>
 *
 */
@Service
public class MsgServiceImpl extends ServiceImpl<MsgMapper, Msg> implements MsgService {

    @Override
    public String save(MsgDTO dto) {
        return null;
    }

    @Override
    public String update(MsgDTO dto) {
        return null;
    }

    @Override
    public void deleteById(Collection<String> ids) {

    }

    @Override
    public MsgDTO getById(String id) {
        return null;
    }

    @Override
    public List<MsgDTO> list(MsgQueryDTO dto) {
        return null;
    }

    @Override
    public IPage<MsgDTO> page(MsgQueryDTO dto) {
        return null;
    }
}
