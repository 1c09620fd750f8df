/*
 * Groups warning configurations into three lists by threshold level for one response, each list
 * holding the WarnConfigDTO entries of that level.
 */
package com.valdanix.envcloud.xinfeng.dto.response.warn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description: 预警配置分层列表
 **/
@Data
public class WarnConfigLevelListDTO {

    @Schema(description = "一级阈值列表")
    private List<WarnConfigDTO> oneLevel;
    @Schema(description = "二级阈值列表")
    private List<WarnConfigDTO> twoLevel;
    @Schema(description = "三级阈值列表")
    private List<WarnConfigDTO> threeLevel;
}
