/*
 * Lists the satellite records whose time lies between startTime and endTime, oldest first, pairing
 * each one with the picture file its pic id refers to.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.basic.SatelliteData;
import com.valdanix.envcloud.xinfeng.dto.response.basic.SatelliteDataDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.mapper.basic.SatelliteDataMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.SatelliteDataService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SatelliteDataServiceImpl extends ServiceImpl<SatelliteDataMapper, SatelliteData> implements SatelliteDataService {

    @Resource
    private SatelliteDataMapper satelliteDataMapper;
    @Resource
    private IFileService fileService;

    @Override
    public List<SatelliteDataDTO> satelliteDataList(String startTime, String endTime) {
        List<SatelliteDataDTO> dtoList = new ArrayList<>();
        // The bounds are strings compared against the time column; ge and lt make the start
        // inclusive and the end exclusive.
        List<SatelliteData> satelliteData = satelliteDataMapper.selectList(new LambdaQueryWrapper<SatelliteData>()
                .ge(SatelliteData::getTime, startTime)
                .lt(SatelliteData::getTime, endTime)
                .orderByAsc(SatelliteData::getTime));
        for (SatelliteData data : satelliteData) {
            SatelliteDataDTO dto = new SatelliteDataDTO();
            dtoList.add(dto);
            dto.setTime(data.getTime());
            // Each record costs one separate file lookup; when the id matches no file, the DTO
            // keeps only its time and pic stays unset.
            List<FileDTO> files = fileService.getByIds(Collections.singletonList(data.getPic()));
            if (CollUtil.isNotEmpty(files)) {
                dto.setPic(files.get(0));
            }
        }
        return dtoList;
    }
}
