// Stand-in for myexcel (com.github.liaochong:myexcel): marks a bean field as an Excel column with its title.
package com.github.liaochong.myexcel.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelColumn {

    String title() default "";
}
