/*
 * Pairs one facility's details with its list of warning records, for a response about a
 * waterlogging point that raised a warning.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 告警积涝点明细
 */
@Data
public class WaterlogPointRecordsDTO {
    @Schema(description = "详情")
    private FacilityDTO facilityDTO;
    @Schema(description = "积涝记录")
    private List<WarnRecordDTO> warnRecordDTOList;

}
