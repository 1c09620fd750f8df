/*
 * Carries one warning record to API clients as a Lombok data object with generated accessors,
 * equals and hashCode, where equality also compares the inherited BaseDTO fields. Each coded field
 * (category, type, source, level) sits beside a string field with the same schema text, so a
 * response can hold both the numeric code and its display name; nothing here fills or checks
 * either one.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * <p>
 * 预警记录
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "预警记录")
public class WarnRecordDTO extends BaseDTO {
    private static final long serialVersionUID = 1L;
    @Schema(description = "预警类别 1-数据预警 2-设备预警")
    private Integer warnCategory;
    @Schema(description = "预警类别 1-数据预警 2-设备预警")
    private String warnCategoryName;
    @Schema(description = "预警类型 1-溶解氧预警 2-透明度预警 3-氨氮预警 4-ORP预警 5-COD预警 6-PH预警 7-电导率预警" +
            " 8-流量预警 9-流速预警 10-液位预警 11-水位预警 12-倾斜角度预警 13-电池状态预警 14-井盖状态预警")
    private Integer warnType;
    @Schema(description = "预警类型 1-溶解氧预警 2-透明度预警 3-氨氮预警 4-ORP预警 5-COD预警 6-PH预警 7-电导率预警" +
            " 8-流量预警 9-流速预警 10-液位预警 11-水位预警 12-倾斜角度预警 13-电池状态预警 14-井盖状态预警")
    private String warnTypeName;
    @Schema(description = "预警来源 1-排水管网流量液位监测仪 2-原位水质监测仪 3-一杆式内涝监测站 4-排水管网液位计：5-综合水质监测仪 6-智能井盖 7-河道流量计 8-一杆式排口监测仪")
    private Integer warnFrom;
    @Schema(description = "预警来源 1-排水管网流量液位监测仪 2-原位水质监测仪 3-一杆式内涝监测站 4-排水管网液位计：5-综合水质监测仪 6-智能井盖 7-河道流量计 8-一杆式排口监测仪")
    private String warnFromName;
    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "关联对象id")
    @Parameter(description = "关联对象id")
    private String relationId;
    @Schema(description = "关联对象名称")
    @Parameter(description = "关联对象名称")
    private String relationName;
    @Schema(description = "预警等级 1-一级 2-二级 3-三级 4-其他")
    private Integer warnLevel;
    @Schema(description = "预警等级 1-一级 2-二级 3-三级 4-其他")
    private String warnLevelName;
    /**
     * LocalDateTime holds no time zone, so start and end are read in whatever zone the producer
     * used.
     */
    @Schema(description = "预警开始时间")
    private LocalDateTime startTime;
    @Schema(description = "预警结束时间")
    private LocalDateTime endTime;
    @Schema(description = "超标因子")
    private String warnFactor;
    @Schema(description = "超标因子名称")
    private String warnFactorName;
    /**
     * Both values are kept as text, so this type enforces no numeric range or unit on them.
     */
    @Schema(description = "预警值")
    private String warnValue;
    @Schema(description = "实时值")
    private String realValue;
    @Schema(description = "预警内容")
    private String warnContent;
    /**
     * As a wrapper Boolean this can also be null; the schema's 0 and 1 correspond to false and
     * true.
     */
    @Schema(description = "是否解除 0-未接触 1-已解除")
    private Boolean cancel;
    /**
     * Stored as text and not derived here from startTime and endTime.
     */
    @Schema(description = "持续时长")
    private String duration;
}
