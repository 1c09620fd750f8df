package com.valdanix.envcloud.xinfeng.dto.query.warn;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 告警记录查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "告警记录查询条件")
public class WarnRecordQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "设备类型")
    private Integer type;
    @Schema(description = "所属监测系统")
    private Integer monitorSystem;
    @Schema(description = "关联对象类型")
    private Integer relationType;
    @Schema(description = "关联对象名称")
    private String relationName;
    @Schema(description = "关联对象id集合")
    private List<String> relationIdList;
    @Schema(description = "开始时间")
    private LocalDateTime startTime;
    @Schema(description = "结束时间")
    private LocalDateTime endTime;
}
