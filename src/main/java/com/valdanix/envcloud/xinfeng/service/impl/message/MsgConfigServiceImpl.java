/*
 * Create, read, update and delete for message configuration records through MyBatis-Plus. Incoming
 * DTOs are copied into entities by matching property names before save or update, and read results
 * are copied back into DTOs. list and page share one query that filters by tenant id only when one
 * is given and orders by id, descending.
 */
package com.valdanix.envcloud.xinfeng.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;
import com.valdanix.envcloud.xinfeng.dto.query.message.MsgConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.message.MsgConfigDTO;
import com.valdanix.envcloud.xinfeng.mapper.message.MsgConfigMapper;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgConfigService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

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
        // This resolves to the inherited entity save, and getId then returns the id the insert
        // assigned or the id copied from the DTO.
        this.save(msgConfig);
        return msgConfig.getId();
    }

    @Override
    @Transactional
    public String update(MsgConfigDTO dto) {
        MsgConfig msgConfig = new MsgConfig();
        BeanUtils.copyProperties(dto, msgConfig);
        // The row to update is chosen by the id copied from the DTO.
        this.updateById(msgConfig);
        return msgConfig.getId();
    }

    @Override
    @Transactional
    public void deleteById(Collection<String> ids) {
        // A null or empty collection returns without touching the database.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        this.removeByIds(ids);
    }

    @Override
    public MsgConfigDTO getById(String id) {
        return getDto(this.getBaseMapper().selectById(id));
    }

    @Override
    public List<MsgConfigDTO> list(MsgConfigQueryDTO dto) {
        return this.list(queryWrapper(dto)).stream().map(this::getDto).collect(Collectors.toList());
    }

    @Override
    public IPage<MsgConfigDTO> page(MsgConfigQueryDTO dto) {
        // Page numbering and size come straight from the DTO, and each record is converted to a
        // DTO.
        return this.page(new Page<>(dto.getCurrent(), dto.getSize()), queryWrapper(dto)).convert(this::getDto);
    }

    private LambdaQueryWrapper<MsgConfig> queryWrapper(MsgConfigQueryDTO dto) {
        // An empty tenant id drops the filter, so every tenant's rows are returned.
        return new LambdaQueryWrapper<MsgConfig>()
                .eq(StrUtil.isNotEmpty(dto.getTenantId()), MsgConfig::getTenantId, dto.getTenantId())
                .orderByDesc(MsgConfig::getId);
    }

    private MsgConfigDTO getDto(MsgConfig msgConfig) {
        // Lets getById return null for an unknown id.
        if (msgConfig == null) {
            return null;
        }
        MsgConfigDTO dto = new MsgConfigDTO();
        BeanUtils.copyProperties(msgConfig, dto);
        return dto;
    }
}
