package com.valdanix.envcloud.xinfeng.service.impl.message;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgStaffQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgStaffDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgStaffMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgStaffService;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 消息-员工对应表 服务实现类
 * </p>
 *
 */
@Service
public class MsgStaffServiceImpl extends ServiceImpl<MsgStaffMapper, MsgStaff> implements MsgStaffService {

    @Override
    @Transactional
    public String save(MsgStaffDTO dto) {
        MsgStaff msgStaff = new MsgStaff();
        BeanUtils.copyProperties(dto, msgStaff);
        this.save(msgStaff);
        return msgStaff.getId();
    }

    @Override
    public String update(MsgStaffDTO dto) {
        return null;
    }

    @Override
    public void deleteById(Collection<String> ids) {

    }

    @Override
    public MsgStaffDTO getById(String id) {
        return null;
    }

    @Override
    public List<MsgStaffDTO> list(MsgStaffQueryDTO dto) {
        return null;
    }

    @Override
    public IPage<MsgStaffDTO> page(MsgStaffQueryDTO dto) {
        return null;
    }
}
