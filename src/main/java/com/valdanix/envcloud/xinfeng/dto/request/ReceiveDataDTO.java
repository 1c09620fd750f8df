/*
 * Payload a device pushes. Its code, type and monitoring system identify the device, and dataList
 * holds the factor readings, each with its own timestamp.
 */
package com.valdanix.envcloud.xinfeng.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 设备推送数据
 */
@Data
@Schema(description = "设备推送数据")
public class ReceiveDataDTO {

    @Schema(description = "设备编码")
    private String deviceCode;
    @Schema(description = "设备类型")
    private Integer deviceType;
    @Schema(description = "所属监测系统")
    private Integer monitorSystem;
    /**
     * The readings sit in a list rather than in fixed fields, so one push can report several
     * factors, or the same factor at several times.
     */
    @Schema(description = "因子数据集合")
    private List<FactorDataDTO> dataList;
}
