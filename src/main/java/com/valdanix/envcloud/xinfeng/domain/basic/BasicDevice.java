/*
 * Device row in xfps_basic_device with its location stored as a JTS geometry. It also has three
 * non-persisted fields that queries fill with real-time readings, the linked well depth and
 * warning settings.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.handler.GeometryTypeHandler;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.locationtech.jts.geom.Geometry;

/**
 * 设备基础信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_basic_device", autoResultMap = true)
public class BasicDevice extends AbstractBasicInfoModel {

    @TableField(value = "name")
    private String name;
    @TableField(value = "code")
    private String code;
    @TableField(value = "type")
    private Integer type;
    @TableField(value = "monitor_system")
    private Integer monitorSystem;
    /**
     * relationType and relationId together point to the object the device is attached to.
     */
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
     * online is a nullable Boolean, so an unknown state stays null instead of reading as false.
     */
    @TableField(value = "online")
    private Boolean online;
    @TableField(value = "remark")
    private String remark;
    @TableField(value = "file_ids")
    private String fileIds;
    /**
     * GeometryTypeHandler converts between the column and Geometry. autoResultMap = true on the
     * class is what lets MyBatis-Plus apply this handler when it reads results back.
     */
    @TableField(value = "location", typeHandler = GeometryTypeHandler.class)
    private Geometry location;

    /**
     * 实时数据
     */
    @TableField(exist = false)
    private List<DeviceRealData> realDataList;

    /**
     * 关联窨井的井深 (实时数据查询带出)
     */
    @TableField(exist = false)
    private Double wellDeep;

    /**
     * 预警配置
     */
    @TableField(exist = false)
    private List<WarnConfig> warnConfigList;
}
