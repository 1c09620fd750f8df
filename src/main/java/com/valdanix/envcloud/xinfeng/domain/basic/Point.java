/*
 * Maps one row of the xfps_point table through MyBatis-Plus, with each field bound to the column
 * named in its @TableField. Lombok's @Data supplies the accessors. @EqualsAndHashCode(callSuper =
 * true) makes equality and hashing also compare the fields inherited from AbstractBasicInfoModel,
 * so two points whose own columns match but whose inherited values differ are unequal.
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
 * 管点
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "xfps_point")
public class Point extends AbstractBasicInfoModel {

	@TableField(value = "code")
    private String code;
    @TableField(value = "network_type")
    private Integer networkType;
    @TableField(value = "streets_name")
    private String streetsName;
    @TableField(value = "road_name")
    private String roadName;
    /**
     * The location column is converted to and from a JTS Geometry by GeometryTypeHandler instead
     * of the default type mapping. Because the field is typed as the base Geometry, it can hold
     * any JTS geometry subtype.
     */
    @TableField(value = "location",typeHandler = GeometryTypeHandler.class)
    private Geometry location;
    @TableField(value = "ground_elevation")
    private Double groundElevation;
    @TableField(value = "feature")
    private Integer feature;
    @TableField(value = "appendant")
    private Integer appendant;
    @TableField(value = "well_length")
    private Double wellLength;
    @TableField(value = "well_width")
    private Double wellWidth;
    @TableField(value = "well_deep")
    private Double wellDeep;
    @TableField(value = "data_source")
    private Integer dataSource;
    @TableField(value = "fcs_num")
    private String fcsNum;
    @TableField(value = "well_texture")
    private Integer wellTexture;

    @TableField(value = "ownership_unit")
    private String ownershipUnit;
    
    @TableField(value = "file_ids")
    private String fileIds;

    @TableField(value = "remark")
    private String remark;

    @TableField(value = "examine_id")
    private String examineId;
}
