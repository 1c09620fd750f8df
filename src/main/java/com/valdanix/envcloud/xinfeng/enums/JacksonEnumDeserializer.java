/*
 * Turns a JSON integer into the matching IBaseEnum constant of the target enum type. Jackson first
 * calls createContextual, which creates a fresh instance bound to the target's raw class.
 * deserialize on that instance then reads the token as an int and returns the constant whose key
 * equals it. If no class is bound, the class is not an enum, or the key is unknown, the result is
 * null rather than an error.
 */
package com.valdanix.envcloud.xinfeng.enums;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JacksonEnumDeserializer extends JsonDeserializer<IBaseEnum> implements ContextualDeserializer {

    private static final Logger log = LoggerFactory.getLogger(JacksonEnumDeserializer.class);

    /**
     * Holds the target enum class. It is null on an instance that has not gone through
     * createContextual, and deserialize then returns null.
     */
    private Class<IBaseEnum> clazz;

    @Override
    public IBaseEnum deserialize(JsonParser jsonParser,
        DeserializationContext ctx) throws IOException {

        Class<IBaseEnum> enumType = clazz;
        if (Objects.isNull(enumType)) {
            return null;
        }

        // 不是枚举直接忽略
        if (!enumType.isEnum()) {
            return null;
        }

        // getIntValue needs a numeric token, so a JSON string such as "1" makes the parser throw
        // before the lookup is reached.
        int value = jsonParser.getIntValue();

        // 查找枚举值
        IBaseEnum[] enumConstants = enumType.getEnumConstants();
        for (IBaseEnum e : enumConstants) {
            if (Objects.equals(e.getKey(), value)) {
                return e;
            }
        }
        // An unknown key such as 99 yields null, so the property is left null instead of failing
        // the read.
        return null;
    }

    @Override
    public JsonDeserializer<IBaseEnum> createContextual(DeserializationContext ctx,
        BeanProperty property) {

        // Jackson supplies the contextual type while building this deserializer, and its raw class
        // is the enum type being read.
        @SuppressWarnings("unchecked")
        Class<IBaseEnum> rawCls = (Class<IBaseEnum>) ctx.getContextualType()
            .getRawClass();

        // 构造ContextualDeserializer
        JacksonEnumDeserializer deserializer = new JacksonEnumDeserializer();
        // Binding a new instance per call means the existing deserializer never has its clazz
        // overwritten by another target type.
        deserializer.setClazz(rawCls);
        return deserializer;
    }

    public void setClazz(Class<IBaseEnum> clazz) {
        this.clazz = clazz;
    }
}
