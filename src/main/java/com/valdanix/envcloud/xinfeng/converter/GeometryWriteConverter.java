/*
 * Excel write converter, the counterpart of GeometryReadConverter, that exports a GeometryDTO
 * field as a String cell containing its lngLats text.
 */
package com.valdanix.envcloud.xinfeng.converter;

import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.valdanix.envcloud.framework.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

public class GeometryWriteConverter implements WriteConverter {
    @Override
    public Pair<Class, Object> convert(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        GeometryDTO geometryDTO = (GeometryDTO)fieldVal;
        return Pair.of(String.class, geometryDTO.getLngLats());
    }

    @Override
    public boolean support(Field field, Class<?> fieldType, Object fieldVal, ConvertContext convertContext) {
        // Only fields declared exactly as GeometryDTO match, because the type is compared with ==
        // rather than with isAssignableFrom.
        return fieldType == GeometryDTO.class;
    }
}
