/*
 * Escapes the LIKE wildcards _ and %, and the backslash, in values bound to LIKE placeholders
 * before a query runs. modifyLikeSql works out which placeholders follow a LIKE, then rewrites
 * each value where it lives: in a query wrapper's parameter map, in the bound SQL's additional
 * parameters, in a nested bean property or in the top-level parameter map. fetchLikeModeAndValue
 * supplies the raw wrapper values and their wildcard modes.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.core.conditions.ISqlSegment;
import com.baomidou.mybatisplus.core.conditions.segments.NormalSegmentList;
import com.baomidou.mybatisplus.core.enums.SqlLike;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlUtils;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.util.ReflectionUtils;

public class CustomInnerInterceptor implements InnerInterceptor {

    /**
     * Each pattern matches a lower-cased SQL piece that ends in like, or in like concat('%', which
     * means the placeholder right after it feeds a LIKE.
     */
    private static final Pattern PATTERN_LIKE = Pattern.compile("\\s+like\\s+$");
    private static final Pattern PATTERN_LIKE_CONCAT = Pattern.compile("\\s+like\\s+concat\\s*\\(\\s*\\'\\%\\'\\s*\\,\\s*$");

    @Override
    public void beforeQuery(Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds, ResultHandler resultHandler, BoundSql boundSql) throws SQLException {
        modifyLikeSql(boundSql.getSql(), parameter, boundSql);
    }

    /**
     * 判断是否有like条件，是否需要转义
     *
     * @param sql
     * @param parameter
     * @param boundSql
     */
    private void modifyLikeSql(String sql, Object parameter, BoundSql boundSql) {
        // Only map parameters are handled. This covers mapper methods whose arguments MyBatis
        // collects into its HashMap-based parameter map; a single bean or scalar argument is left
        // untouched.
        if (!(parameter instanceof HashMap)) {
            return;
        }
        // 判断sql语句是否包含 like 和 ?
        if (!(sql.toLowerCase().contains(" like ") && sql.toLowerCase().contains("?"))) {
            return;
        }
        // 收集 like 条件对应的参数名
        String[] sqlSplitList = sql.split("\\?");
        List<String> parameterKeys = Lists.newArrayList();
        Boolean useQueryWrapper = false;
        for (int i = 0; i < sqlSplitList.length; i++) {
            String conditionSql = StringUtils.lowerCase(sqlSplitList[i]);
            if (PATTERN_LIKE.matcher(conditionSql).find() || PATTERN_LIKE_CONCAT.matcher(conditionSql).find()) {
                String parameterKey = boundSql.getParameterMappings().get(i).getProperty();
                // 同一参数出现多次时只转义一次
                if (parameterKeys.contains(parameterKey)) {
                    continue;
                }
                parameterKeys.add(parameterKey);
                if (parameterKey.contains("ew.paramNameValuePairs.")) {
                    useQueryWrapper = true;
                }
            }
        }

        HashMap parameterMap = (HashMap) parameter;
        AbstractWrapper wrapper = null;
        List<SqlLike> wrapperLikeMode = Lists.newArrayList();
        List<Object> wrapperLikeValue = Lists.newArrayList();
        if (useQueryWrapper) {
            wrapper = (AbstractWrapper) parameterMap.get("ew");
            fetchLikeModeAndValue(wrapper, wrapperLikeMode, wrapperLikeValue);
        }

        // Wrapper keys are consumed in SQL order and matched by position to the LIKE segments
        // collected from the wrapper. The nth wrapper LIKE placeholder must therefore correspond
        // to the nth collected segment.
        int wrapperLikeParamIndex = 0;
        for (String parameterKey : parameterKeys) {

            if (parameterKey.contains("ew.paramNameValuePairs.")) {
                Map<String, Object> paramNameValuePairs = wrapper.getParamNameValuePairs();
                String[] keys = parameterKey.split("\\.");
                String key = keys[2];
                Object value = wrapperLikeValue.get(wrapperLikeParamIndex);
                if (needEscape(value)) {
                    SqlLike sqlLike = wrapperLikeMode.get(wrapperLikeParamIndex);
                    // concatLike puts back the wildcards for the segment's mode around the escaped
                    // text: a_b in the default mode becomes %a\_b%.
                    paramNameValuePairs.put(key, SqlUtils.concatLike(escape(value), sqlLike));
                }
                wrapperLikeParamIndex++;
                continue;
            }
            // Values created while the SQL was built, such as foreach items, live in the
            // additional parameters and are escaped in place.
            if (boundSql.hasAdditionalParameter(parameterKey)) {
                Object value = boundSql.getAdditionalParameter(parameterKey);
                if (needEscape(value)) {
                    boundSql.setAdditionalParameter(parameterKey, escape(value));
                }
                continue;
            }
            // A dotted key such as query.name is resolved by walking bean properties, starting
            // from the map entry named by its first segment and ending at its last segment.
            if (parameterKey.contains(".")) {
                Object value = null;
                String[] keys = parameterKey.split("\\.");
                Object o = Maps.newHashMap();
                for (int i = 0; i < keys.length; i++) {
                    if (i == 0) {
                        o = BeanMap.create(parameterMap.get(keys[i]));
                    } else if (i == keys.length - 1) {
                        value = ((Map) o).get(keys[i]);
                        if (needEscape(value)) {
                            // 转义写入参数对象的副本, 不改动调用方的对象
                            Object copy = BeanUtils.instantiateClass(parameterMap.get(keys[0]).getClass());
                            BeanUtils.copyProperties(parameterMap.get(keys[0]), copy);
                            // The copy is registered under the first segment before the dotted
                            // write, so that the write lands on the copy's property.
                            boundSql.setAdditionalParameter(keys[0], copy);
                            boundSql.setAdditionalParameter(parameterKey, escape(value));
                        }
                    } else {
                        o = BeanMap.create(((Map) o).get(keys[i]));
                    }
                }
                continue;
            }
            // When binding, MyBatis prefers an additional parameter over the parameter object, so
            // the escaped value shadows the original without changing the caller's map.
            Object value = parameterMap.get(parameterKey);
            if (needEscape(value)) {
                boundSql.setAdditionalParameter(parameterKey, escape(value));
            }
        }
    }

    /**
     * Walks the wrapper's normal condition segments, recursing into nested wrappers. For each
     * segment that has a SqlLike field named arg$3, it records that mode and the value in arg$2,
     * in segment order. Segments without that field are skipped.
     */
    private void fetchLikeModeAndValue(AbstractWrapper wrapper, List<SqlLike> wrapperLikeMode, List<Object> wrapperLikeValue) {
        NormalSegmentList normalSegmentList = wrapper.getExpression().getNormal();
        for (ISqlSegment iSqlSegment : normalSegmentList) {
            if (iSqlSegment instanceof AbstractWrapper) {
                fetchLikeModeAndValue((AbstractWrapper) iSqlSegment, wrapperLikeMode, wrapperLikeValue);
                continue;
            }
            Field sqlLikeField = ReflectionUtils.findField(iSqlSegment.getClass(), "arg$3", SqlLike.class);
            if (Objects.isNull(sqlLikeField)) {
                continue;
            }
            ReflectionUtils.makeAccessible(sqlLikeField);
            SqlLike sqlLike = (SqlLike) ReflectionUtils.getField(sqlLikeField, iSqlSegment);
            Field valueField = ReflectionUtils.findField(iSqlSegment.getClass(), "arg$2");
            wrapperLikeMode.add(sqlLike);
            ReflectionUtils.makeAccessible(valueField);
            Object value = ReflectionUtils.getField(valueField, iSqlSegment);
            wrapperLikeValue.add(value);
        }
    }

    /**
     * 转义特殊字符
     *
     * @param value
     * @return
     */
    private String escape(Object value) {
        // Backslashes are doubled first so that the backslashes added for _ and % are not doubled
        // again: a_b% becomes a\_b\%. Blank strings pass through unchanged and null yields null.
        // The result relies on backslash being the LIKE escape character, as it is by default in
        // MySQL.
        String str = Objects.toString(value, null);
        if (StringUtils.isNotBlank(str)) {
            str = str.replaceAll("\\\\", "\\\\\\\\");
            str = str.replaceAll("_", "\\\\_");
            str = str.replaceAll("%", "\\\\%");
        }
        return str;
    }

    /**
     * 判断是否需要转义标识
     *
     * @param value
     * @return
     */
    private Boolean needEscape(Object value) {
        return (value instanceof String &&
                (value.toString().contains("_") || value.toString().contains("\\") || value.toString().contains("%")));
    }
}
