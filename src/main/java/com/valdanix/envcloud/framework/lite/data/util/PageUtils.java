/*
 * Turns Spring Data paging and sort requests into MyBatis-Plus Page orders or QueryWrapper ORDER
 * BY clauses. Each sort property goes through toColumn, which converts camelCase to underscores
 * when the MyBatis configuration maps underscores to camel case, and rejects anything that is not
 * a dotted identifier. That configuration is looked up through the static application context, so
 * setApplicationContext must run before any sorted request; null or unsorted input returns before
 * the context is touched.
 */
package com.valdanix.envcloud.framework.lite.data.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class PageUtils {

    /**
     * Shared by all static methods and null until setApplicationContext is called.
     */
    private static ApplicationContext applicationContext;

    /**
     * Accepts one or more dot-separated identifiers of letters, digits, _ and $ that do not start
     * with a digit: user.create_time passes, while "name desc" or "a,b" fails on the space or
     * comma.
     */
    private static final Pattern COLUMN_PATTERN =
            Pattern.compile("[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*)*");

    public static void setApplicationContext(ApplicationContext applicationContext) {
        PageUtils.applicationContext = applicationContext;
    }

    private static String toColumn(String property, boolean underCamel) {
        // With underCamel on, createTime becomes create_time; with it off the property is used as
        // given. A failing name throws, which aborts the whole conversion rather than skipping
        // that order.
        String column = underCamel ? StringUtils.camelToUnderline(property) : property;
        if (column == null || !COLUMN_PATTERN.matcher(column).matches()) {
            throw new IllegalArgumentException("Invalid sort property: " + property);
        }
        return column;
    }

    /**
     * 将Spring的Pageable进行转换，转换成MybatisPlus的Page
     */
    public static <T> Page<T> transferPage(Pageable pageable) {
        if (Objects.isNull(pageable)) {
            // A null pageable falls back to the first page of 10 rows.
            return new Page<>(1, 10);
        }
        int pageNumber = pageable.getPageNumber();
        int pageSize = pageable.getPageSize();
        // Spring pages count from 0 and MyBatis-Plus pages from 1, so page 0 of size 20 becomes
        // page 1 of size 20.
        Page<T> page = new Page<>(pageNumber + 1, pageSize);
        Sort sort = pageable.getSort();
        if (sort.isUnsorted()) {                                                                    // 未排序，则直接返回
            return page;
        }
        SqlSessionFactory sqlSessionFactory = applicationContext.getBean(SqlSessionFactory.class);
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        page.setOrders(pageable.getSort().stream().map(r -> new OrderItem(toColumn(r.getProperty(), underCamel), r.isAscending())).collect(Collectors.toList()));
        return page;
    }

    /**
     * 将Spring的Sort转化到MybatisPlus的QueryWrapper身上
     */
    public static <T> void transferSort(QueryWrapper queryWrapper, Sort sort) {
        // A null wrapper or null sort is ignored silently; orders are appended in the Sort's own
        // order, so the first one is the primary sort key.
        if (Objects.isNull(queryWrapper) || Objects.isNull(sort) || sort.isUnsorted()) {                                                // 未排序，则直接返回
            return;
        }
        SqlSessionFactory sqlSessionFactory = applicationContext.getBean(SqlSessionFactory.class);
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        for (Sort.Order order : sort) {
            if (order.isAscending()) {
                queryWrapper.orderByAsc(toColumn(order.getProperty(), underCamel));
            } else {
                queryWrapper.orderByDesc(toColumn(order.getProperty(), underCamel));
            }
        }
    }

    /**
     * 将Spring的Sort转化到MybatisPlus的Page身上
     */
    public static <T> Page<T> transferSort(Sort sort) {
        //默认不分页
        Page<T> page = new Page<>(1, -1);
        if (Objects.isNull(sort) || sort.isUnsorted()) {                                                // 未排序，则直接返回
            return page;
        }
        SqlSessionFactory sqlSessionFactory = applicationContext.getBean(SqlSessionFactory.class);
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        page.setOrders(sort.stream().map(r -> new OrderItem(toColumn(r.getProperty(), underCamel), r.isAscending())).collect(Collectors.toList()));
        return page;
    }

}
