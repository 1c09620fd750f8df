/*
 * Creates, edits and pages map bookmarks. Save and update both run validate first: the name, both
 * coordinates and the status are required, and the name must be unique among stored labels, not
 * counting the label's own row when an id is present. Save records the creator's display name,
 * fetched from the user service, as addUser. Update copies the DTO onto a fresh entity without
 * userId. Page passes the query to a custom mapper method.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.basic.MapLabel;
import com.valdanix.envcloud.xinfeng.dto.query.basic.MapLabelQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.MapLabelDTO;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.basic.MapLabelMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.MapLabelService;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class MapLabelServiceImpl extends ServiceImpl<MapLabelMapper, MapLabel> implements MapLabelService {


    /**
     * Used only for the custom paged query.
     */
    @Resource
    private MapLabelMapper mapLabelMapper;

    @Resource
    private UmsManagerService umsManagerService;

    @Override
    @Transactional
    public String save(MapLabelDTO dto) {
        this.validate(dto);

        MapLabel mapLabel = new MapLabel();
        BeanUtils.copyProperties(dto, mapLabel);

        // 根据id查询名称，封装
        String userNameById = umsManagerService.getUserNameById(dto.getTenantId(), dto.getUserId());
        mapLabel.setAddUser(userNameById);
        this.save(mapLabel);
        // Returns the id found on the entity after the insert.
        return mapLabel.getId();
    }

    @Override
    @Transactional
    public String update(MapLabelDTO dto) {
        this.validate(dto);

        MapLabel mapLabel = new MapLabel();
        // 创建人及其用户id保持不变
        BeanUtils.copyProperties(dto, mapLabel, "userId");
        this.updateById(mapLabel);
        return mapLabel.getId();
    }

    @Override
    public IPage<MapLabel> page(MapLabelQueryDTO query) {
        // current and size go straight into a new Page, together with the rest of the query DTO as
        // filters.
        return mapLabelMapper
                .page(new Page(query.getCurrent(), query.getSize()), query);
    }

    private void validate(MapLabelDTO dto){
        Assert.isTrue(StrUtil.isNotEmpty(dto.getLabelName()), "书签名为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getX()), "经度为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getY()), "纬度为空");
        Assert.isTrue(dto.getStatus() != null, "状态为空");

        // 重复验证
        LambdaQueryWrapper<MapLabel> wrapper = new LambdaQueryWrapper<>();
        // A new label (no id) must not share a name with any stored label. An edit excludes its
        // own row, so keeping the same name passes.
        if (StrUtil.isEmpty(dto.getId())){
            int count = this.count(wrapper.eq(MapLabel::getLabelName, dto.getLabelName()));
            Assert.isTrue(count == 0, "书签名重复");
        }else{
            int count = this.count(wrapper
                    .eq(MapLabel::getLabelName, dto.getLabelName())
                    .ne(MapLabel::getId, dto.getId()));
            Assert.isTrue(count == 0, "书签名重复");
        }
    }
}
