package com.valdanix.envcloud.xinfeng.service.api;

import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public interface IEhcacheDemoService {
    @CacheEvict(cacheNames = "SAMPLE_TEST1", key="#tenantId")
    void update(String name, String tenantId);

    @Cacheable(cacheNames = "SAMPLE_TEST1", key="#tenantId")
    String get(String name);

    @CacheEvict(cacheNames = "SAMPLE_TEST2", key="#tenantId")
    void updateList(String name, List<DictDataDTO> dictDataList);

    @Cacheable(cacheNames = "SAMPLE_TEST2", key="#tenantId")
    List<DictDataDTO> getList(String name);
}
