/*
 * Manages drainage well points with MyBatis-Plus. Save and update validate the DTO, copy it into a
 * new Point entity, join the attachment IDs, build the geometry and then persist, inside a
 * transaction that rolls back on any exception. Every read goes through getDto, which adds
 * geometry, enum display names, the division name and attachment details. Deleting a point, or
 * changing its code, is refused while a Line names that code as its start or end point. Also
 * builds an Excel import template whose dropdowns come from enums and from the tenant's divisions.
 * Failed checks raise IllegalArgumentException through Spring Assert.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.basic.Line;
import com.valdanix.envcloud.xinfeng.domain.basic.Point;
import com.valdanix.envcloud.xinfeng.dto.query.basic.PointQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.enums.AppendantEnum;
import com.valdanix.envcloud.xinfeng.enums.DataSourceEnum;
import com.valdanix.envcloud.xinfeng.enums.FeatureEnum;
import com.valdanix.envcloud.xinfeng.enums.GisCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.LineNetworkTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.WellTextureEnum;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.basic.PointMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.util.GisSpaceUtils;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.apache.poi.ss.usermodel.Workbook;
import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 雨污水井服务实现类
 *
 */
@Service
public class PointServiceImpl extends ServiceImpl<PointMapper, Point> implements PointService {

    /**
     * Custom mapper queries (getById, list, page, selectOne by code) as well as the base CRUD
     * methods.
     */
    @Resource
    private PointMapper pointMapper;

    /**
     * Supplies the tenant's division list for the template and the division names shown in getDto.
     */
    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private IFileService fileService;

    /**
     * Used to find lines whose start or end point equals a point's code.
     */
    @Resource
    private LineService lineService;

    /**
     * Supplies the user's data permission, which limits the rows page returns.
     */
    @Resource
    private IUmsService umsService;

    /**
     * 保存
     *
     * @param dto 管点数据
     * @return ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(PointDTO dto) {

        //校验
        this.validate(dto);

        // A fresh entity, so only what the DTO carries is stored.
        Point point = new Point();
        //拷贝属性
        BeanUtils.copyProperties(dto, point);


        //设置附件ID
        this.setFileIds(dto, point);

        //设置地理位置
        if (!Objects.isNull(dto.getGeometryInfo())) {
            // The geometry type string is parsed as an integer key into GisCategoryEnum, so a
            // non-numeric type throws NumberFormatException before anything is written.
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())), dto.getGeometryInfo().getLngLats());
            point.setLocation(location);
        }
        // Resolves to the inherited save(Point) rather than this method, because the argument is a
        // Point; the insert fills in the id that is returned.
        this.save(point);
        return point.getId();
    }

    /**
     * 设置附件ID
     *
     * @param dto 管点数据
     * @param point 管点
     */
    private void setFileIds(PointDTO dto, Point point) {
        // A null or empty list leaves fileIds as BeanUtils copied it from the DTO.
        if (CollUtil.isEmpty(dto.getFileIdList())) {
            return;
        }
        // Stored as one comma-joined string, e.g. ["a","b"] becomes "a,b"; getDto splits it back.
        point.setFileIds(dto.getFileIdList().stream().collect(Collectors.joining(",")));
    }

    /**
     * 更新点
     *
     * @param dto 管点数据
     * @return ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(PointDTO dto) {
        //校验是否存在
        exists(dto);
        //校验
        this.validate(dto);

        //查询原始信息
        Point oldPoint = pointMapper.selectById(dto.getId());

        //查询关联管线
        List<Line> list = lineService.list(new LambdaQueryWrapper<Line>()
                .and(condition -> condition.eq(Line::getStartPoint, oldPoint.getCode()).or().eq(Line::getEndPoint, oldPoint.getCode())));

        // The code may change only when no line references the old code, e.g. old code W1 with a
        // line starting at W1 and new code W2 fails; keeping the same code always passes.
        Assert.isTrue(oldPoint.getCode().equals(dto.getCode()) || !CollUtil.isNotEmpty(list), oldPoint.getCode() + "已存在关联管线，不能修改编号！");

        // The entity is rebuilt from the DTO rather than from oldPoint, which is used only for its
        // code.
        Point point = new Point();
        //拷贝属性
        BeanUtils.copyProperties(dto, point);

        //设置附件ID
        this.setFileIds(dto, point);

        //设置地理位置
        if (!Objects.isNull(dto.getGeometryInfo())) {
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())), dto.getGeometryInfo().getLngLats());
            point.setLocation(location);
        }
        // Keyed on the DTO id, which exists() has already confirmed.
        this.updateById(point);
        return point.getId();
    }

    /**
     * 删除点(校验管线起始点、结束点是否关联该点)
     *
     * @param ids 管点数据ID集合
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        // A null or empty collection does nothing.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // Points are checked and deleted one at a time; a failed check later in the loop throws,
        // and the transaction rolls back the deletes already made.
        for (String id : ids) {
            Point point = pointMapper.selectById(id);

            // One unknown id aborts the whole batch.
            Assert.notNull(point,"未查询到删除数据！");

            //查询关联管线
            List<Line> list = lineService.list(new LambdaQueryWrapper<Line>()
                    .and(condition -> condition.eq(Line::getStartPoint, point.getCode()).or().eq(Line::getEndPoint, point.getCode())));

            Assert.isTrue(CollUtil.isEmpty(list), point.getCode() + "已存在关联管线!");

            pointMapper.deleteById(point.getId());
        }
    }

    /**
     * 根据ID查询
     *
     * @param id ID
     * @return 点信息
     */
    @Override
    public PointDTO getById(String id) {
        // Uses the mapper's custom getById, not the base selectById; returns null when nothing is
        // found.
        Point point = pointMapper.getById(id);
        if (Objects.isNull(point)) {
            return null;
        }

        return getDto(point);
    }

    /**
     * 条件查询
     *
     * @param query 查询条件
     * @return 点集合
     */
    @Override
    public List<PointDTO> list(PointQueryDTO query) {
        // Returns null rather than an empty list when nothing matches, so callers must handle
        // null.
        List<Point> list = pointMapper.list(query);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    @Override
    public IPage<PointDTO> page(String userId, PointQueryDTO query) {
        // Stays empty when the user has no permission record or no divisions; the set is passed to
        // the mapper query as it is.
        Set<String> permissionDivisionIds = new HashSet<>();
        UserDataPermissionVO permission = umsService.getDataPermission(userId);
        if (null != permission && CollUtil.isNotEmpty(permission.getDivisionIds())) {
            permissionDivisionIds.addAll(permission.getDivisionIds());
        }
        // Built with the requested current page and size, so an empty result still echoes them
        // with a total of zero.
        IPage<PointDTO> pointPage = new Page<>(query.getCurrent(), query.getSize());
        // The current page and size are converted with intValue for the query page.
        IPage<Point> page = pointMapper.page(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), query, permissionDivisionIds);
        if (CollUtil.isEmpty(page.getRecords())) {
            return pointPage;
        }
        // Paging metadata is copied from the mapper result, and records are converted through
        // getDto.
        pointPage.setTotal(page.getTotal());
        pointPage.setPages(page.getPages());
        pointPage.setSize(page.getSize());
        pointPage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        return pointPage;
    }

    /**
     * 导出管点模板
     *
     * @param tenantId 租户ID
     * @return 管点excel
     */
    @Override
    public Workbook exportPointTemplate(String tenantId) {
        // A null title and an empty data list give a sheet named 管点导入模板 that holds only the header
        // row from the PointDTO annotations.
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(null, "管点导入模板"),
                PointDTO.class, Lists.newArrayList());

        HashMap<Integer, String[]> downMap = Maps.newHashMap();
        // Fills downMap with column-index dropdowns and applies the default column style;
        // ExcelHelper.selectList consumes the map afterwards.
        modifyWorkbook(workbook, downMap);
        // The names of the tenant's divisions become the dropdown behind the named list areaList.
        String[] areas = umsManagerService.divisionsByTenantId(tenantId).stream().map(DivisionDTO::getName).toArray(String[]::new);
        ExcelHelper.selectListMore("areaList", 1, workbook, 3, 3, areas);

        ExcelHelper.selectList(workbook, downMap);

        return workbook;
    }

    /**
     * 根据编号查询管点
     *
     * @param code 编号
     * @return 管点信息
     */
    @Override
    public PointDTO getByCode(String code) {
        // Looks the point up by its exact code through the custom mapper method; null when absent.
        Point point = pointMapper.selectOne(code);
        if (Objects.isNull(point)) {
            return null;
        }
        return getDto(point);
    }

    /**
     * 根据编号模糊查询管点
     *
     * @param name 名称
     * @return 管点集合
     */
    @Override
    public List<PointDTO> getByName(String name) {
        // A null or empty name returns null without querying.
        if (StrUtil.isEmpty(name)) {
            return null;
        }
        LambdaQueryWrapper<Point> wrapper = new LambdaQueryWrapper();
        // Matches points whose code contains the given text, so despite the parameter name the
        // search is on code.
        wrapper.like(Point::getCode, name);
        List<Point> points = pointMapper.selectList(wrapper);
        if (CollUtil.isEmpty(points)) {
            return null;
        }
        return points.stream().map(point -> getDto(point)).collect(Collectors.toList());
    }

    /**
     * 修改Excel
     *
     * @param workbook excel
     * @param downMap  下拉
     */
    private void modifyWorkbook(Workbook workbook, HashMap<Integer, String[]> downMap) {
        // The keys are column indexes into the template (2, 8, 9, 13, 15), each mapped to the
        // display values of its enum; they must match the column order of PointDTO's export
        // fields.
        downMap.put(2, Arrays.stream(LineNetworkTypeEnum.values()).map(LineNetworkTypeEnum::getValue).toArray(String[]::new));
        downMap.put(8, Arrays.stream(FeatureEnum.values()).map(FeatureEnum::getValue).toArray(String[]::new));
        downMap.put(9, Arrays.stream(AppendantEnum.values()).map(AppendantEnum::getValue).toArray(String[]::new));
        downMap.put(13, Arrays.stream(DataSourceEnum.values()).map(DataSourceEnum::getValue).toArray(String[]::new));
        downMap.put(15, Arrays.stream(WellTextureEnum.values()).map(WellTextureEnum::getValue).toArray(String[]::new));
        ExcelHelper.setDefaultColumnStyle(workbook, new Integer[]{0,27});
    }

    /**
     * 转换dto
     * 把实体管点--->dto管点
     *
     * @param point 管点实体
     * @return dto管点
     */
    private PointDTO getDto(Point point) {
        PointDTO dto = new PointDTO();
        BeanUtils.copyProperties(point, dto);
        // Geometry is converted into GeometryInfoDTO form with the wgs84 system.
        if (Objects.nonNull(point.getLocation())) {
            GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", point.getLocation());
            dto.setGeometryInfo(geometryInfoDTO);
        }

        if(null != dto.getNetworkType()){
            // Each stored code is resolved to its enum through IBaseEnum.fromValue, and that
            // enum's display value fills the matching name field; null codes are skipped.
            dto.setNetworkTypeName(IBaseEnum.fromValue(LineNetworkTypeEnum.class, dto.getNetworkType()).getValue());
        }

        if(null != dto.getFeature()){
            dto.setFeatureName(IBaseEnum.fromValue(FeatureEnum.class, dto.getFeature()).getValue());
        }
        if(null != dto.getAppendant()){
            dto.setAppendantName(IBaseEnum.fromValue(AppendantEnum.class, dto.getAppendant()).getValue());
        }

        if(null != dto.getDataSource()){
            dto.setDataSourceName(IBaseEnum.fromValue(DataSourceEnum.class, dto.getDataSource()).getValue());
        }

        if(null != dto.getWellTexture()){
            dto.setWellTextureName(IBaseEnum.fromValue(WellTextureEnum.class, dto.getWellTexture()).getValue());
        }


        if(StrUtil.isNotEmpty(dto.getDivisionId())){
            // The lookup uses the entity's tenant together with the division id.
            String divisionNameById = umsManagerService.getDivisionNameById(point.getTenantId(), dto.getDivisionId());
            dto.setStreetsName(divisionNameById);
        }

        if (StrUtil.isNotEmpty(dto.getFileIds())) {
            // Splitting "a,b,a" yields the set {a, b}, so duplicates and order are lost.
            dto.setFileIdList(new HashSet<>(Arrays.asList(dto.getFileIds().split(","))));
        }
        // Attachment details are loaded for whatever id set is present, including when none was
        // stored.
        dto.setFileDTOList(fileService.getByIds(dto.getFileIdList()));

        return dto;
    }

    /**
     * 校验管点，物探点号，管点网类型不可为空 物探点号不能重复
     *
     * @param dto 管点数据
     */
    private void validate(PointDTO dto) {
        // Code and network type are required before the uniqueness check.
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCode()), "物探点号为空");
        Assert.isTrue(dto.getNetworkType() != null, "排水管网类型为空");
        LambdaQueryWrapper<Point> wrapper = new LambdaQueryWrapper<>();
        // With no id, as on create, any row with the same code fails; with an id, rows other than
        // itself are counted, e.g. updating id 5 with code W1 held only by id 5 passes.
        if (StrUtil.isEmpty(dto.getId())) {
            int count = this.count(wrapper.eq(Point::getCode, dto.getCode()));
            Assert.isTrue(count == 0, "物探点号重复");
        } else {
            int count = this.count(wrapper.eq(Point::getCode, dto.getCode()).ne(AbstractBasicInfoModel::getId, dto.getId()));
            Assert.isTrue(count == 0, "物探点号重复");
        }
    }

    /**
     * 根据ID，查询修改的点是否存在
     *
     * @param dto 点数据
     */
    private void exists(PointDTO dto) {
        // In update this runs before validate, so a missing id fails with "id为空" before the
        // uniqueness query.
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "id为空");
        Point point = pointMapper.getById(dto.getId());
        Assert.isTrue(Objects.nonNull(point), "查不到该窨井");
    }
}
