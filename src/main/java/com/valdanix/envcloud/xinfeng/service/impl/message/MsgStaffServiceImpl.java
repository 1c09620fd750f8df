package com.valdanix.envcloud.xinfeng.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgStaffQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgStaffDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgStaffMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgStaffService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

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

    /**
     * Copies matching properties into a new MsgStaff and inserts it. The inner save takes a
     * MsgStaff, so it binds to the inherited overload instead of recursing.
     */
    @Override
    @Transactional
    public String save(MsgStaffDTO dto) {
        MsgStaff msgStaff = new MsgStaff();
        BeanUtils.copyProperties(dto, msgStaff);
        this.save(msgStaff);
        return msgStaff.getId();
    }

    /**
     * Updates by the DTO's id and returns that id. The updateById result is not checked, so a
     * missing row still returns normally.
     */
    @Override
    @Transactional
    public String update(MsgStaffDTO dto) {
        MsgStaff msgStaff = new MsgStaff();
        BeanUtils.copyProperties(dto, msgStaff);
        this.updateById(msgStaff);
        return msgStaff.getId();
    }

    @Override
    @Transactional
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection skips the delete entirely.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        this.removeByIds(ids);
    }

    @Override
    public MsgStaffDTO getById(String id) {
        // Avoids this.getById, which with a String would resolve to this method. Null when the id
        // is unknown.
        return getDto(this.getBaseMapper().selectById(id));
    }

    @Override
    public List<MsgStaffDTO> list(MsgStaffQueryDTO dto) {
        // Same filter and order as page, without paging.
        return this.list(queryWrapper(dto)).stream().map(this::getDto).collect(Collectors.toList());
    }

    @Override
    public IPage<MsgStaffDTO> page(MsgStaffQueryDTO dto) {
        return this.page(new Page<>(dto.getCurrent(), dto.getSize()), queryWrapper(dto)).convert(this::getDto);
    }

    /**
     * Tenant filtering is skipped for a null or empty tenantId. Rows come sorted by id,
     * descending.
     */
    private LambdaQueryWrapper<MsgStaff> queryWrapper(MsgStaffQueryDTO dto) {
        return new LambdaQueryWrapper<MsgStaff>()
                .eq(StrUtil.isNotEmpty(dto.getTenantId()), MsgStaff::getTenantId, dto.getTenantId())
                .orderByDesc(MsgStaff::getId);
    }

    /**
     * Returns null for a null entity instead of an empty DTO.
     */
    private MsgStaffDTO getDto(MsgStaff msgStaff) {
        if (msgStaff == null) {
            return null;
        }
        MsgStaffDTO dto = new MsgStaffDTO();
        BeanUtils.copyProperties(msgStaff, dto);
        return dto;
    }
}
