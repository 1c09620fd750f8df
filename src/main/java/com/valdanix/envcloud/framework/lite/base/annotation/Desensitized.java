/*
 * Marks a field for masking by the response aspect, which replaces an annotated string field's
 * value with the output of the chosen SensitiveType.
 */
package com.valdanix.envcloud.framework.lite.base.annotation;

import com.valdanix.envcloud.framework.lite.base.enums.SensitiveType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Desensitized {

    SensitiveType type();
}
