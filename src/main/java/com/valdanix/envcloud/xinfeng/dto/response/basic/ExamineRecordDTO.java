package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

/**
 * 导入审核记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "导入审核记录")
public class ExamineRecordDTO extends BaseDTO {

    /**
     * callSuper = true makes equality and hashing also use BaseDTO's equals and hashCode.
     */
    @Schema(description = "导入用户id")
    private String userId;
    @Schema(description = "导入用户名称")
    private String userName;
    @Schema(description = "文件名")
    private String fileName;
    @Schema(description = "导入时间")
    private LocalDateTime importTime;
    @Schema(description = "审核状态 0-未审核 1-审核通过")
    private Integer status;
    @Schema(description = "类型 0-管点 1-管线")
    private Integer type;
    @Schema(description = "版本号")
    private String version;
    @Schema(description = "审批意见")
    private String remark;
    /**
     * A Set, so duplicate file ids collapse to one; fileDTOList is a separate list.
     */
    @Schema(description = "文件id集合")
    private Set<String> fileIdList;
    @Schema(description = "文件集合")
    private List<FileDTO> fileDTOList;
}
