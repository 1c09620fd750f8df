package com.valdanix.envcloud.framework.lite.base.dto.excel;

import java.util.List;

/**
 * Excel 模板对象
 *
 */
public interface AbstractTemplateDTO {
    // 获取属性名称列表
    List<String> listFieldNames();
}
