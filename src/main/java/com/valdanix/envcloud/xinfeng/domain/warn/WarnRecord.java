package com.valdanix.envcloud.xinfeng.domain.warn;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 告警检测记录entity
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_warn_record")
public class WarnRecord extends AbstractBaseModel {

    /**
     * 告警分类：预警、报警、故障
     */
    @TableField("warn_category")
    private Integer warnCategory;

    /**
     * 告警类型：如数据缺失、超标告警
     */
    @TableField("warn_type")
    private Integer warnType;

    /**
     * 告警来源
     */
    @TableField("warn_from")
    private Integer warnFrom;

    /**
     * 设备id
     */
    @TableField("device_id")
    private String deviceId;

    /**
     * 告警等级：一级、二级、三级
     */
    @TableField("warn_level")
    private Integer warnLevel;

    /**
     * 告警因子标识
     */
    @TableField("warn_factor")
    private String warnFactor;

    /**
     * 告警设置值
     */
    @TableField("warn_value")
    private String warnValue;

    /**
     * 实际值
     */
    @TableField("real_value")
    private String realValue;

    /**
     * 告警内容
     */
    @TableField("warn_content")
    private String warnContent;

    /**
     * 是否取消告警
     */
    @TableField("is_cancel")
    private Boolean cancel;

    /**
     * 告警开始时间
     */
    @TableField("start_time")
    private LocalDateTime startTime;

    /**
     * 告警结束时间
     */
    @TableField("end_time")
    private LocalDateTime endTime;
}
