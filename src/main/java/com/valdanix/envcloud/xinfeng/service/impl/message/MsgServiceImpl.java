/*
 * Create, read, update and delete for message records through MyBatis-Plus. Incoming DTOs are
 * copied into entities by matching property names before they are written, and rows are copied
 * back into DTOs when read. list and page share a query that filters by tenant id only when it is
 * non-empty and orders by id, descending.
 */
package com.valdanix.envcloud.xinfeng.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 消息表 服务实现类
 * </p>
 *
 */
@Service
public class MsgServiceImpl extends ServiceImpl<MsgMapper, Msg> implements MsgService {

    @Override
    @Transactional
    public String save(MsgDTO dto) {
        Msg msg = new Msg();
        BeanUtils.copyProperties(dto, msg);
        // This calls the inherited entity save; the returned id is whatever the entity holds after
        // the insert.
        this.save(msg);
        return msg.getId();
    }

    @Override
    @Transactional
    public String update(MsgDTO dto) {
        Msg msg = new Msg();
        BeanUtils.copyProperties(dto, msg);
        // The row to update is chosen by the id copied from the DTO.
        this.updateById(msg);
        return msg.getId();
    }

    @Override
    @Transactional
    public void deleteById(Collection<String> ids) {
        // A null or empty collection returns without issuing a delete.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        this.removeByIds(ids);
    }

    @Override
    public MsgDTO getById(String id) {
        return getDto(this.getBaseMapper().selectById(id));
    }

    @Override
    public List<MsgDTO> list(MsgQueryDTO dto) {
        return this.list(queryWrapper(dto)).stream().map(this::getDto).collect(Collectors.toList());
    }

    @Override
    public IPage<MsgDTO> page(MsgQueryDTO dto) {
        // The page number and size come from the DTO, and the result is converted record by
        // record.
        return this.page(new Page<>(dto.getCurrent(), dto.getSize()), queryWrapper(dto)).convert(this::getDto);
    }

    private LambdaQueryWrapper<Msg> queryWrapper(MsgQueryDTO dto) {
        // An empty tenant id drops the condition and matches every row.
        return new LambdaQueryWrapper<Msg>()
                .eq(StrUtil.isNotEmpty(dto.getTenantId()), Msg::getTenantId, dto.getTenantId())
                .orderByDesc(Msg::getId);
    }

    private MsgDTO getDto(Msg msg) {
        // Lets getById return null when no row has the id.
        if (msg == null) {
            return null;
        }
        MsgDTO dto = new MsgDTO();
        BeanUtils.copyProperties(msg, dto);
        return dto;
    }
}
