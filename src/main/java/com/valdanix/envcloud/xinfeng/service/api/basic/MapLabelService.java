/*
 * Map-label service on MyBatis-Plus with DTO save and update returning a String. Its page returns
 * MapLabel entities rather than DTOs, unlike the other services here.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.MapLabel;
import com.valdanix.envcloud.xinfeng.dto.query.basic.MapLabelQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.MapLabelDTO;

/**
 * 地图标签表出层
 *
 */
public interface MapLabelService extends IService<MapLabel> {

    String save(MapLabelDTO dto);

    String update(MapLabelDTO dto);

    IPage<MapLabel> page(MapLabelQueryDTO page);
}
