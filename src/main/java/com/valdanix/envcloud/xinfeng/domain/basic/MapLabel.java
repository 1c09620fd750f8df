/*
 * Map bookmark in xfps_map_label that stores a named point by its x and y values, together with
 * its status and the user who added it.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 地图书签
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_map_label")
public class MapLabel extends AbstractBasicInfoModel {

    @TableField(value = "label_name")
    private String labelName;
    /**
     * Coordinates are stored as strings and are not parsed or range-checked in this class.
     */
    @TableField(value = "x")
    private String x;
    @TableField(value = "y")
    private String y;
    @TableField(value = "status")
    private Integer status;
    @TableField(value = "add_user")
    private String addUser;
    @TableField(value = "user_id")
    private String userId;
}
