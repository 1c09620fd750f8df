/*
 * Pairs one cloud-image time slot with the stored picture file that shows it.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Schema(description = "卫星云图")
public class SatelliteDataDTO {

    @Schema(description = "云图时次")
    private LocalDateTime time;

    @Schema(description = "云图图片")
    private FileDTO pic;
}
