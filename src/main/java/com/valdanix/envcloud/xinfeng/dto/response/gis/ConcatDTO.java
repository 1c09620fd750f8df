/*
 * Carries a response that holds point and line codes next to their PointDTO and LineDTO details,
 * as four lists with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class ConcatDTO {
    @Schema(description = "点编号")
    private List<String> pCodes;
    @Schema(description = "线编号")
    private List<String> lCodes;
    @Schema(description = "点基础信息")
    private List<PointDTO> pInfos;
    @Schema(description = "线基础信息")
    private List<LineDTO> lInfos;
}
