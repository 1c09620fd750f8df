/*
 * Holds one basic device's attributes as a Lombok data object with generated getters, setters,
 * equals, hashCode and toString. Swagger annotations document every field in the OpenAPI schema,
 * and most fields also as parameters. Several numeric codes sit beside a separate display-name
 * field, and photos appear both as ids and as file objects.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited BaseDTO fields, so two
 * devices whose own fields match but whose base values differ are not equal.
 */
@Data
@Schema(description = "基础设备")
@EqualsAndHashCode(callSuper = true)
public class BasicDeviceDTO extends BaseDTO {
    @Schema(description = "名称")
    @Parameter(description = "名称")
    private String name;

    @Schema(description = "编码")
    @Parameter(description = "编码")
    private String code;

    /**
     * The type code and typeName are independent fields, and nothing in this class keeps them
     * consistent; the same holds for monitorSystem, relationType and their names.
     */
    @Schema(description = "类型")
    @Parameter(description = "类型")
    private Integer type;

    @Schema(description = "类型名")
    @Parameter(description = "类型名")
    private String typeName;

    @Schema(description = "所属监测系统")
    private Integer monitorSystem;

    @Schema(description = "所属监测系统名")
    private String monitorSystemName;

    @Schema(description = "关联对象类型")
    @Parameter(description = "关联对象类型")
    private Integer relationType;

    @Schema(description = "关联对象类型名")
    @Parameter(description = "关联对象类型名")
    private String relationTypeName;

    @Schema(description = "关联对象id")
    @Parameter(description = "关联对象id")
    private String relationId;

    @Schema(description = "关联对象名称")
    @Parameter(description = "关联对象名称")
    private String relationName;

    @Schema(description = "责任人")
    @Parameter(description = "责任人")
    private String dutyUserId;

    @Schema(description = "责任人名称")
    @Parameter(description = "责任人名称")
    private String dutyUserName;

    @Schema(description = "责任人联系方式")
    @Parameter(description = "责任人联系方式")
    private String dutyUserPhone;

    @Parameter(description = "地图信息")
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Parameter(description = "地址")
    @Schema(description = "地址")
    private String address;

    @Schema(description = "是否在线")
    private Boolean online;

    @Schema(description = "备注")
    @Parameter(description = "备注")
    private String remark;

    /**
     * Despite its name, fileIdList is a Set, so a repeated photo id is kept once and the declared
     * type promises no order, while fileDTOList below is a List that can keep order and
     * duplicates.
     */
    @Schema(description = "照片id集合")
    @Parameter(description = "照片id集合")
    private Set<String> fileIdList;

    @Schema(description = "照片对象集合")
    @Parameter(description = "照片对象集合")
    private List<FileDTO> fileDTOList;

    @Schema(description = "预警状态")
    @Parameter(description = "预警状态")
    private Integer warnState;

    @Schema(description = "预警详情")
    @Parameter(description = "预警详情")
    private String warnContent;

}
