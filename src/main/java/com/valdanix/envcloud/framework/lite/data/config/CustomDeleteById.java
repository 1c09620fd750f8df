/*
 * Registers the statement behind deleteById, which targets the single row whose key column equals
 * the bound id. For tables with a logical-delete column, that row is flagged through an UPDATE
 * that also sets update_time. Otherwise it is deleted outright.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDeleteById extends AbstractMethod {
    private static final String METHOD = "deleteById";
    private static final String LOGIC_SQL =
            "<script>\n" +
                    "UPDATE %s %s,update_time=now() WHERE %s=#{%s} %s\n" +
                    "</script>";
    private static final String SQL =
            "<script>\n" +
                    "DELETE FROM %s WHERE %s=#{%s}\n" +
                    "</script>";

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        if (tableInfo.isWithLogicDelete()) {
            // The last argument appends the condition that the row is not yet flagged, so deleting
            // an id that is already logically deleted updates nothing.
            String sql = String.format(LOGIC_SQL, tableInfo.getTableName(), sqlLogicSet(tableInfo),
                    tableInfo.getKeyColumn(), tableInfo.getKeyProperty(), tableInfo.getLogicDeleteSql(true, true));
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Object.class);
            return addUpdateMappedStatement(mapperClass, modelClass, METHOD, sqlSource);
        }
        // With table user, and key column and key property both named id, this renders DELETE FROM
        // user WHERE id=#{id}.
        String sql = String.format(SQL, tableInfo.getTableName(),
                tableInfo.getKeyColumn(), tableInfo.getKeyProperty());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Object.class);
        return this.addDeleteMappedStatement(mapperClass, METHOD, sqlSource);
    }
}
