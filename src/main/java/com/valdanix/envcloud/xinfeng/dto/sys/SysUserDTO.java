package com.valdanix.envcloud.xinfeng.dto.sys;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 修改用户(新)的请求体; 修改用户尚未实现, 不读取任何字段
 */
@Data
@Schema(description = "系统用户")
public class SysUserDTO {
}
