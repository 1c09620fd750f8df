/*
 * Marks a method that may run only after the request's "ticket" header passes a single-use check,
 * which an around-advice performs at runtime.
 */
package com.valdanix.envcloud.framework.lite.norepeatsubmit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用AT策略的注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ActionTicketVerify {
    String value() default "";
}
