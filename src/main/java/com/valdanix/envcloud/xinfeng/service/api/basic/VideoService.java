/*
 * Video-management service on MyBatis-Plus with DTO save and update returning a String, bulk
 * delete by id, and lookup, list and page by query.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.Video;
import com.valdanix.envcloud.xinfeng.dto.query.basic.VideoQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.VideoDTO;

import java.util.Collection;
import java.util.List;

/**
 * 视频管理表出层
 *
 */
public interface VideoService extends IService<Video> {

    String save(VideoDTO dto);

    String update(VideoDTO dto);

    void deleteById(Collection<String> ids);

    /**
     * Overloads the inherited getById, so a String id selects this DTO version.
     */
    VideoDTO getById(String id);

    List<VideoDTO> list(VideoQueryDTO query);

    IPage<VideoDTO> page(VideoQueryDTO page);
}
