/*
 * Keeps per-tenant data in memory in two process-wide concurrent maps, one holding a single string
 * and one holding a list of dictionary entries. Each update method logs, then overwrites the entry
 * for the tenant id. The matching get method logs, then returns that entry, or null if none was
 * stored.
 */
package com.valdanix.envcloud.xinfeng.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;
import com.valdanix.envcloud.xinfeng.service.api.IEhcacheDemoService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * EhcacheDemoService
 */
@Component
public class EhcacheDemoServiceImpl implements IEhcacheDemoService {

	private static final Logger log = LoggerFactory.getLogger(EhcacheDemoServiceImpl.class);

	/**
	 * Static, so every instance shares the same data for the life of the JVM; Guava's concurrent
	 * map rejects null keys and values, so a null tenant id or value throws.
	 */
	private static final Map<String, String> DB1 = Maps.newConcurrentMap();

	private static final Map<String, List<DictDataDTO>> DB2 = Maps.newConcurrentMap();

	@Override
	public void update(String tenantId, String value) {
		log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
		DB1.put(tenantId, value);
	}

	@Override
	public String get(String tenantId) {
		log.info("EhcacheDemoService：查询数据，key={}", tenantId);
		return DB1.get(tenantId);
	}

	@Override
	public void updateList(String tenantId, List<DictDataDTO> value) {
		log.info("EhcacheDemoService：更新数据，key={},value={}", tenantId, value);
		// Stores the caller's list reference itself, so later changes to that list are seen by
		// getList.
		DB2.put(tenantId, value);
	}

	@Override
	public List<DictDataDTO> getList(String tenantId) {
		log.info("EhcacheDemoService：查询数据，key={}", tenantId);
		return DB2.get(tenantId);
	}
}
