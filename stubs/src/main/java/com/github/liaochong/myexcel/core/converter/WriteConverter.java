// Stand-in for myexcel (com.github.liaochong:myexcel): turns a cell value into (type, value) before it is written,
// for the values it supports. Registered through WriteConverterContext.registering.
package com.github.liaochong.myexcel.core.converter;

import com.github.liaochong.myexcel.core.container.Pair;

import java.lang.reflect.Field;

public interface WriteConverter {

    /** field is null for Map rows; fieldType is then the value's class. */
    Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext);

    boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext);
}
