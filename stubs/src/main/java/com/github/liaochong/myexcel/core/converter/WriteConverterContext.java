// Stand-in for myexcel (com.github.liaochong:myexcel): the registry of write converters that
// DefaultStreamExcelBuilder applies to every non-null cell value (the first that supports it wins).
package com.github.liaochong.myexcel.core.converter;

import com.github.liaochong.myexcel.core.container.Pair;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WriteConverterContext {

    private static final List<WriteConverter> CONVERTERS = new CopyOnWriteArrayList<>();

    private WriteConverterContext() {
    }

    /** Registers a converter; one of each class is kept, so registering again before each export adds nothing. */
    public static synchronized void registering(WriteConverter writeConverter) {
        if (CONVERTERS.stream().noneMatch(c -> c.getClass() == writeConverter.getClass())) {
            CONVERTERS.add(writeConverter);
        }
    }

    /** The converted (type, value) of a non-null value, or (value's class, value) when no converter supports it. */
    public static Pair<Class, Object> convert(Field field, Object value, ConvertContext convertContext) {
        Class<?> type = field == null ? value.getClass() : field.getType();
        for (WriteConverter converter : CONVERTERS) {
            if (converter.support(field, type, value, convertContext)) {
                return converter.convert(field, type, value, convertContext);
            }
        }
        return Pair.of(value.getClass(), value);
    }
}
