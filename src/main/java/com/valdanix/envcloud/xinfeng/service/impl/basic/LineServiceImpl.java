/*
 * Keeps pipe line records and runs network analyses over them and their point records. Save and
 * update first check the input and set the line name to "startPoint_endPoint". Later steps rely on
 * that name format: they split it on "_" to find end points and join point codes back into line
 * names. Reads build display objects through getDto, which adds enum labels, geometry and the
 * division name. The analyses cover a connection path between two lines, upstream and downstream
 * tracing by flow direction, cross-section and clearance distances, an end-depth view and length
 * and count statistics. They load lines and points through the two mappers and measure with a
 * haversine helper that returns kilometres, which callers scale to metres.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.basic.Line;
import com.valdanix.envcloud.xinfeng.domain.basic.Point;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DataStatisticsQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.LineQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.InterSurfaceLineDTO;
import com.valdanix.envcloud.xinfeng.dto.request.InterSurfaceReqDTO;
import com.valdanix.envcloud.xinfeng.dto.request.LevelIntervalReqDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataStatisticsDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DrainWaterPropertyDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.GeometryInfoDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePageDto;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePortrayalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointPortrayalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.Adjacent;
import com.valdanix.envcloud.xinfeng.dto.response.gis.ConcatDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.Graph;
import com.valdanix.envcloud.xinfeng.dto.response.gis.IdNameDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.InterSurfaceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.LevelIntervalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.LineCrossDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.LineInDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.SurfaceDTO;
import com.valdanix.envcloud.xinfeng.enums.AppendantEnum;
import com.valdanix.envcloud.xinfeng.enums.DataSourceEnum;
import com.valdanix.envcloud.xinfeng.enums.FeatureEnum;
import com.valdanix.envcloud.xinfeng.enums.GisCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.LineCarrierNatureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineDirectionEnum;
import com.valdanix.envcloud.xinfeng.enums.LineLayWayEnum;
import com.valdanix.envcloud.xinfeng.enums.LineNetworkTypeEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTextureEnum;
import com.valdanix.envcloud.xinfeng.enums.LineTypeEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.basic.LineMapper;
import com.valdanix.envcloud.xinfeng.mapper.basic.PointMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.util.GisCheckUtils;
import com.valdanix.envcloud.xinfeng.util.GisSpaceUtils;
import com.valdanix.envcloud.xinfeng.util.LatLon;
import com.valdanix.envcloud.xinfeng.util.SegmentLatLon;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 管线
 */
@Service
public class LineServiceImpl extends ServiceImpl<LineMapper, Line> implements LineService {

    /**
     * Earth radius in kilometres, so getDistance returns kilometres, and callers multiply by 1000
     * where they want metres.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Line persistence, used alongside the inherited ServiceImpl helpers (save, list, count,
     * updateById), which work on the same table.
     */
    @Resource
    private LineMapper lineMapper;
    /**
     * Supplies division names, both for the template dropdown and for the division name shown on
     * each line.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Source of the per-user data permission that limits which divisions page returns.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Point persistence, used to resolve the point codes at line ends and for point counts.
     */
    @Resource
    private PointMapper pointMapper;

    /**
     * Creates a line and returns the id read back from the entity after the insert; the whole call
     * runs in one transaction that rolls back on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(LineDTO dto) {
        // Must run before the copy: validate writes the derived name into dto, and copyProperties
        // then carries that name onto the entity; it also rejects a name that is already taken.
        validate(dto);

        Line line = new Line();
        BeanUtils.copyProperties(dto, line);

        // Geometry is optional; when present, its type string must parse as an integer that
        // GisCategoryEnum.findByKey accepts, otherwise parseInt throws and nothing is saved.
        if (!Objects.isNull(dto.getGeometryInfo())) {
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())), dto.getGeometryInfo().getLngLats());
            line.setLocation(location);
        }

        save(line);
        return line.getId();
    }

    /**
     * Overwrites an existing line with the DTO's fields and rebuilds its geometry if one is given;
     * returns the same id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(LineDTO dto) {
        // exists runs first, so a missing id or unknown row fails before the name check; validate
        // then excludes this id when looking for duplicates.
        exists(dto);
        validate(dto);

        Line line = new Line();
        BeanUtils.copyProperties(dto, line);
        if (!Objects.isNull(dto.getGeometryInfo())){
            Geometry location=GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByKey(Integer.parseInt(dto.getGeometryInfo().getType())),dto.getGeometryInfo().getLngLats());
            line.setLocation(location);
        }
        updateById(line);
        return line.getId();
    }

    /**
     * Deletes each id in turn; an empty or null collection is a no-op.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        for (String id : ids) {
            Line line = lineMapper.selectById(id);
            // Any id with no row throws here, and because of the transaction the deletes already
            // done in this call are rolled back, so either all ids go or none do.
            Assert.notNull(line, "未查询到删除数据！");
            lineMapper.deleteById(line.getId());
        }
    }

    /**
     * Returns null rather than an empty DTO when no row matches.
     */
    @Override
    public LineDTO getById(String id) {
        Line line = lineMapper.getById(id);
        if (Objects.isNull(line)) {
            return null;
        }
        return getDto(line);
    }

    /**
     * Returns null, not an empty list, when nothing matches; callers such as upstreamSource wrap
     * it with emptyIfNull for that reason.
     */
    @Override
    public List<LineDTO> list(LineQueryDTO query) {
        List<Line> list = lineMapper.list(query);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    /**
     * Pages lines visible to userId and also reports their total length.
     */
    @Override
    public LinePageDto<LineDTO> page(String userId, LineQueryDTO query) {
        // Stays empty when the user has no permission record or no divisions; the empty set is
        // still passed to both mapper queries.
        Set<String> permissionDivisionIds = new HashSet<>();
        UserDataPermissionVO permission = umsService.getDataPermission(userId);
        if (null != permission && CollUtil.isNotEmpty(permission.getDivisionIds())) {
            permissionDivisionIds.addAll(permission.getDivisionIds());
        }
        LinePageDto<LineDTO> lineDTOIPage = new LinePageDto<>(query.getCurrent(), query.getSize());
        LinePageDto<Line> page = lineMapper.page(new LinePageDto<>(query.getCurrent().intValue(), query.getSize().intValue()), query, permissionDivisionIds);
        // On an empty page the result keeps only current and size, with no total or length, and
        // the length query is skipped.
        if (CollUtil.isEmpty(page.getRecords())) {
            return lineDTOIPage;
        }
        // Length comes from a separate query with the same filters, so it covers all matching
        // lines, not just this page.
        double length = lineMapper.getLength(query, permissionDivisionIds);
        // Divides by 1000 and rounds half-up to two places, e.g. 12345.678 becomes 12.35.
        lineDTOIPage.setLineLength(BigDecimal.valueOf(length / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        lineDTOIPage.setTotal(page.getTotal());
        lineDTOIPage.setPages(page.getPages());
        lineDTOIPage.setSize(page.getSize());

        lineDTOIPage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        return lineDTOIPage;
    }

    /**
     * Builds an empty import workbook whose headers come from LineDTO, then adds dropdown lists to
     * it.
     */
    @Override
    public Workbook exportLineTemplate(String tenantId) {
        // An empty data list gives a sheet with only the header row.
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(null, "管线导入模板"), LineDTO.class, Lists.newArrayList());

        HashMap<Integer, String[]> downMap = Maps.newHashMap();
        // modifyWorkbook fills downMap, so it must run before ExcelHelper.selectList reads that
        // map.
        modifyWorkbook(workbook, downMap);

        // Dropdown options for the division column are the names of the tenant's divisions, in the
        // order umsManagerService returns them.
        String[] areas = umsManagerService.divisionsByTenantId(tenantId).stream()
                .map(DivisionDTO::getName)
                .toArray(String[]::new);
        ExcelHelper.selectListMore("areaList", 1, workbook, 21, 21, areas);
        ExcelHelper.selectList(workbook, downMap);
        return workbook;
    }


    /**
     * Looks the line up through lineMapper.selectOne with the given name; returns null on no
     * match.
     */
    @Override
    public LineDTO getByName(String name) {
        Line line = lineMapper.selectOne(name);
        if (Objects.isNull(line)) {
            return null;
        }
        return getDto(line);
    }

    /**
     * Despite the parameter name, this does a partial (LIKE) match of code against line names, so
     * one code can return several lines; returns null for an empty code or no match.
     */
    @Override
    public List<LineDTO> getByCode(String code) {
        if (StrUtil.isEmpty(code)) {
            return null;
        }
        LambdaQueryWrapper<Line> wrapper = new LambdaQueryWrapper<>();
        wrapper.like(Line::getName,code);
        List<Line> list = list(wrapper);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().map(this::getDto).collect(Collectors.toList());
    }

    /**
     * Returns an empty DTO, not null, when the name is unknown, so callers always get an object.
     */
    @Override
    public LinePortrayalDTO linePortrayal(String name) {
        LinePortrayalDTO res = new LinePortrayalDTO();
        Line line = lineMapper.selectOne(name);
        if (Objects.isNull(line)) {
            return res;
        }
        LineDTO dto = getDto(line);
        BeanUtils.copyProperties(dto, res);
        // The start and end point details are looked up by the point codes stored on the line;
        // each is an empty DTO if its point is missing.
        res.setStart(getPointPortrayalDTO(line.getStartPoint()));
        res.setEnd(getPointPortrayalDTO(line.getEndPoint()));
        return res;
    }

    /**
     * Finds a chain of lines and points between two lines of the same network type by searching a
     * directed graph built from flow directions; throws if they are unreachable in either
     * direction.
     */
    @Override
    public ConcatDTO concat(String firstCode, String secondCode) {
        Line firstLine = lineMapper.selectOne(firstCode);
        Line secondLine = lineMapper.selectOne(secondCode);
        Assert.notNull(firstLine, "起点不存在");
        Assert.notNull(secondLine, "终点不存在");
        Assert.isTrue(firstLine.getNetworkType().equals(secondLine.getNetworkType()),"起点终点管线类型不同");

        // Loads every line and point without a filter, grouped by name and code, to turn the path
        // codes into full records at the end; for duplicate names only the first record is used.
        List<Line> lineLists = lineMapper.selectList(null);
        Map<String, List<Line>> lMap = lineLists.stream()
                .filter(e -> StringUtils.hasText(e.getName()))
                .collect(Collectors.groupingBy(Line::getName));

        List<Point> pointLists = pointMapper.selectList(null);
        Map<String, List<Point>> pMap = pointLists.stream()
                .filter(e -> StringUtils.hasText(e.getCode()))
                .collect(Collectors.groupingBy(Point::getCode));

        ConcatDTO res = new ConcatDTO();

        // Picks the graph vertex for the first line from its "start_end" name: index 0 (start)
        // when the flow is positive, index 1 (end) otherwise or when the direction is null. E.g.
        // "P1_P2" gives "P1" if positive, "P2" if not; a name with no "_" is used whole.
        String codeOne;
        if (firstCode.contains("_")) {
            if (firstLine.getFlowDirection() != null && firstLine.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())) {
                codeOne = Arrays.asList(firstCode.split("_")).get(0);
            } else {
                codeOne = Arrays.asList(firstCode.split("_")).get(1);
            }
        } else {
            codeOne = firstCode;
        }

        // Same choice for the second line, giving the vertex the search ends at.
        String codeTwo;
        if (secondCode.contains("_")) {
            if (secondLine.getFlowDirection() != null && secondLine.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())) {
                codeTwo = Arrays.asList(secondCode.split("_")).get(0);
            } else {
                codeTwo = Arrays.asList(secondCode.split("_")).get(1);
            }
        } else {
            codeTwo = secondCode;
        }

        // Only lines of the first line's network type form the graph, and only the columns needed
        // for the edges are selected.
        List<Line> lines = list(new LambdaQueryWrapper<Line>()
                .select(AbstractBasicInfoModel::getId, Line::getName,
                        Line::getStartPoint,
                        Line::getEndPoint,
                        Line::getFlowDirection)
                .eq(Line::getNetworkType, firstLine.getNetworkType())
        );
        // Every line name of that type, used by setPathCodes to decide which order of two point
        // codes forms a real line name.
        List<String> allCodes = lines.stream().map(Line::getName).collect(Collectors.toList());

        // Groups edges by the point the flow leaves from: positive lines by start point, reverse
        // lines by end point; the merge below puts both under one key per source point.
        Map<String, List<Line>> lineMap = lines.stream()
                .filter(item -> (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())))
                .collect(Collectors.groupingBy(Line::getStartPoint));
        Map<String, List<Line>> reverseLineMap = lines.stream()
                .filter(item -> (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.REVERSE.getKey())))
                .collect(Collectors.groupingBy(Line::getEndPoint));

        reverseLineMap.forEach((k, v) -> lineMap.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));

        // One vertex entry per directed line's source point, positive then reverse, so a point
        // with several outgoing lines appears more than once here.
        List<String> codes = lines.stream()
                .filter(item -> (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())))
                .map(Line::getStartPoint).collect(Collectors.toList());

        List<String> reverseCodes = lines.stream()
                .filter(item -> (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.REVERSE.getKey())))
                .map(Line::getEndPoint).collect(Collectors.toList());

        codes.addAll(reverseCodes);

        String[] vertexes = new String[codes.size()];
        codes.toArray(vertexes);
        Adjacent[] adj = new Adjacent[codes.size()];

        Map<String, List<String>> adjMap = new HashMap<>(lineMap.size());
        List<Adjacent> adjacents = new ArrayList<>();


        // Each source point's children are the points its lines flow to: the end point for
        // positive lines and the start point for the rest. Lines with a null direction never get
        // into lineMap, so the else branch only sees reverse lines.
        for (String s : lineMap.keySet()) {
            Adjacent adjacent = new Adjacent();
            adjacent.setVertex(s);

            List<Line> vertexLines = lineMap.get(s);
            List<String> endCodes = new ArrayList<>();
            for (Line line : vertexLines) {
                if (line.getFlowDirection() != null && line.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())) {
                    endCodes.add(line.getEndPoint());
                } else {
                    endCodes.add(line.getStartPoint());
                }
            }

            adjacent.setChildren(endCodes);
            adjacents.add(adjacent);
            adjMap.put(s, endCodes);
        }

        adjacents.toArray(adj);

        Graph g = new Graph(vertexes, adj, adjMap);

        // 深度优先遍历
        List<String> paths = g.dfs(g.searchVertex(codeOne), g.searchVertex(codeTwo));
        // A path from the first line's vertex to the second's is used first; only if that is empty
        // is the reverse direction tried, and the line passed as the last code is swapped to
        // match.
        if (CollUtil.isNotEmpty(paths)) {
            setPathCodes(secondCode, res, allCodes, paths);
        } else {
            paths = g.dfs(g.searchVertex(codeTwo), g.searchVertex(codeOne));
            if (CollUtil.isNotEmpty(paths)) {
                setPathCodes(firstCode, res, allCodes, paths);
            } else {
                throw new UnifiedException("当前点位无连通");
            }
        }

        List<PointDTO> pInfos = Lists.newArrayList();
        List<LineDTO> lInfos = Lists.newArrayList();
        // Line codes with no matching record in lMap, such as a reversed pair built in
        // setPathCodes that has no real line, are left out of the detail list.
        for (String s : res.getLCodes()) {
            if (lMap.containsKey(s)) {
                LineDTO dto = new LineDTO();
                BeanUtils.copyProperties(lMap.get(s).get(0), dto);
                lInfos.add(dto);
            }
        }
        for (String s : res.getPCodes()) {
            if (pMap.containsKey(s)) {
                PointDTO dto = new PointDTO();
                BeanUtils.copyProperties(pMap.get(s).get(0), dto);
                pInfos.add(dto);
            }
        }
        res.setLInfos(lInfos);
        res.setPInfos(pInfos);

        return res;
    }

    /**
     * For a cross-section segment, finds where each given line crosses it and reports those lines
     * by distance from the section start, with the spacing between neighbours in metres.
     */
    @Override
    public InterSurfaceDTO interSurface(InterSurfaceReqDTO interSurfaceReqDTO) {
        List<InterSurfaceLineDTO> lineList = interSurfaceReqDTO.getLineDTOS();
        Assert.isTrue(CollUtil.isNotEmpty(lineList), "未识别相交管段");
        // Coordinates arrive as strings; a non-numeric value throws NumberFormatException. X is
        // passed to getDistance as longitude and Y as latitude.
        double startX = Double.parseDouble(interSurfaceReqDTO.getStartX());
        double startY = Double.parseDouble(interSurfaceReqDTO.getStartY());
        double endX = Double.parseDouble(interSurfaceReqDTO.getEndX());
        double endY = Double.parseDouble(interSurfaceReqDTO.getEndY());

        SegmentLatLon segmentLatLonOne = new SegmentLatLon();
        segmentLatLonOne.setStartLatLon(new LatLon(startX, startY));
        segmentLatLonOne.setEndLatLon(new LatLon(endX, endY));

        InterSurfaceDTO interSurfaceDTO = new InterSurfaceDTO();
        List<LineCrossDTO> lineCrossDTOList = new ArrayList<>();
        List<Double> spacings = new ArrayList<>();

        for (InterSurfaceLineDTO dto : lineList) {
            LineCrossDTO lineCrossDTO = new LineCrossDTO();
            SegmentLatLon segmentLatLonTwo = new SegmentLatLon();
            segmentLatLonTwo.setStartLatLon(new LatLon(Double.parseDouble(dto.getSx()), Double.parseDouble(dto.getSy())));
            segmentLatLonTwo.setEndLatLon(new LatLon(Double.parseDouble(dto.getEx()), Double.parseDouble(dto.getEy())));
            LatLon intersectPoint = GisCheckUtils.getIntersectPoint(segmentLatLonOne, segmentLatLonTwo);

            // Distance in kilometres from the section start to the crossing point; sorting below
            // uses this value.
            Double distance = getDistance(startX, startY, intersectPoint.getLon(), intersectPoint.getLat());
            lineCrossDTO.setDistance(distance);

            Line line = lineMapper.selectOne(dto.getName());
            if (null != line) {
                BeanUtils.copyProperties(line, lineCrossDTO);
                // Only lines found by name get network type and texture labels; an unknown name
                // still keeps its distance entry.
                lineCrossDTO.setNetworkTypeName(IBaseEnum.fromValue(LineNetworkTypeEnum.class, line.getNetworkType()).getValue());
                lineCrossDTO.setLineTexture(IBaseEnum.fromValue(LineTextureEnum.class, line.getLineTexture()).getValue());
                // The part of the line name before the first "_" is the start point code under the
                // name rule in validate; its ground elevation becomes the Z value.
                Point point = pointMapper.selectOne(dto.getName().split("_")[0]);
                if (null != point) {
                    lineCrossDTO.setZ(String.valueOf(point.getGroundElevation()));
                }
            }
            lineCrossDTOList.add(lineCrossDTO);
        }
        List<LineCrossDTO> collect = lineCrossDTOList.stream().sorted(Comparator.comparing(LineCrossDTO::getDistance)).collect(Collectors.toList());
        interSurfaceDTO.setLines(collect);
        // One spacing per adjacent pair, so n lines give n-1 values. E.g. distances 0.0123 and
        // 0.0456 km give a gap of 0.0333, times 1000 is 33.3, rounded to 33.30.
        for (int i = 1; i < collect.size(); i++) {
            double gap = collect.get(i).getDistance() - collect.get(i - 1).getDistance();
            double spacing = BigDecimal.valueOf(gap * 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            spacings.add(spacing);
        }

        interSurfaceDTO.setSpacing(spacings);
        return interSurfaceDTO;
    }

    /**
     * For each given line, works out its horizontal distance in metres to the section segment, or
     * "0" where they cross; returns an empty list when no lines are given.
     */
    @Override
    public List<LevelIntervalDTO> levelInterval(LevelIntervalReqDTO intervalReqDTO) {
        List<LevelIntervalDTO> res = new ArrayList<>();

        List<InterSurfaceLineDTO> codeList = intervalReqDTO.getLineDTOS();
        if (CollUtil.isEmpty(codeList)) {
            return res;
        }
        //剖面
        double startX = Double.parseDouble(intervalReqDTO.getStartX());
        double startY = Double.parseDouble(intervalReqDTO.getStartY());
        double endX = Double.parseDouble(intervalReqDTO.getEndX());
        double endY = Double.parseDouble(intervalReqDTO.getEndY());

        SegmentLatLon segmentLatLonOne = new SegmentLatLon();
        segmentLatLonOne.setStartLatLon(new LatLon(startX, startY));
        segmentLatLonOne.setEndLatLon(new LatLon(endX, endY));

        for (InterSurfaceLineDTO lineDTO : codeList) {
            LevelIntervalDTO dto = new LevelIntervalDTO();

            // Lines not found by name still produce an entry with only the interval filled in.
            Line line = lineMapper.selectOne(lineDTO.getName());
            if (null != line) {
                BeanUtils.copyProperties(line, dto);
                dto.setNetworkTypeName(IBaseEnum.fromValue(LineNetworkTypeEnum.class, line.getNetworkType()).getValue());
            }

            double sx = Double.parseDouble(lineDTO.getSx());
            double sy = Double.parseDouble(lineDTO.getSy());
            double ex = Double.parseDouble(lineDTO.getEx());
            double ey = Double.parseDouble(lineDTO.getEy());

            SegmentLatLon segmentLatLonTwo = new SegmentLatLon();
            segmentLatLonTwo.setStartLatLon(new LatLon(sx, sy));
            segmentLatLonTwo.setEndLatLon(new LatLon(ex, ey));

            boolean intersects = GisCheckUtils.segIntersect(segmentLatLonOne, segmentLatLonTwo);

            // Nearest distance between two segments that do not cross is the smallest of the four
            // endpoint-to-other-segment distances, so all four are computed in kilometres and the
            // minimum is taken.
            double sectionStartDistance = GetNearestDistance(sx, sy, ex, ey, startX, startY);
            double sectionEndDistance = GetNearestDistance(sx, sy, ex, ey, endX, endY);
            double lineStartDistance = GetNearestDistance(startX, startY, endX, endY, sx, sy);
            double lineEndDistance = GetNearestDistance(startX, startY, endX, endY, ex, ey);

            List<Double> doubles = new ArrayList<>();
            doubles.add(sectionStartDistance);
            doubles.add(sectionEndDistance);
            doubles.add(lineStartDistance);
            doubles.add(lineEndDistance);

            List<Double> collect = doubles.stream().sorted().collect(Collectors.toList());
            double nearestMeters = collect.get(0) * 1000;
            // Kilometres to metres, rounded half-up to two places, e.g. 0.00345 km becomes 3.45.
            double interval = BigDecimal.valueOf(nearestMeters).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            dto.setLevelInterval(String.valueOf(interval));
            // A value that rounds to zero formats as "0.0" through String.valueOf, and that line
            // is dropped. The check comes before the crossing test, so a crossing line whose
            // distance rounds to zero is dropped too rather than reported as "0".
            if ("0.0".equals(dto.getLevelInterval())) {
                continue;
            }
            if (intersects) {
                dto.setLevelInterval("0");
            }

            res.add(dto);
        }
        return res;
    }

    /**
     * Builds the view for one line: its two end points and, on each side, the connecting lines
     * with their depths at that shared point.
     */
    @Override
    public SurfaceDTO surface(String lineName) {
        SurfaceDTO res = new SurfaceDTO();

        Line line = lineMapper.selectOne(lineName);
        // An unknown name throws; a missing end point, by contrast, just leaves an empty PointDTO.
        Assert.notNull(line, "管线名称不存在");

        LineDTO lineDTO = new LineDTO();
        BeanUtils.copyProperties(line, lineDTO);

        Point leftPoint = pointMapper.selectOne(line.getStartPoint());
        Point rightPoint = pointMapper.selectOne(line.getEndPoint());

        PointDTO left = new PointDTO();
        PointDTO right = new PointDTO();
        if (null != leftPoint) {
            BeanUtils.copyProperties(leftPoint, left);
        }
        if (null != rightPoint) {
            BeanUtils.copyProperties(rightPoint, right);
        }
        res.setLeftPoint(left);
        res.setRightPoint(right);
        res.setLineDTO(lineDTO);

        List<LineInDTO> ldtos = new ArrayList<>();
        List<LineInDTO> rdtos = new ArrayList<>();

        //找到起点在线中的编号 以结尾查找
        List<IdNameDTO> endList = pointMapper.getConcatLine(line.getStartPoint(), null);
        // The names from getConcatLine for the start point select the left-side lines, and each
        // one reports its end depth.
        if (CollUtil.isNotEmpty(endList)) {
            List<String> codes = endList.stream().map(IdNameDTO::getName).collect(Collectors.toList());
            List<Line> lines = list(new LambdaQueryWrapper<Line>().in(Line::getName, codes));
            for (Line ll : lines) {
                LineInDTO dto = new LineInDTO();
                dto.setCode(ll.getName());
                dto.setDeep(ll.getEndDeep());
                ldtos.add(dto);
            }
        }
        //终点在线中的编号 以起点查找
        List<IdNameDTO> startList = pointMapper.getConcatLineAsEnd(line.getEndPoint(), null);
        // The names from getConcatLineAsEnd for the end point select the right-side lines, and
        // each one reports its start depth.
        if (CollUtil.isNotEmpty(startList)) {
            List<String> codes = startList.stream().map(IdNameDTO::getName).collect(Collectors.toList());
            List<Line> lines = list(new LambdaQueryWrapper<Line>().in(Line::getName, codes));
            for (Line ll : lines) {
                LineInDTO dto = new LineInDTO();
                dto.setCode(ll.getName());
                dto.setDeep(ll.getStartDeep());
                rdtos.add(dto);
            }
        }

        // Both sides are ordered by ascending depth.
        ldtos = ldtos.stream().sorted(Comparator.comparing(LineInDTO::getDeep)).collect(Collectors.toList());
        rdtos = rdtos.stream().sorted(Comparator.comparing(LineInDTO::getDeep)).collect(Collectors.toList());

        res.setLeftCodes(ldtos);
        res.setRightCodes(rdtos);

        return res;
    }

    /**
     * Collects every line whose flow leads, directly or through other lines, into the given point.
     */
    @Override
    public List<LineDTO> upstreamSource(String pointCode) {
        List<LineDTO> res = new ArrayList<>();
        Point point = pointMapper.selectOne(pointCode);
        Assert.notNull(point, "该管点不存在");
        List<LineDTO> lineLists = CollUtil.emptyIfNull(list(new LineQueryDTO()));
        // For upstream tracing, lines that flow into a point are keyed by that point: positive
        // lines by end point, reverse lines by start point. Lines with a null direction are left
        // out.
        Map<String, List<LineDTO>> positiveLineMap = lineLists.stream().filter(item ->
                (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey()))
        ).collect(Collectors.groupingBy(LineDTO::getEndPoint));
        Map<String, List<LineDTO>> reverseLineMap = lineLists.stream().filter(item ->
                (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.REVERSE.getKey()))
        ).collect(Collectors.groupingBy(LineDTO::getStartPoint));
        getRes(res, pointCode, positiveLineMap, reverseLineMap, 1);

        return res;
    }

    /**
     * Collects every line reachable by following flow out of the given point.
     */
    @Override
    public List<LineDTO> downstreamTracing(String pointCode) {
        List<LineDTO> res = new ArrayList<>();
        Point point = pointMapper.selectOne(pointCode);
        Assert.notNull(point, "该管点不存在");
        List<LineDTO> lineLists = CollUtil.emptyIfNull(list(new LineQueryDTO()));
        // Mirror of upstreamSource: lines flowing out of a point are keyed by it, positive lines
        // by start point and reverse lines by end point.
        Map<String, List<LineDTO>> positiveLineMap = lineLists.stream().filter(item ->
                (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey()))
        ).collect(Collectors.groupingBy(LineDTO::getStartPoint));
        Map<String, List<LineDTO>> reverseLineMap = lineLists.stream().filter(item ->
                (item.getFlowDirection() != null && item.getFlowDirection().equals(LineDirectionEnum.REVERSE.getKey()))
        ).collect(Collectors.groupingBy(LineDTO::getEndPoint));
        getRes(res, pointCode, positiveLineMap, reverseLineMap, 2);

        return res;
    }

    /**
     * Depth-first walk shared by both traces; type 1 steps upstream and type 2 downstream, adding
     * lines to res in visit order. The maps only hold lines with a direction, so getFlowDirection
     * is never null here.
     */
    private void getRes(List<LineDTO> res, String pointCode, Map<String, List<LineDTO>> positiveLineMap, Map<String, List<LineDTO>> reverseLineMap, int type) {
        List<LineDTO> lines = new ArrayList<>();
        List<LineDTO> positiveLines = positiveLineMap.get(pointCode);
        List<LineDTO> reverseLines = reverseLineMap.get(pointCode);
        if (CollUtil.isNotEmpty(positiveLines)) {
            lines.addAll(positiveLines);
        }

        if (CollUtil.isNotEmpty(reverseLines)) {
            lines.addAll(reverseLines);
        }

        if (CollUtil.isNotEmpty(lines)) {
            for (LineDTO line : lines) {
                // Skipping lines already in res, by LineDTO equality, is what stops loops in the
                // network from recursing forever; each check scans the whole list.
                if (res.contains(line)) {
                    continue;
                }
                res.add(line);
                // From each line the walk continues at its far end: for type 1 a positive line
                // moves to its start point and a reverse line to its end point. E.g. tracing up
                // from P3 over positive "P2_P3" next visits P2.
                if (line.getFlowDirection().equals(LineDirectionEnum.POSITIVE.getKey())) {
                    if (type == 1) {
                        getRes(res, line.getStartPoint(), positiveLineMap, reverseLineMap, type);
                    }
                    if (type == 2) {
                        getRes(res, line.getEndPoint(), positiveLineMap, reverseLineMap, type);
                    }
                }
                if (line.getFlowDirection().equals(LineDirectionEnum.REVERSE.getKey())) {
                    if (type == 1) {
                        getRes(res, line.getEndPoint(), positiveLineMap, reverseLineMap, type);
                    }
                    if (type == 2) {
                        getRes(res, line.getStartPoint(), positiveLineMap, reverseLineMap, type);
                    }
                }
            }
        }
    }

    /**
     * Sums line lengths by network type, texture, pipe size band and age band, and counts points
     * by appendant type, for the given names and codes; either list may be empty.
     */
    @Override
    public DataStatisticsDTO dataStatistics(DataStatisticsQueryDTO dto) {
        DataStatisticsDTO statisticsDTO = new DataStatisticsDTO();
        DrainWaterPropertyDTO propertyDTO = new DrainWaterPropertyDTO();
        // Every figure starts at zero so that categories with no data read as 0 rather than null.
        propertyDTO.setWsLength(0.00);
        propertyDTO.setYsLength(0.00);
        propertyDTO.setHsLength(0.00);

        propertyDTO.setJcjCount(0);
        propertyDTO.setYlkCount(0);
        propertyDTO.setJxjCount(0);
        propertyDTO.setCxjCount(0);
        propertyDTO.setYbCount(0);
        propertyDTO.setHfcCount(0);
        propertyDTO.setWbCount(0);
        propertyDTO.setJskCount(0);
        propertyDTO.setCskCount(0);
        propertyDTO.setLgCount(0);
        propertyDTO.setFgCount(0);
        propertyDTO.setWscclCount(0);
        List<IdNameDTO> lineTextureList = new ArrayList<>();
        List<IdNameDTO> lineAgeList = new ArrayList<>();
        List<IdNameDTO> lineDsList = new ArrayList<>();

        if (CollUtil.isNotEmpty(dto.getLineNameList())) {
            // Only rows whose deleted flag is 0 are counted.
            List<Line> lines = lineMapper.selectList(new LambdaQueryWrapper<Line>()
                    .eq(AbstractBasicInfoModel::getDeleted, 0)
                    .in(Line::getName, dto.getLineNameList()));

            Map<Integer, List<Line>> networkTypeMap = lines.stream().filter(e -> null != e.getNetworkType()).collect(Collectors.groupingBy(Line::getNetworkType));
            for (Map.Entry<Integer, List<Line>> entry : networkTypeMap.entrySet()) {
                double sum = entry.getValue().stream().filter(e -> null != e.getLineLength()).mapToDouble(Line::getLineLength).sum();
                double value = BigDecimal.valueOf(sum / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Only three network-type keys have a field; lines of any other type are grouped
                // here but not reported.
                if (entry.getKey().equals(LineNetworkTypeEnum.WS.getKey())) {
                    propertyDTO.setWsLength(value);
                }

                if (entry.getKey().equals(LineNetworkTypeEnum.YS.getKey())) {
                    propertyDTO.setYsLength(value);
                }

                if (entry.getKey().equals(LineNetworkTypeEnum.HS.getKey())) {
                    propertyDTO.setHsLength(value);
                }
            }

            Map<Integer, List<Line>> lineTextureMap = lines.stream().filter(e -> null != e.getLineTexture()).collect(Collectors.groupingBy(Line::getLineTexture));
            for (Map.Entry<Integer, List<Line>> entry : lineTextureMap.entrySet()) {
                IdNameDTO nameDTO = new IdNameDTO();
                nameDTO.setName(IBaseEnum.fromValue(LineTextureEnum.class, entry.getKey()).getValue());
                double sum = entry.getValue().stream().filter(e -> null != e.getLineLength()).mapToDouble(Line::getLineLength).sum();
                double value = BigDecimal.valueOf(sum / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                nameDTO.setValue(String.valueOf(value));
                lineTextureList.add(nameDTO);
            }

            // Size bands use the larger dimension from maxDs: up to 100, 101 to 300, 301 to 600
            // and above 600. E.g. "300X400" gives 400, which falls in the 301 to 600 band.
            Map<String, List<Line>> lineDsMap = lines.stream().filter(e -> StrUtil.isNotEmpty(e.getDs()))
                    .collect(Collectors.groupingBy(e -> {
                        String key = null;
                        Integer ds = maxDs(e.getDs());
                        if (ds <= 100) {
                            key = "100mm以下";
                        }

                        if (ds <= 300 && ds > 100) {
                            key = "100-300mm";
                        }

                        if (ds <= 600 && ds > 300) {
                            key = "300-600mm";
                        }

                        if (ds > 600) {
                            key = "600mm以上";
                        }
                        return key;
                    }));

            for (Map.Entry<String, List<Line>> entry : lineDsMap.entrySet()) {
                IdNameDTO nameDTO = new IdNameDTO();
                nameDTO.setName(entry.getKey());
                double sum = entry.getValue().stream().filter(e -> null != e.getLineLength()).mapToDouble(Line::getLineLength).sum();
                double value = BigDecimal.valueOf(sum / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                nameDTO.setValue(String.valueOf(value));
                lineDsList.add(nameDTO);
            }

            Map<String, List<Line>> lineAgeMap = lines.stream().filter(e -> null != e.getLayDate())
                    .collect(Collectors.groupingBy(e -> {
                        // Age is the current year's getYear minus the lay date's getYear; bands
                        // are up to 5, 6 to 10, 11 to 20, 21 to 30 and above 30, and a lay date
                        // later than today gives a negative age, which lands in the first band.
                        int year = LocalDate.now().getYear() - e.getLayDate().getYear();
                        String key = null;
                        if (year <= 5) {
                            key = "5年以内";
                        }
                        if (year > 5 && year <= 10) {
                            key = "5-10年";
                        }
                        if (year > 10 && year <= 20) {
                            key = "10-20年";
                        }
                        if (year > 20 && year <= 30) {
                            key = "20-30年";
                        }
                        if (year > 30) {
                            key = "30年以上";
                        }
                        return key;
                    }));

            for (Map.Entry<String, List<Line>> entry : lineAgeMap.entrySet()) {
                IdNameDTO nameDTO = new IdNameDTO();
                nameDTO.setName(entry.getKey());
                double sum = entry.getValue().stream().filter(e -> null != e.getLineLength()).mapToDouble(Line::getLineLength).sum();
                double value = BigDecimal.valueOf(sum / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                nameDTO.setValue(String.valueOf(value));
                lineAgeList.add(nameDTO);
            }
        }

        if (CollUtil.isNotEmpty(dto.getPointCodeList())) {
            List<Point> points = pointMapper.selectList(new LambdaQueryWrapper<Point>()
                    .eq(AbstractBasicInfoModel::getDeleted, 0)
                    .in(Point::getCode, dto.getPointCodeList()));

            // Each appendant type's count is the number of matching points; types with no matching
            // branch are ignored.
            Map<Integer, List<Point>> listMap = points.stream().filter(e -> null != e.getAppendant()).collect(Collectors.groupingBy(Point::getAppendant));
            for (Map.Entry<Integer, List<Point>> entry : listMap.entrySet()) {
                int size = entry.getValue().size();
                if (entry.getKey().equals(AppendantEnum.JCJ.getKey())) {
                    propertyDTO.setJcjCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.YLK.getKey())) {
                    propertyDTO.setYlkCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.JXJ.getKey())) {
                    propertyDTO.setJxjCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.CXJ.getKey())) {
                    propertyDTO.setCxjCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.YB.getKey())) {
                    propertyDTO.setYbCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.HFC.getKey())) {
                    propertyDTO.setHfcCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.WB.getKey())) {
                    propertyDTO.setWbCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.JSK.getKey())) {
                    propertyDTO.setJskCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.CSK.getKey())) {
                    propertyDTO.setCskCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.LG.getKey())) {
                    propertyDTO.setLgCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.FG.getKey())) {
                    propertyDTO.setFgCount(size);
                }
                if (entry.getKey().equals(AppendantEnum.WSCLC.getKey())) {
                    propertyDTO.setWscclCount(size);
                }
            }
        }

        statisticsDTO.setPropertyDTO(propertyDTO);
        statisticsDTO.setLineDsList(lineDsList);
        statisticsDTO.setLineAgeList(lineAgeList);
        statisticsDTO.setLineTextureList(lineTextureList);
        return statisticsDTO;
    }

    /**
     * Export columns are built in the insertion order of getExportParams, each of width 15; the
     * header text is the map value and the key names the data field.
     */
    @Override
    public List<ExcelExportEntity> getExportEntityList() {
        List<ExcelExportEntity> entityList = Lists.newLinkedList();
        Map<String, Object> map = getExportParams();
        Assert.isTrue(CollUtil.isNotEmpty(map), "参数有误!");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String name = (String) entry.getValue();
            ExcelExportEntity entity = new ExcelExportEntity(name, entry.getKey(), 15);
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * A LinkedHashMap keeps the keys in the order they are put, which fixes both the column order
     * and the row key order.
     */
    private Map<String, Object> getExportParams() {
        Map<String, Object> map = Maps.newLinkedHashMap();
        map.put("no", "序号");
        map.put("name", "编号");
        map.put("networkTypeName", "管道类型");
        map.put("levelInterval", "水平净距（m）");
        map.put("ds", "管径（mm）");

        return map;
    }

    @Override
    public List<Map<String, Object>> getDataListMap(LevelIntervalReqDTO dto) {
        List<Map<String, Object>> mapList = Lists.newLinkedList();

        List<LevelIntervalDTO> intervalDTOS = levelInterval(dto);

        if (CollUtil.isNotEmpty(intervalDTOS)) {
            int i = 1;
            for (LevelIntervalDTO intervalDTO : intervalDTOS) {
                Map<String, Object> map = getExportParams();
                map.put("no", i++);
                map.put("name", intervalDTO.getName());
                map.put("networkTypeName", intervalDTO.getNetworkTypeName());
                map.put("levelInterval", intervalDTO.getLevelInterval());
                map.put("ds", intervalDTO.getDs());
                mapList.add(map);
            }
        }
        return mapList;
    }

    /**
     * Reads a size string as either one integer or two integers joined by "X" or "*", returning
     * the larger: "300X400" gives 400, "200*300" gives 300 and "500" gives 500; anything else
     * throws NumberFormatException.
     */
    private Integer maxDs(String ds) {
        if (ds.contains("X")) {
            String[] dsArray = ds.split("X");
            return Math.max(Integer.parseInt(dsArray[0]), Integer.parseInt(dsArray[1]));
        } else if (ds.contains("*")) {
            // "*" is a regex metacharacter, so it has to be escaped for split.
            String[] dsArray = ds.split("\\*");
            return Math.max(Integer.parseInt(dsArray[0]), Integer.parseInt(dsArray[1]));
        } else {
            return Integer.parseInt(ds);
        }
    }

    /**
     * @return double
     * @Description:计算点 C 到线段 AB 的最短距离（千米）
     * @Param: [pAx, pAy, pBx, pBy, pCx, pCy]
     */
    private double GetNearestDistance(double pAx, double pAy, double pBx, double pBy, double pCx, double pCy) {

        // a is the length of AB, b of BC and c of AC, all in kilometres from getDistance.
        double a = getDistance(pAx, pAy, pBx, pBy);
        double b = getDistance(pBx, pBy, pCx, pCy);
        double c = getDistance(pAx, pAy, pCx, pCy);

        //C 的垂足落在线段外时，取到较近端点的距离
        if (b * b >= c * c + a * a) {
            // b² ≥ a² + c² means the angle at A is right or obtuse, so the nearest point of AB to
            // C is A. This also covers A equal to B: then a is 0 and b equals c, which returns
            // before the division by a.
            return c;
        }

        if (c * c >= b * b + a * a) {
            return b;
        }

        //海伦公式求三角形面积，再求底边 AB 上的高
        double l = (a + b + c) / 2;
        double s = Math.sqrt(l * (l - a) * (l - b) * (l - c));
        return 2 * s / a;
    }

    /**
     * @return double
     * @Description:地球表面计算两点之间的距离意义
     * @Param: [longitude1, latitude1, longitude2, latitude2]
     */
    private double getDistance(double longitude1, double latitude1, double longitude2,
                               double latitude2) {
        // 纬度
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        // 经度
        double lng1 = Math.toRadians(longitude1);
        double lng2 = Math.toRadians(longitude2);
        // 纬度之差
        double a = lat1 - lat2;
        // 经度之差
        double b = lng1 - lng2;
        // 计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1)
                * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        // 弧长乘地球半径, 返回单位: 千米
        s = s * EARTH_RADIUS;
        return s;
    }

    /**
     * Fills in the point codes and line codes of the first path in paths, then appends
     * lastLineCode as the final line.
     */
    private void setPathCodes(String lastLineCode, ConcatDTO res, List<String> allCodes, List<String> paths) {
        //点编号
        List<String> list = Arrays.asList(paths.get(0).split("_"));
        res.setPCodes(new ArrayList<>(list));

        //管编号
        List<String> lineList = Lists.newArrayList();

        //combine
        for (int i = 0; i < list.size() - 1; i++) {
            String virLine = list.get(i) + "_" + list.get(i + 1);
            if (!allCodes.contains(virLine)) {
                lineList.add(list.get(i + 1) + "_" + list.get(i));
            } else {
                lineList.add(virLine);
            }
        }
        lineList.add(lastLineCode);

        res.setLCodes(lineList);
    }

    /**
     * Returns an empty DTO when the code has no point; each label is filled only when its code is
     * set.
     */
    private PointPortrayalDTO getPointPortrayalDTO(String pointCode) {
        PointPortrayalDTO dto = new PointPortrayalDTO();
        Point point = pointMapper.selectOne(pointCode);
        if (Objects.isNull(point)) {
            return dto;
        }
        BeanUtils.copyProperties(point, dto);

        if (null != dto.getNetworkType()) {
            dto.setNetworkTypeName(IBaseEnum.fromValue(LineNetworkTypeEnum.class, dto.getNetworkType()).getValue());
        }
        if (null != dto.getFeature()) {
            dto.setFeatureName(IBaseEnum.fromValue(FeatureEnum.class, dto.getFeature()).getValue());
        }
        if (null != dto.getAppendant()) {
            dto.setAppendantName(IBaseEnum.fromValue(AppendantEnum.class, dto.getAppendant()).getValue());
        }
        return dto;
    }

    /**
     * Fills downMap with the display values of seven enums under fixed integer keys for
     * ExcelHelper.selectList, then applies a default style to the listed columns.
     */
    private void modifyWorkbook(Workbook workbook, HashMap<Integer, String[]> downMap) {
        downMap.put(2, Arrays
                .stream(LineNetworkTypeEnum.values())
                .map(LineNetworkTypeEnum::getValue)
                .toArray(String[]::new));
        downMap.put(7, Arrays
                .stream(LineDirectionEnum.values())
                .map(LineDirectionEnum::getValue)
                .toArray(String[]::new));
        downMap.put(8, Arrays
                .stream(LineTextureEnum.values())
                .map(LineTextureEnum::getValue)
                .toArray(String[]::new));
        downMap.put(9, Arrays
                .stream(LineLayWayEnum.values())
                .map(LineLayWayEnum::getValue)
                .toArray(String[]::new));
        downMap.put(10, Arrays
                .stream(LineTypeEnum.values())
                .map(LineTypeEnum::getValue)
                .toArray(String[]::new));
        downMap.put(15, Arrays
                .stream(DataSourceEnum.values())
                .map(DataSourceEnum::getValue)
                .toArray(String[]::new));
        downMap.put(19, Arrays
                .stream(LineCarrierNatureEnum.values())
                .map(LineCarrierNatureEnum::getValue)
                .toArray(String[]::new));
        ExcelHelper.setDefaultColumnStyle(workbook, new Integer[]{0,13, 14, 17});
    }


    /**
     * Copies the entity, then adds what the entity does not hold directly: geometry converted with
     * the "wgs84" argument, a label for each enum code that is set, and the division name for the
     * line's tenant.
     */
    private LineDTO getDto(Line line) {
        LineDTO dto = new LineDTO();
        BeanUtils.copyProperties(line, dto);

        if (Objects.nonNull(line.getLocation())) {
            GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", line.getLocation());
            dto.setGeometryInfo(geometryInfoDTO);
        }

        if (null != dto.getNetworkType()) {
            dto.setNetworkTypeName(IBaseEnum.fromValue(LineNetworkTypeEnum.class, dto.getNetworkType()).getValue());
        }
        if (null != dto.getFlowDirection()) {
            dto.setFlowDirectionName(IBaseEnum.fromValue(LineDirectionEnum.class, dto.getFlowDirection()).getValue());
        }
        if (null != dto.getLineTexture()) {
            dto.setLineTextureName(IBaseEnum.fromValue(LineTextureEnum.class, dto.getLineTexture()).getValue());
        }

        if (null != dto.getLayWay()) {
            dto.setLayWayName(IBaseEnum.fromValue(LineLayWayEnum.class, dto.getLayWay()).getValue());
        }

        if (null != dto.getLineType()) {
            dto.setLineTypeName(IBaseEnum.fromValue(LineTypeEnum.class, dto.getLineType()).getValue());
        }

        if (null != dto.getDataSource()) {
            dto.setDataSourceName(IBaseEnum.fromValue(DataSourceEnum.class, dto.getDataSource()).getValue());
        }

        if (null != dto.getCarrierNature()) {
            dto.setCarrierNatureName(IBaseEnum.fromValue(LineCarrierNatureEnum.class, dto.getCarrierNature()).getValue());
        }

        if (StrUtil.isNotEmpty(dto.getDivisionId())) {
            // Costs one UMS lookup per line, which adds up in page and list calls.
            String divisionNameById = umsManagerService.getDivisionNameById(line.getTenantId(), dto.getDivisionId());
            dto.setStreetsName(divisionNameById);
        }

        return dto;
    }

    /**
     * Requires a network type and both end codes, then sets the name to start plus "_" plus end,
     * e.g. "P1" and "P2" give "P1_P2", and rejects a name already used by another row.
     */
    private void validate(LineDTO dto) {
        Assert.isTrue(dto.getNetworkType() != null, "排水管网类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getStartPoint()), "起点点号为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getEndPoint()), "终点点号为空");
        dto.setName(dto.getStartPoint() + "_" + dto.getEndPoint());
        int count;

        LambdaQueryWrapper<Line> wrapper = new LambdaQueryWrapper<>();
        // With no id, any row with the name counts as a clash; with an id, that row is excluded so
        // an update can keep its own name.
        if (StrUtil.isEmpty(dto.getId())) {
            count = count(wrapper.eq(Line::getName, dto.getName()));
            Assert.isTrue(count == 0, "管线名称重复");
        } else {
            count = count(wrapper.eq(Line::getName, dto.getName())
                    .ne(AbstractBasicInfoModel::getId, dto.getId()));
            Assert.isTrue(count == 0, "管线名称重复");
        }
    }

    /**
     * Fails unless the DTO carries an id and a row with that id is found.
     */
    private void exists(LineDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "id为空");
        Line line = lineMapper.getById(dto.getId());
        Assert.isTrue(Objects.nonNull(line), "查不到该管线");
    }

}
