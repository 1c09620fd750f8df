/*
 * MyBatis-Plus entity for a row of xfps_device_data_month, with the same columns as the daily
 * table: device, factor, value and a text data time. Lombok builds accessors and an equals and
 * hashCode that include superclass fields, but its toString leaves those fields out.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@TableName("xfps_device_data_month")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class DeviceDataMonth extends AbstractBaseModel {

    @TableField("device_id")
    private String deviceId;

    @TableField("device_code")
    private String deviceCode;

    @TableField("device_factor")
    private String deviceFactor;

    /**
     * Kept as a String, so numeric comparison or summing needs explicit parsing.
     */
    @TableField("factor_value")
    private String factorValue;

    /**
     * Plain text rather than a temporal type, so month boundaries are not checked here.
     */
    @TableField("data_time")
    private String dataTime;
}
