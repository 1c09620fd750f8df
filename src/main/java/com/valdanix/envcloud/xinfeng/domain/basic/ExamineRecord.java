/*
 * Import review record in xfps_examine_record: which file was imported, when and by whom, whether
 * it holds point or line data, and whether it has been approved.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 导入审核记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_examine_record")
public class ExamineRecord extends AbstractBasicInfoModel {

    @TableField(value = "file_name")
    private String fileName;
    @TableField(value = "import_time")
    private LocalDateTime importTime;
    /** 0-未审核 1-审核通过 */
    @TableField(value = "status")
    private Integer status;
    /** 0-管点 1-管线 */
    @TableField(value = "type")
    private Integer type;
    @TableField(value = "user_id")
    private String userId;
    @TableField(value = "version")
    private String version;
    @TableField(value = "remark")
    private String remark;
    @TableField(value = "file_ids")
    private String fileIds;
}
