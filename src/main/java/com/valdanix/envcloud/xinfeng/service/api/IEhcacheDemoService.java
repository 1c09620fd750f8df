/*
 * Pairs cached per-tenant getters with evicting writers over two Spring caches: a string in
 * SAMPLE_TEST1 and a dictionary list in SAMPLE_TEST2.
 */
package com.valdanix.envcloud.xinfeng.service.api;

import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;

import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public interface IEhcacheDemoService {
    /**
     * Eviction happens only after update returns normally, so the next get reloads.
     */
    @CacheEvict(cacheNames = "SAMPLE_TEST1", key="#tenantId")
    void update(String tenantId, String value);

    @Cacheable(cacheNames = "SAMPLE_TEST1", key="#tenantId")
    String get(String tenantId);

    @CacheEvict(cacheNames = "SAMPLE_TEST2", key="#tenantId")
    void updateList(String tenantId, List<DictDataDTO> value);

    @Cacheable(cacheNames = "SAMPLE_TEST2", key="#tenantId")
    List<DictDataDTO> getList(String tenantId);
}
