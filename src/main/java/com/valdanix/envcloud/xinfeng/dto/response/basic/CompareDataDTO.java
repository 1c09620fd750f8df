package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 数据比对结果: 设备/时段/因子值逐层嵌套
 */
@Data
@Schema(description = "数据比对结果")
public class CompareDataDTO {

    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "时间")
    private String time;
    @Schema(description = "监测因子")
    private String factor;
    @Schema(description = "因子值")
    private String value;
    /**
     * The self-referencing list gives the device, time, factor nesting; readers must stop where
     * dtoList is null or empty.
     */
    @Schema(description = "下一层数据")
    private List<CompareDataDTO> dtoList;
}
