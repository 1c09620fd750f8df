/*
 * Holds one real-time data row for a monitored object: its name, code and type, linked object,
 * online flag, last update time, video id and its list of factor readings. Lombok @Data generates
 * the accessors, and equals and hashCode compare only the fields declared here, not those
 * inherited from BaseDTO.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 实时数据
 */

@Data
@EqualsAndHashCode(callSuper = false)
public class RealPageDataDTO extends BaseDTO {

    @Schema(description = "名称")
    @Parameter(description = "名称")
    private String name;

    @Schema(description = "编码")
    @Parameter(description = "编码")
    private String code;

    @Schema(description = "类型")
    @Parameter(description = "类型")
    private Integer type;

    @Schema(description = "所属监测系统")
    private Integer monitorSystem;

    @Schema(description = "关联对象类型")
    @Parameter(description = "关联对象类型")
    private Integer relationType;

    @Schema(description = "关联对象id")
    @Parameter(description = "关联对象id")
    private String relationId;

    @Schema(description = "关联对象名称")
    @Parameter(description = "关联对象名称")
    private String relationName;

    /**
     * A Boolean wrapper, so it can be null, which is distinct from false.
     */
    @Schema(description = "是否在线")
    @Parameter(description = "是否在线")
    private Boolean online;

    @Schema(description = "数据更新时间")
    @Parameter(description = "数据更新时间")
    private LocalDateTime dataTime;

    @Schema(description = "视频id")
    @Parameter(description = "视频id")
    private String videoId;

    // 井深
    private Double wellDeep;

    @Schema(description = "因子数据集合")
    @Parameter(description = "因子数据集合")
    private List<DeviceRealDataDTO> factorDataList;
}
