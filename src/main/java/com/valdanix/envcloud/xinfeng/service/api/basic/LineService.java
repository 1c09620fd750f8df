package com.valdanix.envcloud.xinfeng.service.api.basic;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.Line;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DataStatisticsQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.basic.LineQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.InterSurfaceReqDTO;
import com.valdanix.envcloud.xinfeng.dto.request.LevelIntervalReqDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataStatisticsDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePageDto;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LinePortrayalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.ConcatDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.InterSurfaceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.LevelIntervalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.SurfaceDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 管线资产管理表出层
 *
 */
public interface LineService extends IService<Line> {

    String save(LineDTO dto);

    String update(LineDTO dto);

    void deleteById(Collection<String> ids);

    LineDTO getById(String id);

    List<LineDTO> list(LineQueryDTO query);

    /**
     * Returns LinePageDto rather than IPage, unlike PointService.page.
     */
    LinePageDto<LineDTO> page(String userId,LineQueryDTO query);

    Workbook exportLineTemplate(String tenantId);

    /**
     * Lookup by name returns a single line, while lookup by code returns a list. PointService has
     * these the other way round.
     */
    LineDTO getByName(String name);

    List<LineDTO> getByCode(String code);




    // ##############管线分析################

    /**
     * 管线画像
     * @param lineId 管线id
     * @return
     */
    LinePortrayalDTO linePortrayal(String lineId);


    /**
     * 点到管线距离
     * @param lineId 管线id
     * @param pointId   点id
     * @return
     */
    ConcatDTO concat(String lineId, String pointId);


    /**
     *  管线间 垂线
     * @param reqDTO    管线id
     * @return  垂线图形数据
     */
    InterSurfaceDTO interSurface(InterSurfaceReqDTO reqDTO);


    /**
     * 溯源 直接上游信息
     * @param lineId 管线id
     * @return 管线数据
     */
    List<LineDTO> upstreamSource(String lineId);

    /**
     * 溯源 直接下游信息
     * @param lineId 管线id
     * @return 管线数据
     */
    List<LineDTO> downstreamTracing(String lineId);




    /**
     * 管线断面
     * @param levelIntervalReqDTO 在某两个点之间做剖面
     * @return  剖面图形数据
     */
    List<LevelIntervalDTO> levelInterval(LevelIntervalReqDTO levelIntervalReqDTO);

    /**
     * 管线断面浏览
     * @param lineId   做溜井操作
     * @return   溜井信息
     */
    SurfaceDTO surface(String lineId);


    /**
     * 按照年 进行统计(埋地年-坡度年-管材年-管径年-红线内外)， 按照管线种类(排水-污水-雨水混接-DN)，按照管龄(十五年-三十年)
     * @param  dataStatisticsQueryDTO 统计查询条件
     * @return 按照年统计(埋地年-坡度年-管材年-管径年-红线内外) 按照种类统计(排水-污水-雨水混接-DN)  按照管龄统计(十五年-三十年)
     */
    DataStatisticsDTO dataStatistics(DataStatisticsQueryDTO dataStatisticsQueryDTO);



    /**
     *  获取导出实体对象
     * @return
     */
    List<ExcelExportEntity> getExportEntityList();

    /**
     * Takes the same request type as levelInterval and returns the rows as column-name maps.
     */
    List<Map<String, Object>> getDataListMap(LevelIntervalReqDTO query);
}
