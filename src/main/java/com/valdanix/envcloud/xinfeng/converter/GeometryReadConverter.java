/*
 * Excel read converter that builds a GeometryDTO from a cell's text and stores the whole string as
 * lngLats. It returns a new object on every call and leaves lngLats unset when the text is null or
 * empty.
 */
package com.valdanix.envcloud.xinfeng.converter;

import com.github.liaochong.myexcel.core.converter.ConvertContext;
import com.github.liaochong.myexcel.core.converter.reader.AbstractReadConverter;
import com.valdanix.envcloud.framework.lite.base.dto.GeometryDTO;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class GeometryReadConverter extends AbstractReadConverter<GeometryDTO> {
    @Override
    protected GeometryDTO doConvert(String value, Field field, ConvertContext convertContext) {
        GeometryDTO geometryDTO = new GeometryDTO();
        if (StringUtils.isNotEmpty(value)) {
            geometryDTO.setLngLats(value);
        }
        return geometryDTO;
    }
}
