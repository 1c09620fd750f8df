/*
 * Registers the mapped statement behind the mapper method named delete, which removes the rows
 * matching the conditions carried by the wrapper argument. When the entity's table has a
 * logical-delete column, the statement is an UPDATE that flags the matching rows and sets
 * update_time from the database clock. Otherwise it is a plain DELETE.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDelete extends AbstractMethod {

    private static final String METHOD = "delete";
    /**
     * Placeholders take, in order, the table name, the SET clause from sqlLogicSet, the WHERE
     * block built from the wrapper and the wrapper's SQL comment. Because update_time is appended
     * right after the SET clause, the table must have that column.
     */
    private static final String LOGIC_SQL =
            "<script>\n" +
                    "UPDATE %s %s,update_time=now() %s %s\n" +
                    "</script>";
    private static final String SQL =
            "<script>\n" +
                    "DELETE FROM %s %s %s\n" +
                    "</script>";

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        if (tableInfo.isWithLogicDelete()) {
            String sql = String.format(LOGIC_SQL, tableInfo.getTableName(), sqlLogicSet(tableInfo),
                    sqlWhereEntityWrapper(true, tableInfo), sqlComment());
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
            return addUpdateMappedStatement(mapperClass, modelClass, METHOD, sqlSource);
        }

        String sql = String.format(SQL, tableInfo.getTableName(),
                sqlWhereEntityWrapper(true, tableInfo), sqlComment());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return addDeleteMappedStatement(mapperClass, METHOD, sqlSource);
    }
}
