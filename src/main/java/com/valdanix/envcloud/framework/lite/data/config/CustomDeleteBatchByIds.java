/*
 * Registers the statement behind deleteBatchIds, which removes every row whose key is in a
 * collection passed by the caller. Tables with a logical-delete column get an UPDATE that flags
 * those rows and sets update_time to now(). Other tables get a physical DELETE. Both forms bind
 * the ids the same way.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDeleteBatchByIds extends AbstractMethod {
    private static final String METHOD = "deleteBatchIds";
    private static final String LOGIC_SQL =
            "<script>\n" +
                    "UPDATE %s %s,update_time=now() WHERE %s IN (%s) %s\n" +
                    "</script>";
    private static final String SQL =
            "<script>\n" +
                    "DELETE FROM %s WHERE %s IN (%s)\n" +
                    "</script>";

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        if (tableInfo.isWithLogicDelete()) {
            // The foreach fragment iterates the argument bound as coll and emits one #{item} per
            // element, joined by commas, so ids [3, 7] render as IN (?,?). The trailing
            // logic-delete condition limits the update to rows that are not already flagged.
            String sql = String.format(LOGIC_SQL, tableInfo.getTableName(), sqlLogicSet(tableInfo),
                    tableInfo.getKeyColumn(),
                    SqlScriptUtils.convertForeach("#{item}", "coll", null, "item", COMMA),
                    tableInfo.getLogicDeleteSql(true, true));
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Object.class);
            return addUpdateMappedStatement(mapperClass, modelClass, METHOD, sqlSource);
        }
        String sql = String.format(SQL, tableInfo.getTableName(),
                tableInfo.getKeyColumn(),
                SqlScriptUtils.convertForeach("#{item}", "coll", null, "item", COMMA));
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, Object.class);
        return this.addDeleteMappedStatement(mapperClass, METHOD, sqlSource);
    }

}
