/*
 * Abstract JPA mapped superclass that adds a nullable delete_time column on top of whatever
 * AbstractBaseModel maps, with a plain getter and setter.
 */
package com.valdanix.envcloud.xinfeng.domain;

import com.baomidou.mybatisplus.annotation.TableField;

import java.time.LocalDateTime;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractDeletedModel<T> extends AbstractBaseModel {

    /**
     * Starts as null, and within this class only setDeleteTime changes it.
     */
    @TableField("delete_time")
    private LocalDateTime deleteTime;

    public LocalDateTime getDeleteTime() {
        return this.deleteTime;
    }

    public void setDeleteTime(LocalDateTime deleteTime) {
        this.deleteTime = deleteTime;
    }
}
