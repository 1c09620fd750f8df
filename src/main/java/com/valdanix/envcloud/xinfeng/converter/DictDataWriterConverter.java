/*
 * Excel write converter that exports a DictDataDTO field as a String cell holding its value;
 * convert relies on support having matched the field type first.
 */
package com.valdanix.envcloud.xinfeng.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.envcloud.xinfeng.dto.DictDataDTO;

import java.lang.reflect.Field;

/**
 * 系统字典导出转义
 *
 */
public class DictDataWriterConverter implements WriteConverter {
    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        DictDataDTO dictData = (DictDataDTO)fieldVal;
        return Pair.of(String.class, dictData.getValue());
    }

    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // This is an exact == match, so fields declared as a subclass of DictDataDTO or as Object
        // are not handled here.
        return fieldType == DictDataDTO.class;
    }
}
