/*
 * Holds one row of table xfps_line, which per its field comments describes a pipe segment.
 * MyBatis-Plus binds each field to the column named in its @TableField. The location column goes
 * through GeometryTypeHandler, which converts between the stored value and a JTS Geometry. The
 * start and end points are plain Strings, separate from that geometry, and nothing in this class
 * keeps the two consistent. Most Integer fields hold coded values whose meanings are not defined
 * in this class.
 */
package com.valdanix.envcloud.xinfeng.domain.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBasicInfoModel;
import com.valdanix.envcloud.xinfeng.domain.handler.GeometryTypeHandler;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.locationtech.jts.geom.Geometry;

/**
 * Lombok generates the getters, setters and toString. With callSuper = true, equals and hashCode
 * also include the fields inherited from AbstractBasicInfoModel. So two objects with identical
 * fields here are still unequal if any inherited field differs. Keep this in mind when instances
 * are used in sets or as map keys.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_line")
public class Line extends AbstractBasicInfoModel {

    /**
     * 编码
     */
    @TableField(value = "code")
    private String code;

    /**
     * 名称
     */
    @TableField(value = "name")
    private String name;

    /**
     * 网络类别
     */
    @TableField(value = "network_type")
    private Integer networkType;

    /**
     * 类型
     */
    @TableField(value = "type")
    private Integer type;

    /**
     * 起点
     */
    @TableField(value = "start_point")
    private String startPoint;

    /**
     * 终点
     */
    @TableField(value = "end_point")
    private String endPoint;

    /**
     * 起点埋深
     */
    @TableField(value = "start_deep")
    private Double startDeep;

    /**
     * 终点埋深
     */
    @TableField(value = "end_deep")
    private Double endDeep;

    /**
     * 水流方向
     */
    @TableField(value = "flow_direction")
    private Integer flowDirection;

    /**
     * 管材
     */
    @TableField(value = "line_texture")
    private Integer lineTexture;

    /**
     * 敷设方式
     */
    @TableField(value = "lay_way")
    private Integer layWay;

    /**
     * 管道类别
     */
    @TableField(value = "line_type")
    private Integer lineType;

    /**
     * 管径
     */
    @TableField(value = "ds")
    private String ds;

    /**
     * 管道长度
     */
    @TableField(value = "line_length")
    private Double lineLength;

    /**
     * 敷设日期
     */
    @TableField(value = "lay_date")
    private LocalDate layDate;

    /**
     * 废弃日期
     */
    @TableField(value = "abandoned_date")
    private LocalDate abandonedDate;

    /**
     * 来源
     */
    @TableField(value = "data_source")
    private Integer dataSource;

    /**
     * 流域编码
     */
    @TableField(value = "fcs_num")
    private String fcsNum;

    /**
     * 数据采集时间
     */
    @TableField(value = "acquisition_date")
    private LocalDate acquisitionDate;

    /**
     * 权属单位
     */
    @TableField(value = "ownership_unit")
    private String ownershipUnit;

    /**
     * 管线权属性质
     */
    @TableField(value = "carrier_nature")
    private Integer carrierNature;

    /**
     * 所在道路
     */
    @TableField(value = "road_name")
    private String roadName;

    /**
     * 所在街道
     */
    @TableField(value = "streets_name")
    private String streetsName;

    /**
     * 管道矢量路径
     */
    @TableField(value = "location" , typeHandler = GeometryTypeHandler.class)
    private Geometry location;

    /**
     * 审核单据批次
     */
    @TableField(value = "examine_id")
    private String examineId;

}
