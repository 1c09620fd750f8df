/*
 * Stores and reads video device records, checking required fields, enum codes and the uniqueness
 * of code and name before each write, and turning stored rows into response DTOs. On save and
 * update the DTO is copied into a Video entity: the file id list becomes one comma-joined string
 * and the geometry info becomes a JTS location. On reads the path runs in reverse through getDto.
 * getDto also fills display names from enums and resolves the relation name through a device
 * service or an external facility service. update must pass exists before validate, and both run
 * before any row is written.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.basic.Video;
import com.valdanix.envcloud.xinfeng.dto.query.basic.VideoQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.VideoDTO;
import com.valdanix.envcloud.xinfeng.enums.GisCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceManufacturerEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.DeviceOperatorEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.MonitorSystemEnum;
import com.valdanix.envcloud.xinfeng.enums.basic.VideoRelationEnum;
import com.valdanix.envcloud.xinfeng.mapper.basic.VideoMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.VideoService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.util.GisSpaceUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class VideoServiceImpl extends ServiceImpl<VideoMapper, Video> implements VideoService {
    @Resource
    private VideoMapper videoMapper;
    @Resource
    private IFileService fileService;
    @Resource
    private BasicDeviceService basicDeviceService;
    /**
     * Used only in getDto to look up the facility name for river relations, keyed by tenant and
     * relation id.
     */
    @Resource
    private IJcssService iJcssService;


    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(VideoDTO dto) {
        validate(dto);
        Video video = new Video();
        BeanUtils.copyProperties(dto, video);
        setFileIds(dto, video);
        if (!Objects.isNull(dto.getGeometryInfo())) {
            // The geometry type is a numeric string parsed to pick the GIS category, so a
            // non-numeric type throws NumberFormatException and the transaction rolls back before
            // anything is saved.
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())),
                    dto.getGeometryInfo().getLngLats());
            video.setLocation(location);
        }

        // Calls the inherited save(Video) overload, not this method, and the returned id is the
        // one present on the entity after the insert.
        this.save(video);
        return video.getId();
    }

    private void setFileIds(VideoDTO dto, Video video) {
        if (CollUtil.isEmpty(dto.getFileIdList())) {
            return;
        }
        // Joins the ids in iteration order, so ["a","b"] is stored as "a,b"; getDto splits it back
        // on the same comma.
        video.setFileIds(dto.getFileIdList().stream().collect(Collectors.joining(",")));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(VideoDTO dto) {
        // Checks that the id is present and the row exists before validating; validate then uses
        // the id to exclude this record from the duplicate checks.
        exists(dto);
        validate(dto);
        Video video = new Video();
        BeanUtils.copyProperties(dto, video);
        setFileIds(dto, video);
        if (!Objects.isNull(dto.getGeometryInfo())) {
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())),
                    dto.getGeometryInfo().getLngLats());
            video.setLocation(location);
        }

        // Updates by the id copied from the DTO, so exists has already confirmed that the target
        // row is there.
        this.updateById(video);
        return video.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // Each id is looked up before it is deleted. A missing id throws IllegalArgumentException,
        // and the transaction then rolls back the deletes already done for earlier ids in the same
        // call.
        for (String id : ids) {
            Video video = videoMapper.selectById(id);
            Assert.notNull(video, "未查询到删除数据！");
            videoMapper.deleteById(video.getId());

        }
    }

    @Override
    public VideoDTO getById(String id) {
        Video video = videoMapper.getById(id);
        if (Objects.isNull(video)) {
            return null;
        }
        return getDto(video);
    }

    @Override
    public List<VideoDTO> list(VideoQueryDTO dto) {
        List<Video> list = videoMapper.list(dto);
        if (CollUtil.isEmpty(list)) {
            // An empty result yields null rather than an empty list, so callers must handle null.
            return null;
        }
        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    @Override
    public IPage<VideoDTO> page(VideoQueryDTO dto) {
        IPage<VideoDTO> videoPage = new Page<VideoDTO>(dto.getCurrent(), dto.getSize());
        // The query runs on a separate Video page built from the same current and size. The DTO
        // page is kept apart so its records can be replaced with converted DTOs.
        IPage<Video> page = videoMapper.page(new Page(dto.getCurrent().intValue(), dto.getSize().intValue()), dto);
        if (CollUtil.isEmpty(page.getRecords())) {
            // When no records match, the returned page carries only current and size, with no
            // total copied over.
            return videoPage;
        }
        videoPage.setTotal(page.getTotal());
        videoPage.setPages(page.getPages());
        videoPage.setSize(page.getSize());

        videoPage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        return videoPage;
    }

    /**
     * Copies matching properties, then fills the fields whose names or types differ from the
     * entity: geometry, enum display names, the file id set, file details and the relation name.
     */
    private VideoDTO getDto(Video video) {
        VideoDTO dto = new VideoDTO();
        BeanUtils.copyProperties(video, dto);
        if (Objects.nonNull(video.getLocation())){
            // The stored location is rendered back into a geometry DTO tagged with the "wgs84"
            // coordinate system.
            GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", video.getLocation());
            dto.setGeometryInfo(geometryInfoDTO);
        }

        if (dto.getDeviceManufacturer() != null) {
            dto.setDeviceManufacturerName(IBaseEnum.fromValue(DeviceManufacturerEnum.class, dto.getDeviceManufacturer()).getValue());
        }

        if (dto.getOperator() != null) {
            dto.setOperatorName(IBaseEnum.fromValue(DeviceOperatorEnum.class, dto.getOperator()).getValue());
        }

        // Unlike the other enum names, this lookup has no null guard, since validate makes
        // relation type mandatory on every write.
        dto.setRelationTypeName(IBaseEnum.fromValue(VideoRelationEnum.class, dto.getRelationType()).getValue());

        if (dto.getMonitorSystem() != null) {
            dto.setMonitorSystemName(IBaseEnum.fromValue(MonitorSystemEnum.class, dto.getMonitorSystem()).getValue());
        }

        if (StrUtil.isNotEmpty(video.getFileIds())) {
            // Splitting into a HashSet drops duplicate ids and does not keep the stored order; for
            // example, "b,a,b" becomes the set {a, b}.
            dto.setFileIdList(new HashSet<>(Arrays.asList(video.getFileIds().split(","))));
        }

        dto.setFileDTOList(fileService.getByIds(dto.getFileIdList()));

        // Both of these relation types are devices held by basicDeviceService. A missing device
        // leaves relationName null instead of failing.
        if (VideoRelationEnum.YGS_NL.getKey() == dto.getRelationType() || VideoRelationEnum.YGS_PK.getKey() == dto.getRelationType()) {
            BasicDeviceDTO basicDeviceDTO = basicDeviceService.getById(dto.getRelationId());
            dto.setRelationName(basicDeviceDTO == null ? null : basicDeviceDTO.getName());
        }
        // River relations resolve through the facility service, scoped by the record's tenant.
        // Other relation types keep whatever relationName was copied from the entity.
        if (VideoRelationEnum.RIVER.getKey() == dto.getRelationType()) {
            FacilityDTO facilityDTO = iJcssService.get(dto.getTenantId(), dto.getRelationId());
            dto.setRelationName(facilityDTO == null ? null : facilityDTO.getName());
        }
        return dto;
    }

    private void exists(VideoDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "id为空");
        Video video = videoMapper.getById(dto.getId());
        Assert.isTrue(Objects.nonNull(video), "查不到该设备");
    }


    /**
     * Shared by save and update, so any rule added here applies to both paths.
     */
    private void validate(VideoDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCode()), "编码为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getName()), "名称为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getRelationId()), "关联id为空");
        Assert.isTrue(null != dto.getRelationType(), "关联对象类型为空");
        Assert.isTrue(null != dto.getMonitorSystem(), "所属监测系统为空");
        Assert.isTrue(IBaseEnum.containsValue(VideoRelationEnum.class, dto.getRelationType()), "关联对象类型错误");
        Assert.isTrue(IBaseEnum.containsValue(MonitorSystemEnum.class, dto.getMonitorSystem()), "所属监测系统错误");

        if (dto.getDeviceManufacturer() != null) {
            Assert.isTrue(IBaseEnum.containsValue(DeviceManufacturerEnum.class, dto.getDeviceManufacturer()), "设备厂商错误");
        }

        if (dto.getOperator() != null) {
            Assert.isTrue(IBaseEnum.containsValue(DeviceOperatorEnum.class, dto.getOperator()), "设备运营商错误");
        }

        // code and name must be unique within the same monitor system
        LambdaQueryWrapper<Video> codeWrapper = new LambdaQueryWrapper<>();
        // Code and name each get their own wrapper because eq conditions add up on a wrapper; one
        // shared wrapper would count only rows that match both code and name.
        LambdaQueryWrapper<Video> nameWrapper = new LambdaQueryWrapper<>();
        if (dto.getMonitorSystem() != null) {
            codeWrapper.eq(Video::getMonitorSystem, dto.getMonitorSystem());
            nameWrapper.eq(Video::getMonitorSystem, dto.getMonitorSystem());
        }
        // A new record has no id, so any row with the same code or name in that monitor system is
        // a conflict.
        if (StrUtil.isEmpty(dto.getId())) {
            int codeCount = this.count(codeWrapper.eq(Video::getCode, dto.getCode()));
            int nameCount = this.count(nameWrapper.eq(Video::getName, dto.getName()));
            Assert.isTrue(codeCount == 0, "编码重复");
            Assert.isTrue(nameCount == 0, "名称重复");
        } else {
            // On update the record's own row is excluded, so saving it with its code or name
            // unchanged gives a count of zero and passes.
            codeWrapper.ne(AbstractBasicInfoModel::getId, dto.getId());
            nameWrapper.ne(AbstractBasicInfoModel::getId, dto.getId());
            int codeCount = this.count(codeWrapper.eq(Video::getCode, dto.getCode()));
            int nameCount = this.count(nameWrapper.eq(Video::getName, dto.getName()));
            Assert.isTrue(codeCount == 0, "编码重复");
            Assert.isTrue(nameCount == 0, "名称重复");
        }

        if (CollUtil.isNotEmpty(dto.getFileIdList())) {
            // At most three file ids are allowed per video; four ids fail here, before setFileIds
            // joins them.
            Assert.isTrue(dto.getFileIdList().size() <= 3, "照片不应超过3张");
        }

    }
}
