/*
 * Serves analyses under /gisAnalyze: connectivity, cross-section, longitudinal section, horizontal
 * clearance, and upstream and downstream tracing. It delegates each one to LineService and wraps
 * the result with RestResponse.newSuccess. The GET handlers take plain String parameters without
 * annotations, which Spring binds as optional query parameters, so a missing code reaches the
 * service as null. The clearance export takes the same LevelIntervalReqDTO as levelInterval, but
 * writes an Excel file to the servlet response instead of returning a body.
 */
package com.valdanix.envcloud.xinfeng.controller.gis;

import com.valdanix.envcloud.xinfeng.dto.request.InterSurfaceReqDTO;
import com.valdanix.envcloud.xinfeng.dto.request.LevelIntervalReqDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.ConcatDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.InterSurfaceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.LevelIntervalDTO;
import com.valdanix.envcloud.xinfeng.dto.response.gis.SurfaceDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelHelper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 专业分析
 */
@RestController
@RequestMapping("/gisAnalyze")
@CrossOrigin
@Tag(name = "专业分析")
public class AnalyzeController {

  /**
   * This is the only dependency. All analysis logic and export data come from it.
   */
  @Resource private LineService lineService;

  @GetMapping("/concat")
  @Operation(summary = "连通性分析")
  public RestResponse<ConcatDTO> concat(String firstCode, String secondCode) {
    return RestResponse.newSuccess(lineService.concat(firstCode, secondCode));
  }

  @PostMapping("/interSurface")
  @Operation(summary = "横断面分析")
  public RestResponse<InterSurfaceDTO> interSurface(
      @Parameter(description = "查询参数") @RequestBody InterSurfaceReqDTO interSurfaceReqDTO) {
    return RestResponse.newSuccess(lineService.interSurface(interSurfaceReqDTO));
  }

  @PostMapping("/levelInterval")
  @Operation(summary = "水平净距分析")
  public RestResponse<List<LevelIntervalDTO>> levelInterval(
      @Parameter(description = "查询参数") @RequestBody LevelIntervalReqDTO intervalReqDTO) {
    return RestResponse.newSuccess(lineService.levelInterval(intervalReqDTO));
  }

  @GetMapping("/surface")
  @Operation(summary = "纵断面分析")
  public RestResponse<SurfaceDTO> surface(String lineName) {
    return RestResponse.newSuccess(lineService.surface(lineName));
  }

  @GetMapping("/upstreamSource")
  @Operation(summary = "上游溯源")
  public RestResponse<List<LineDTO>> upstreamSource(String pointCode) {
    return RestResponse.newSuccess(lineService.upstreamSource(pointCode));
  }

  @GetMapping("/downstreamTracing")
  @Operation(summary = "下游追踪")
  public RestResponse<List<LineDTO>> downstreamTracing(String pointCode) {
    return RestResponse.newSuccess(lineService.downstreamTracing(pointCode));
  }

  @Operation(summary = "水平净距分析导出")
  @PostMapping("/levelIntervalExport")
  public void levelIntervalExport(
      HttpServletResponse response,
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody LevelIntervalReqDTO dto) {
    try {
      // Column definitions come from getExportEntityList and rows from getDataListMap(dto). Both
      // are evaluated inside the try before exportExcel runs, and the same label is passed for
      // both trailing name arguments.
      ExcelHelper.exportExcel(
          response,
          lineService.getExportEntityList(),
          lineService.getDataListMap(dto),
          "水平净距分析",
          "水平净距分析");
    } catch (IOException e) {
      // Only an IOException is turned into UnifiedException, with the EXCEL_EXPORT_FAIL value as
      // its message. Runtime exceptions from the service or the helper pass through unchanged.
      throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
    }
  }
}
