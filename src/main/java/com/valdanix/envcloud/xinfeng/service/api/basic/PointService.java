/*
 * Pipe-point service on MyBatis-Plus offering DTO CRUD, a list and user-scoped paging, a
 * tenant-specific import template as a POI Workbook, and lookups by code and by name.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.Point;
import com.valdanix.envcloud.xinfeng.dto.query.basic.PointQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;

import java.util.Collection;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 管点资产管理表出层
 *
 */
public interface PointService extends IService<Point> {

    String save(PointDTO dto);

    String update(PointDTO dto);

    void deleteById(Collection<String> ids);

    PointDTO getById(String id);

    List<PointDTO> list(PointQueryDTO query);

    IPage<PointDTO> page(String userId,PointQueryDTO query);

    Workbook exportPointTemplate(String tenantId);

    /**
     * Code lookup yields a single point while name lookup yields a list; LineService has these the
     * other way round.
     */
    PointDTO getByCode(String code);

    List<PointDTO> getByName(String name);
}
