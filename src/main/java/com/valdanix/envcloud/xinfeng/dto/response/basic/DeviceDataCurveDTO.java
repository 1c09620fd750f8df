package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 设备数据曲线点, 或一组点
 */
@Data
@Schema(description = "设备数据曲线")
public class DeviceDataCurveDTO {

    @Schema(description = "时间")
    private LocalDateTime time;
    @Schema(description = "监测因子")
    private String factor;
    @Schema(description = "因子值")
    private String factorValue;
    /**
     * Same type nested: an instance is either one point or a group whose points sit in dataList.
     */
    @Schema(description = "数据集合")
    private List<DeviceDataCurveDTO> dataList;
}
