/*
 * Adds an administrative division id to the base entity, for basic-information tables that belong
 * to a division.
 */
package com.valdanix.envcloud.xinfeng.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础信息实体基类: 增加行政区划
 */
@Data
@EqualsAndHashCode(callSuper = true)
public abstract class AbstractBasicInfoModel extends AbstractBaseModel {

    @TableField("division_id")
    private String divisionId;
}
