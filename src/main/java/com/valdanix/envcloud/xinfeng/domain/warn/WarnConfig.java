package com.valdanix.envcloud.xinfeng.domain.warn;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 告警配置entity
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_warn_config")
public class WarnConfig extends AbstractBaseModel {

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
     * 告警类型状态：如是数据缺失告警，需要存储异常值状态
     */
    @TableField("warn_type_status")
    private Integer warnTypeStatus;

    /**
     * 告警来源：如设备、区域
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
     * 告警因子标识：水质、UA
     */
    @TableField("warn_factor")
    private String warnFactor;

    /**
     * 告警判断依据的值，若为数据缺失，则存储0;若为自定义，则存储阈值数据；若为选择规则，则存储对应标准限值
     */
    @TableField(value = "warn_value", updateStrategy = FieldStrategy.IGNORED)
    private String warnValue;

    /**
     * 该告警设置是否启用
     */
    @TableField("enabled")
    private Boolean enabled;
}
