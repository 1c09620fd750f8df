/*
 * Manages device records on MyBatis-Plus. save and update validate a DTO, copy it onto the entity,
 * join attachment ids into one comma-separated column and build a JTS geometry from the submitted
 * coordinates. getDto does the reverse, adding a WGS84 geometry, enum display names, the related
 * point, line or facility name and the open-warning state. getById, list and page all pass through
 * getDto, and deviceSearch regroups list results by monitor system and then by device type.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceSearchQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceSearchDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceTypeNameDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.enums.GisCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceRelationEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.mapper.basic.BasicDeviceMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;
import com.valdanix.envcloud.xinfeng.util.GisSpaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 设备基础信息表 服务实现类
 * </p>
 */
@Service
public class BasicDeviceServiceImpl extends
        ServiceImpl<BasicDeviceMapper, BasicDevice> implements BasicDeviceService {

    /**
     * Supplies the custom getById, list, page and updateDeviceOnline queries; the inherited
     * ServiceImpl methods do the plain insert, update and count.
     */
    @Resource
    private BasicDeviceMapper basicDeviceMapper;

    @Resource
    private IFileService fileService;

    @Resource
    private PointService pointService;

    @Resource
    private LineService lineService;

    @Resource
    private IJcssService iJcssService;

    @Resource
    private WarnRecordService warnRecordService;

    /**
     * Validation throws IllegalArgumentException on any missing, unknown or duplicate value before
     * anything is written; the id returned is read from the entity after the insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(BasicDeviceDTO dto) {
        //校验
        this.validate(dto);
        BasicDevice basicDevice = new BasicDevice();
        BeanUtils.copyProperties(dto, basicDevice);
        //文件
        setFileIds(dto, basicDevice);
        //空间
        if (!Objects.isNull(dto.getGeometryInfo())) {
            // The geometry type arrives as a numeric string, so a non-numeric value fails in
            // Integer.parseInt; the parsed key picks the GisCategoryEnum that GisSpaceUtils uses
            // to read the coordinates.
            Geometry location = GisSpaceUtils
                    .getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())),
                            dto.getGeometryInfo().getLngLats());
            basicDevice.setLocation(location);
        }
        this.save(basicDevice);
        return basicDevice.getId();
    }

    /**
     * Joins ids in list order, so ["a", "b"] becomes "a,b"; an empty or null list leaves fileIds
     * untouched.
     */
    private void setFileIds(BasicDeviceDTO dto, BasicDevice basicDevice) {
        if (CollUtil.isEmpty(dto.getFileIdList())) {
            return;
        }
        basicDevice.setFileIds(dto.getFileIdList().stream().collect(Collectors.joining(",")));
    }

    /**
     * exists must pass before validate: it needs a non-empty id that matches a stored device, and
     * validate then uses that id to leave the device out of its own duplicate checks.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(BasicDeviceDTO dto) {
        //是否存在
        this.exists(dto);
        this.validate(dto);
        BasicDevice basicDevice = new BasicDevice();
        BeanUtils.copyProperties(dto, basicDevice);
        //文件
        setFileIds(dto, basicDevice);
        //空间
        if (!Objects.isNull(dto.getGeometryInfo())) {
            Geometry location = GisSpaceUtils
                    .getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())),
                            dto.getGeometryInfo().getLngLats());
            basicDevice.setLocation(location);
        }
        this.updateById(basicDevice);
        return basicDevice.getId();
    }

    /**
     * Each id is read before deletion, so one unknown id raises IllegalArgumentException and the
     * transaction rolls back the deletions already made for earlier ids.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        for (String id : ids) {
            BasicDevice basicDevice = basicDeviceMapper.selectById(id);
            Assert.notNull(basicDevice, "未查询到删除数据！");
            basicDeviceMapper.deleteById(basicDevice.getId());
        }
    }

    @Override
    public BasicDeviceDTO getById(String id) {
        // Uses the mapper's own getById query rather than the inherited selectById, and returns
        // null when nothing is found.
        BasicDevice basicDevice = basicDeviceMapper.getById(id);
        if (Objects.isNull(basicDevice)) {
            return null;
        }
        return this.getDto(basicDevice);
    }

    @Override
    public List<BasicDeviceDTO> list(DeviceQueryDTO dto) {
        List<BasicDevice> list = basicDeviceMapper.list(dto);
        if (CollUtil.isEmpty(list)) {
            // Returns null rather than an empty list when nothing matches, which deviceSearch
            // checks for.
            return null;
        }
        return list.stream().map(this::getDto).
                collect(Collectors.toList());
    }

    @Override
    public IPage<BasicDeviceDTO> page(DeviceQueryDTO dto) {
        // The result page takes the request's current page and size up front; when no records come
        // back it is returned without total, page count or records copied.
        IPage<BasicDeviceDTO> deviceDTOIPage = new Page<>(dto.getCurrent(), dto.getSize());
        IPage<BasicDevice> page = basicDeviceMapper.page(new Page<>(dto.getCurrent()
                .intValue(), dto.getSize().intValue()), dto);
        if (CollUtil.isEmpty(page.getRecords())) {
            return deviceDTOIPage;
        }
        // Each record goes through getDto, which runs file, relation and warning lookups per row.
        deviceDTOIPage.setTotal(page.getTotal());
        deviceDTOIPage.setPages(page.getPages());
        deviceDTOIPage.setSize(page.getSize());
        deviceDTOIPage.setRecords(page.getRecords().stream().map(this::getDto).
                collect(Collectors.toList()));
        return deviceDTOIPage;
    }

    @Override
    public List<DeviceSearchDTO> deviceSearch(DeviceSearchQueryDTO dto) {
        List<DeviceSearchDTO> res = new ArrayList<>();
        List<BasicDeviceDTO> deviceDTOS = new ArrayList<>();
        // Every query runs with the search name written over its own name, and results are
        // concatenated without removing devices that more than one query returns.
        if (CollUtil.isNotEmpty(dto.getDeviceList())) {
            for (DeviceQueryDTO queryDTO : dto.getDeviceList()) {
                queryDTO.setName(dto.getName());
                List<BasicDeviceDTO> list = list(queryDTO);
                if (CollUtil.isNotEmpty(list)) {
                    deviceDTOS.addAll(list);
                }
            }
        }
        // Collectors.groupingBy rejects null keys, so each listed device needs a monitor system
        // here and a type below; validate requires both. For example, two system-1 devices with
        // types 2 and 3 give one entry holding two type groups.
        Map<Integer, List<BasicDeviceDTO>> monitorSystemMap = deviceDTOS.stream()
                .collect(Collectors.groupingBy(BasicDeviceDTO::getMonitorSystem));
        if (CollUtil.isNotEmpty(monitorSystemMap)) {
            for (Map.Entry<Integer, List<BasicDeviceDTO>> entry : monitorSystemMap.entrySet()) {
                List<DeviceTypeNameDTO> deviceTypeList = new ArrayList<>();
                DeviceSearchDTO searchDTO = new DeviceSearchDTO();
                // The grouping maps keep no order, so systems and types come out in no fixed
                // order.
                searchDTO.setMonitorSystemName(IBaseEnum.fromValue(MonitorSystemEnum.class, entry.getKey()).getValue());
                Map<Integer, List<BasicDeviceDTO>> deviceTypeMap = entry.getValue().stream()
                        .collect(Collectors.groupingBy(BasicDeviceDTO::getType));
                for (Map.Entry<Integer, List<BasicDeviceDTO>> listEntry : deviceTypeMap.entrySet()) {
                    DeviceTypeNameDTO nameDTO = new DeviceTypeNameDTO();
                    nameDTO.setDeviceTypeName(IBaseEnum.fromValue(DeviceTypeEnum.class, listEntry.getKey()).getValue());
                    nameDTO.setDeviceList(listEntry.getValue());
                    deviceTypeList.add(nameDTO);
                }
                searchDTO.setDeviceTypeList(deviceTypeList);
                res.add(searchDTO);
            }
        }
        return res;
    }

	@Override
	@Transactional
	public Boolean updateDeviceOnline(List<String> ids, boolean online) {
		// An empty or null list returns FALSE without touching the database; otherwise TRUE is
		// returned whatever the mapper changed.
		if (CollUtil.isEmpty(ids)) {
			return Boolean.FALSE;
		}
		basicDeviceMapper.updateDeviceOnline(ids, online);
		return Boolean.TRUE;
	}
    
    private BasicDeviceDTO getDto(BasicDevice basicDevice) {
        BasicDeviceDTO dto = new BasicDeviceDTO();
        BeanUtils.copyProperties(basicDevice, dto);
        //空间数据
        if (Objects.nonNull(basicDevice.getLocation())) {
            // Stored geometry is converted with the coordinate system fixed to WGS84.
            GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", basicDevice.getLocation());
            dto.setGeometryInfo(geometryInfoDTO);
        }
        //类型
        dto.setTypeName(IBaseEnum.fromValue(DeviceTypeEnum.class, dto.getType()).getValue());
        dto.setRelationTypeName(IBaseEnum.fromValue(DeviceRelationEnum.class, dto.getRelationType()).getValue());
        if (dto.getMonitorSystem() != null) {
            dto.setMonitorSystemName(IBaseEnum.fromValue(MonitorSystemEnum.class, dto.getMonitorSystem()).getValue());
        }
        if (StrUtil.isNotEmpty(basicDevice.getFileIds())) {
            // Splitting into a HashSet drops duplicates and order, so "a,b,a" becomes {a, b}.
            dto.setFileIdList(new HashSet<>(Arrays.asList(basicDevice.getFileIds().split(","))));
        }
        dto.setFileDTOList(fileService.getByIds(dto.getFileIdList()));
        // Relation types other than point and line are looked up as facilities through the JCSS
        // service by tenant and relation id; a missing related object leaves relationName null.
        if (DeviceRelationEnum.POINT.getKey() == dto.getRelationType()) {
            PointDTO pointDTO = pointService.getById(dto.getRelationId());
            dto.setRelationName(pointDTO == null ? null : pointDTO.getCode());
        } else if (DeviceRelationEnum.LINE.getKey() == dto.getRelationType()) {
            LineDTO lineDTO = lineService.getById(dto.getRelationId());
            dto.setRelationName(lineDTO == null ? null : lineDTO.getName());
        } else {
            FacilityDTO facilityDTO = iJcssService.get(dto.getTenantId(), dto.getRelationId());
            dto.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
        }

        //监测因子异常状态
        List<WarnRecord> warnRecords = warnRecordService.list(new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getDeviceId, basicDevice.getId()).isNull(WarnRecord::getEndTime));
        if(CollUtil.isNotEmpty(warnRecords)){
            dto.setWarnState(1);
            List<WarnRecord> records = warnRecords.stream().filter(a -> a.getWarnFactor().equals(MonitorFactorEnum.WATERLOG_DEPTH.getValue())).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(records)){
                dto.setWarnContent(records.get(0).getWarnContent());
            }
        }
        return dto;
    }

    /**
     * Throws IllegalArgumentException for a blank id or an id with no stored device.
     */
    private void exists(BasicDeviceDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "id为空");
        BasicDevice basicDevice = basicDeviceMapper.getById(dto.getId());
        Assert.isTrue(Objects.nonNull(basicDevice), "查不到该设备");
    }

    /**
     * Checks run in order and stop at the first failure, and codes and names must be unique within
     * one monitor system. For example, a new device with code D1 in system 2, where another
     * system-2 device already has D1, gets codeCount 1 and fails as a duplicate code.
     */
    private void validate(BasicDeviceDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCode()), "编码为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getName()), "名称为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getRelationId()), "关联id为空");
        Assert.isTrue(null != dto.getType(), "设备类型为空");
        Assert.isTrue(null != dto.getRelationType(), "关联对象类型为空");
        Assert.isTrue(null != dto.getMonitorSystem(), "所属监测系统为空");
        Assert.isTrue(IBaseEnum.containsValue(DeviceTypeEnum.class, dto.getType()), "设备类型错误");
        Assert.isTrue(IBaseEnum.containsValue(DeviceRelationEnum.class, dto.getRelationType()), "关联对象类型错误");
        Assert.isTrue(IBaseEnum.containsValue(MonitorSystemEnum.class, dto.getMonitorSystem()), "所属监测系统错误");
        LambdaQueryWrapper<BasicDevice> codeWrapper = new LambdaQueryWrapper<>();
        LambdaQueryWrapper<BasicDevice> nameWrapper = new LambdaQueryWrapper<>();
        if (dto.getMonitorSystem() != null) {
            codeWrapper.eq(BasicDevice::getMonitorSystem, dto.getMonitorSystem());
            nameWrapper.eq(BasicDevice::getMonitorSystem, dto.getMonitorSystem());
        }
        if (StrUtil.isEmpty(dto.getId())) {
            int codeCount = this.count(codeWrapper.eq(BasicDevice::getCode, dto.getCode()));
            int nameCount = this.count(nameWrapper.eq(BasicDevice::getName, dto.getName()));
            Assert.isTrue(codeCount == 0, "编码重复");
            Assert.isTrue(nameCount == 0, "名称重复");
        } else {
            // On update the device's own row is excluded, so keeping its current code or name is
            // not a duplicate.
            codeWrapper.ne(AbstractBasicInfoModel::getId, dto.getId());
            nameWrapper.ne(AbstractBasicInfoModel::getId, dto.getId());
            int codeCount = this.count(codeWrapper.eq(BasicDevice::getCode, dto.getCode()));
            int nameCount = this.count(nameWrapper.eq(BasicDevice::getName, dto.getName()));
            Assert.isTrue(codeCount == 0, "编码重复");
            Assert.isTrue(nameCount == 0, "名称重复");
        }
        // At most three attachment ids are accepted, and an absent list passes.
        if (CollUtil.isNotEmpty(dto.getFileIdList())) {
            Assert.isTrue(dto.getFileIdList().size() <= 3, "照片不应超过3张");
        }
    }
}
