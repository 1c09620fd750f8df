package com.valdanix.envcloud.framework.lite.base.dto;

import java.io.Serializable;

/**
 * 导入模板DTO基类
 */
public abstract class AbstractBaseDTO<T> implements Serializable {
}
