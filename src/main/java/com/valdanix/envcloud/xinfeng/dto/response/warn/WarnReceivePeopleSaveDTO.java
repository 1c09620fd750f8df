package com.valdanix.envcloud.xinfeng.dto.response.warn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 预警通知人员信息 DTO
 */
@Data
public class WarnReceivePeopleSaveDTO {

    /**
     * 消息级别 1-一级 2-二级 3-三级 4-其他
     */
    @Schema(description = "消息级别 1-一级 2-二级 3-三级 4-其他")
    private Integer level;
    /**
     * 类型 1-监测报警消息 2-其他
     */
    @Schema(description = "类型 1-监测报警消息 2-其他")
    private Integer type;
    /**
     * 通知方式 1-系统 2-短信
     */
    @Schema(description = "通知方式 1-系统 2-短信")
    private Integer noticeWay;
    /**
     * 关联id
     */
    @Schema(description = "关联id")
    private String relationId;
    /**
     * 关联类型
     */
    @Schema(description = "关联类型")
    private Integer relationType;
    /**
     * 人员ID集合
     */
    @Schema(description = "人员ID集合")
    private List<String> userIds;

}
