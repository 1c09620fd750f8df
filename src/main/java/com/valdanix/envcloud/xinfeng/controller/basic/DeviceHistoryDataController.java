/*
 * Serves device history data through pairs of endpoints: a paged JSON query and a matching Excel
 * export built from the same DeviceHisDataQueryDTO, plus a curve list. Each handler first copies
 * the tenantId header into the query DTO, so the service sees the caller's tenant rather than the
 * body's. Only listPage and curveList also assert that it has text. Export handlers get a row list
 * and a companion map from the service, hand both to ExcelHelper, which writes to the servlet
 * response, and turn an IOException into a UnifiedException.
 */
package com.valdanix.envcloud.xinfeng.controller.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceHisDataQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DataQueryPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.DeviceDataCurveDTO;
import com.valdanix.envcloud.xinfeng.enums.RtnInfoEnum;
import com.valdanix.envcloud.xinfeng.exception.UnifiedException;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceHistoryDataService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.excel.ExcelHelper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础设备历史数据
 */
@RestController
@RequestMapping("/deviceHistoryData")
@CrossOrigin
@Tag(name = "设备历史数据")
public class DeviceHistoryDataController {

  /**
   * Injected by name; every endpoint here delegates its query to it.
   */
  @Resource private DeviceHistoryDataService historyDataService;

  /**
   * 数据列表分页查询
   */
  @Operation(summary = "数据列表分页查询")
  @PostMapping("/listPage")
  public RestResponse<IPage<DeviceDataCurveDTO>> listPage(
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    // The check runs before the copy, so a blank header fails with IllegalArgumentException and
    // the DTO is never modified.
    Assert.hasText(tenantId, "租户ID不能为空！");
    // Overwrites any tenantId sent in the body with the header value.
    dto.setTenantId(tenantId);
    return RestResponse.newSuccess(historyDataService.listPage(dto));
  }

  /**
   * 数据变化列表分页导出
   */
  @Operation(summary = "数据变化列表分页导出")
  @PostMapping("/listPageExport")
  public void listPageExport(
      HttpServletResponse response,
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    // No blank check runs on export paths; the header is copied as received.
    dto.setTenantId(tenantId);
    // The method returns void because ExcelHelper writes the file into the response itself.
    try {
      // Both service calls use the same DTO: the first supplies the rows and the second the map
      // passed with them, and the two identical strings fill the helper's last two text arguments.
      ExcelHelper.exportExcel(
          response,
          historyDataService.getListPageExportList(dto),
          historyDataService.getListPageExportListMap(dto),
          "数据变化列表",
          "数据变化列表");
    } catch (IOException e) {
      // Only IOException is translated, into a UnifiedException carrying the EXCEL_EXPORT_FAIL
      // value; runtime failures from the service propagate unchanged.
      throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
    }
  }

  /**
   * 数据曲线查询
   */
  @Operation(summary = "数据曲线查询")
  @PostMapping("/curveList")
  public RestResponse<List<DeviceDataCurveDTO>> curveList(
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    Assert.hasText(tenantId, "租户ID不能为空！");
    // Same ordering as listPage: the assert runs first, then the tenant is copied into the DTO.
    dto.setTenantId(tenantId);
    return RestResponse.newSuccess(historyDataService.curveList(dto));
  }

  /**
   * 总体情况-数值总体分页
   */
  @Operation(summary = "总体情况-数值总体分页")
  @PostMapping("/genConditionDataPage")
  public RestResponse<IPage<DataQueryPageDTO>> genConditionPage(
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    // Stamps the tenant like listPage but without the blank assertion.
    dto.setTenantId(tenantId);
    return RestResponse.newSuccess(historyDataService.genConditionDataPage(dto));
  }

  /**
   * 总体情况-数值总体分页导出
   */
  @Operation(summary = "总体情况-数值总体分页导出")
  @PostMapping("/conditionDataPageExport")
  public void conditionDataPageExport(
      HttpServletResponse response,
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    dto.setTenantId(tenantId);
    try {
      // Rows and map both come from the condition-data queries for this DTO.
      ExcelHelper.exportExcel(
          response,
          historyDataService.getConditionDataPageList(dto),
          historyDataService.getConditionDataPageListMap(dto),
          "数值总体情况",
          "数值总体情况");
    } catch (IOException e) {
      // Same IOException translation as the other exports.
      throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
    }
  }

  /**
   * 总体情况-环比同比分页
   */
  @Operation(summary = "总体情况-环比同比分页")
  @PostMapping("/genConditionCpPage")
  public RestResponse<IPage<DataQueryPageDTO>> genConditionCpPage(
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    // Tenant stamping before the period-comparison page query, with no blank check.
    dto.setTenantId(tenantId);
    return RestResponse.newSuccess(historyDataService.genConditionCpPage(dto));
  }

  /**
   * 总体情况-环比同比分页导出
   */
  @Operation(summary = "总体情况-环比同比分页导出")
  @PostMapping("/genConditionCpPageExport")
  public void genConditionCpPageExport(
      HttpServletResponse response,
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    dto.setTenantId(tenantId);
    try {
      // Rows and map come from the period-comparison queries for the same DTO.
      ExcelHelper.exportExcel(
          response,
          historyDataService.getConditionCpPageList(dto),
          historyDataService.getConditionCpPageListMap(dto),
          "环比同比情况",
          "环比同比情况");
    } catch (IOException e) {
      // Same IOException translation as the other exports.
      throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
    }
  }
  /**
   * 统计分析分页
   */
  @Operation(summary = "统计分析分页")
  @PostMapping("/statisticAnalysisPage")
  public RestResponse<IPage<DataQueryPageDTO>> statisticAnalysisPage(
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    // Tenant stamping before the statistic analysis page query, with no blank check.
    dto.setTenantId(tenantId);
    return RestResponse.newSuccess(historyDataService.statisticAnalysisPage(dto));
  }

  /**
   * 统计分析分页导出
   */
  @Operation(summary = "统计分析分页导出")
  @PostMapping("/statisticAnalysisPageExport")
  public void statisticAnalysisPageExport(
      HttpServletResponse response,
      @Parameter(description = "租户ID") @RequestHeader String tenantId,
      @Parameter(description = "用户id") @RequestHeader String userId,
      @Parameter(description = "查询参数") @RequestBody DeviceHisDataQueryDTO dto) {
    dto.setTenantId(tenantId);
    try {
      // Rows and map come from the statistic analysis queries for the same DTO.
      ExcelHelper.exportExcel(
          response,
          historyDataService.getStatisticAnalysisPageList(dto),
          historyDataService.getStatisticAnalysisPageListMap(dto),
          "数据分析",
          "数据分析");
    } catch (IOException e) {
      // Same IOException translation as the other exports.
      throw new UnifiedException(RtnInfoEnum.EXCEL_EXPORT_FAIL.getValue());
    }
  }
}
