/*
 * Runtime field annotation that carries candidate values, either as a string array or as an
 * IBaseEnum subtype. It also holds a firstRow to lastRow range, which defaults to 1 through 65536.
 */
package com.valdanix.envcloud.xinfeng.annotation;

import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel下拉标注
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelSelected {
    String[] source() default {};

    Class<? extends IBaseEnum> sourceClass() default IBaseEnum.class;

    int firstRow() default 1;

    int lastRow() default 65536;
}
