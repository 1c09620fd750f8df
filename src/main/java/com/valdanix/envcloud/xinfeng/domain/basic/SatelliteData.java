/*
 * Maps one row of the xfps_satellite_data table through MyBatis-Plus, with Lombok-generated
 * accessors and an equality check that also compares the inherited AbstractBasicInfoModel fields.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 卫星数据
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_satellite_data")
public class SatelliteData extends AbstractBasicInfoModel {

    @TableField(value = "pic")
    private String pic;
    /**
     * Both time and opTime are LocalDateTime values, so they carry no time zone or offset and are
     * read back as plain wall-clock times.
     */
    @TableField(value = "time")
    private LocalDateTime time;
    @TableField(value = "op_time")
    private LocalDateTime opTime;
}
