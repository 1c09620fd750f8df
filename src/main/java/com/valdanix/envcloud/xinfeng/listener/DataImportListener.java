/*
 * Base for EasyExcel read listeners: each parsed row is logged and added to a buffer, and the
 * abstract save() runs whenever the buffer reaches 1000 rows and once more after the sheet ends.
 * Subclasses read the buffered rows through getList() inside save() and record outcomes with
 * success(), fail(), the error builder and the result list. The buffer is cleared only after a
 * save() triggered by the batch limit, not after the final one.
 */
package com.valdanix.envcloud.xinfeng.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: DataImportListener
 * @Description: excel数据导入监听
 */
public abstract class DataImportListener<T> extends AnalysisEventListener<T> {

    private static final Logger log = LoggerFactory.getLogger(DataImportListener.class);
    /**
     * Once the buffer holds this many rows, save() runs and the buffer is emptied.
     */
    private static final int BATCH_COUNT = 1000;
    private List<T> list = new ArrayList<>();

    /**
     * 是否存在数据
     */
    private boolean hasData = false;
    /**
     * 上传成功条数
     */
    private int success = 0;
    /**
     * 上传失败条数
     */
    private int fail = 0;

    /**
     * 上传失败时,存放报错说明
     */
    public StringBuilder error = new StringBuilder();

    public List<T> result = Lists.newArrayList();


    /**
     * SneakyThrows lets an IOException from save() leave this overridden method without a throws
     * clause.
     */
    @SneakyThrows(IOException.class)
    @Override
    public void invoke(T data, AnalysisContext context) {
        log.info("解析到一条数据:{}", JSON.toJSONString(data));
        list.add(data);
        hasData = true;
        // At exactly 1000 rows save() runs; a 2500-row sheet gives saves of 1000, 1000 and then
        // 500 in doAfterAllAnalysed.
        if (list.size() >= BATCH_COUNT) {
            //执行保存逻辑
            save();
            // Cleared only after save() returns, so save() must use or copy the rows before this
            // point.
            list.clear();
        }
    }

    @SneakyThrows(IOException.class)
    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        //最后不满  BATCH_COUNT 执行的逻辑
        save();
        log.info("所有数据解析完成！");
    }

    /**
     * 保存数据
     */
    public abstract void save() throws IOException;

    /**
     * Post-increment returns the count before adding one: with fail at 0 this returns 0 and leaves
     * fail at 1.
     */
    public int fail() {
        return this.fail++;
    }

    /**
     * Same post-increment rule as fail(): returns the old count, then adds one.
     */
    public int success() {
        return this.success++;
    }

    public List<T> getList() {
        return list;
    }

    public boolean hasData() {
        return hasData;
    }

    public int getSuccess() {
        return success;
    }

    public int getFail() {
        return fail;
    }

    public StringBuilder getError() {
        return error;
    }

    public List<T> getResult() {
        return result;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public void setError(StringBuilder error) {
        this.error = error;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
