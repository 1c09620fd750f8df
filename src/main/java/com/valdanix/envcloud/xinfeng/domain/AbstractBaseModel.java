/*
 * Common MyBatis-Plus entity base that gives each extending table entity an id, a tenant, a
 * soft-delete flag and creation and update timestamps.
 */
package com.valdanix.envcloud.xinfeng.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 实体基类: 自增主键, 租户, 逻辑删除(0 正常, 1 删除), 创建/更新时间
 */
@Data
public abstract class AbstractBaseModel implements Serializable {

    /**
     * IdType.AUTO leaves the id unset before insert and lets the database assign it.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private String id;

    @TableField("tenant_id")
    private String tenantId;

    @TableLogic(value = "0", delval = "1")
    @TableField("deleted")
    private Integer deleted;

    @TableField("create_time")
    private LocalDateTime createTime;

    @TableField("update_time")
    private LocalDateTime updateTime;
}
