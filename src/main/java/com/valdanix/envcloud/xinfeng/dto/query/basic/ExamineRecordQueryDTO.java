/*
 * Serves two purposes: paging over review records, and approving one record, where the id, result,
 * opinion and version describe the decision.
 */
package com.valdanix.envcloud.xinfeng.dto.query.basic;

import com.valdanix.envcloud.xinfeng.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入审核记录查询及审批条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "导入审核记录查询及审批条件")
public class ExamineRecordQueryDTO extends BaseQuery {

    @Schema(description = "审核记录id")
    private String examineRecordId;
    @Schema(description = "审批结果 1-通过 其他-不通过")
    private Integer status;
    @Schema(description = "审批意见")
    private String remark;
    /**
     * version travels with the approval, alongside status and remark, and is stored as a string.
     */
    @Schema(description = "版本号")
    private String version;
}
