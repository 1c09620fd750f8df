/*
 * Registers the statement behind deleteByMap, whose WHERE clause is built from the entries of a
 * map passed by the caller. Logical-delete tables get an UPDATE that flags the rows and sets
 * update_time to now(). Other tables get a DELETE. Both branches take Map as the parameter type.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import java.util.Map;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDeleteByMap extends AbstractMethod {
    private static final String METHOD = "deleteByMap";
    private static final String LOGIC_SQL =
            "<script>\n" +
                    "UPDATE %s %s,update_time=now() %s\n" +
                    "</script>";

    private static final String SQL =
            "<script>\n" +
                    "DELETE FROM %s %s\n" +
                    "</script>";

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        if (tableInfo.isWithLogicDelete()) {
            String sql = String.format(LOGIC_SQL, tableInfo.getTableName(), sqlLogicSet(tableInfo),
                    sqlWhereByMap(tableInfo));
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Map.class);
            // This branch registers Map.class as the model type rather than the entity class,
            // matching the parameter the statement actually receives.
            return addUpdateMappedStatement(mapperClass, Map.class, METHOD, sqlSource);
        }
        String sql = String.format(SQL, tableInfo.getTableName(), sqlWhereByMap(tableInfo));
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Map.class);
        return addDeleteMappedStatement(mapperClass, METHOD, sqlSource);
    }
}
