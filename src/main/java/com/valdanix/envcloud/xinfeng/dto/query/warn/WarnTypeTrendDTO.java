/*
 * Trend data for one warning type: the type's name and a list of TimeValueDTO entries that carry
 * its warning counts.
 */
package com.valdanix.envcloud.xinfeng.dto.query.warn;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Setting callSuper to false makes equals and hashCode ignore the inherited BaseDTO fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class WarnTypeTrendDTO extends BaseDTO {

    /**
     * 预警类型
     */
    @Schema(description = "预警类型")
    private String warnTypeName;

    /**
     * 预警数量
     */
    @Schema(description = "预警数量")
    private List<TimeValueDTO> warnTypeList;

}
