/*
 * Video camera row in xfps_video. It shares the device layout of name, code, monitoring system,
 * relation, duty contact, address, online state and geometry location, and adds manufacturer,
 * operator and IP.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.handler.GeometryTypeHandler;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.locationtech.jts.geom.Geometry;

/**
 * 视频
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_video", autoResultMap = true)
public class Video extends AbstractBasicInfoModel {

    @TableField(value = "name")
    private String name;
    @TableField(value = "code")
    private String code;
    /**
     * deviceManufacturer and operator are integer codes whose meanings are not defined in this
     * class.
     */
    @TableField(value = "device_manufacturer")
    private Integer deviceManufacturer;
    @TableField(value = "operator")
    private Integer operator;
    @TableField(value = "monitor_system")
    private Integer monitorSystem;
    @TableField(value = "relation_type")
    private Integer relationType;
    @TableField(value = "relation_id")
    private String relationId;
    @TableField(value = "duty_user_id")
    private String dutyUserId;
    @TableField(value = "duty_user_name")
    private String dutyUserName;
    @TableField(value = "duty_user_phone")
    private String dutyUserPhone;
    @TableField(value = "address")
    private String address;
    /**
     * ip is free text, and this class enforces no format on it.
     */
    @TableField(value = "ip")
    private String ip;
    @TableField(value = "online")
    private Boolean online;
    @TableField(value = "remark")
    private String remark;
    @TableField(value = "file_ids")
    private String fileIds;
    /**
     * This relies on autoResultMap = true on the class so that GeometryTypeHandler is also used
     * when rows are read back.
     */
    @TableField(value = "location", typeHandler = GeometryTypeHandler.class)
    private Geometry location;
}
