/*
 * Gives each coded enum in the package a common contract: an int key that Jackson writes as the
 * JSON value, a display label from getValue, and an isShow flag. The static helpers take the
 * enum's Class and walk getEnumConstants in declaration order. They look up constants by key or
 * label, compare constants, or build maps and lists of choices. Each helper needs an enum class,
 * because getEnumConstants returns null for any other class and the loop would then throw
 * NullPointerException. Lookups stop at the first match, so if two constants shared a key or
 * label, only the earlier one could be found.
 */
package com.valdanix.envcloud.xinfeng.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface IBaseEnum extends Serializable {

    /**
     * Objects.equals boxes both ints to Integer, so this is a plain numeric match. An unknown key,
     * such as 9 for ApiEnum, throws IllegalArgumentException naming the value and the enum's
     * canonical class name.
     */
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        throw new IllegalArgumentException(
            "No enum value " + value + " of " + enumType.getCanonicalName());
    }

    /**
     * Runs the same scan as fromValue but returns null instead of throwing, so callers must check
     * the result.
     */
    static <T extends IBaseEnum> T fromValueOrNull(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        return null;
    }

    /**
     * Matches the label exactly and case-sensitively; for example, "成功" gives ApiEnum.SUCCESS. A
     * miss throws IllegalArgumentException.
     */
    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException(
            "No enum name " + name + " of " + enumType.getCanonicalName());
    }

    /**
     * Looks up by label and returns null on a miss. A null name matches only a constant whose
     * label is null.
     */
    static <T extends IBaseEnum> T fromNameOrNull(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        return null;
    }
    /**
     * Compares only the keys, and both arguments must be non-null. T can widen to IBaseEnum, so
     * ApiEnum.SUCCESS and DivisionLevelEnum.LEVEL_PROVINCE, both keyed 1, compare equal.
     */
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }


    /**
     * Builds key-to-label pairs for constants whose isShow is true. The HashMap keeps no order,
     * and a repeated key would keep the later label.
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        final Map<Integer, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }

    /**
     * Works like toMap but turns the key into a decimal string; for example, 1 becomes "1".
     */
    static <T extends IBaseEnum> Map<String, String> toStringMap(Class<T> enumType) {
        final Map<String, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            if (t.isShow()) {
                map.put(String.valueOf(t.getKey()), t.getValue());
            }
        }
        return map;
    }

    /**
     * Collects every key in declaration order, including constants whose isShow is false.
     */
    static <T extends IBaseEnum> List<Integer> getValues(Class<T> enumType) {
        final List<Integer> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getKey());
        }
        return list;
    }

    /**
     * Collects every label in declaration order, including constants whose isShow is false.
     */
    static <T extends IBaseEnum> List<String> getNames(Class<T> enumType) {
        final List<String> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getValue());
        }
        return list;
    }

    /**
     * Returns true as soon as any constant has the given key, and false if none does.
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int value) {
        for (T t : enumType.getEnumConstants()) {
            if (value == t.getKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any constant has the given label. A null value throws
     * NullPointerException at value.equals.
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }


    String getValue();

    @JsonValue
    int getKey();

    /**
     * 可以通过覆写该方法,控制该枚举是否对前端可见,如系统内部使用的枚举类,就不需要显示到前端
     *
     * @return TRUE 可见；FALSE 不可见
     */
    default boolean isShow() {
        return true;

    }

}
