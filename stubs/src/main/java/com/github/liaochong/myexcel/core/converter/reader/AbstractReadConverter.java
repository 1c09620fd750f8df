// Stand-in for myexcel (com.github.liaochong:myexcel): base of a converter from a read cell's text to a field value.
package com.github.liaochong.myexcel.core.converter.reader;

import com.github.liaochong.myexcel.core.converter.ConvertContext;

import java.lang.reflect.Field;

public abstract class AbstractReadConverter<R> {

    protected abstract R doConvert(String value, Field field, ConvertContext convertContext);
}
