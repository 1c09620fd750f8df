/*
 * Models the administrative-division hierarchy from province (1) down to natural village (6), with
 * lookups by key or label and one-step moves up and down. getHigherLevel and getLowerLevel take
 * the key minus or plus one and resolve it through getByKey. Those moves depend on the keys
 * staying contiguous and ordered from the top level down.
 */
package com.valdanix.envcloud.xinfeng.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 行政区划层级
 */
public enum DivisionLevelEnum implements IBaseEnum {
    /** 省级 */
    LEVEL_PROVINCE(1, "省"),
    LEVEL_CITY(2, "市"),
    LEVEL_DISTRICT(3, "区/县"),
    LEVEL_VILLAGE(4, "乡镇/街道"),
    LEVEL_RUSTIC(5, "居委会"),
    LEVEL_NATURL_VILLAGE(6, "自然村");


    private final Integer key;
    private final String value;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * 根据key返回枚举
     */
    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key) {
        // A null key skips the scan and returns null. Otherwise item.getKey() is boxed so that
        // equals compares numbers: 4 gives LEVEL_VILLAGE and 7 gives null.
        if (Objects.nonNull(key)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        // Returns null for a null or unknown key, otherwise the Chinese label; for example, 3
        // gives 区/县.
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }

    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        // Blank input returns null without scanning. The match ignores case but must cover the
        // whole label, so 市 gives 2 while 区 gives null.
        if (StrUtil.isNotBlank(value)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 返回当前层级的上一层, 若无上一层，return null
     */
    public DivisionLevelEnum getHigherLevel() {
        final Integer thisLevel = this.getKey();
        // Province is the top level, so key 1, or anything lower, has no parent.
        if (thisLevel <= LEVEL_PROVINCE.getKey()) {
            return null;
        }

        // For example, LEVEL_DISTRICT has key 3, so this looks up 2 and returns LEVEL_CITY.
        return DivisionLevelEnum.getByKey(thisLevel - 1);
    }

    /**
     * 返回当前层级的下一层，若无下一层，return null
     */
    public DivisionLevelEnum getLowerLevel() {
        final Integer thisLevel = this.getKey();
        // Natural village (6) is the bottom level and gets null. For LEVEL_RUSTIC the lookup is 5
        // + 1 = 6, which returns LEVEL_NATURL_VILLAGE.
        if (thisLevel >= LEVEL_NATURL_VILLAGE.getKey()) {
            return null;
        }

        return DivisionLevelEnum.getByKey(thisLevel + 1);
    }
}
