/*
 * Receives rows from an EasyExcel read one at a time and checks each with a caller-supplied verify
 * function. Valid rows go to a consumer in batches of up to 1000. Rows that fail the check, or
 * whose cells fail type conversion, are recorded with their index and message, and reading
 * continues. After the read, doAfterAllAnalysed flushes the rest, and getImportMessage reports how
 * many rows reached the consumer along with the rejected ones.
 */
package com.valdanix.envcloud.xinfeng.util.excel.listener;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.exception.ExcelDataConvertException;
import com.valdanix.envcloud.xinfeng.util.excel.dto.ImportMessage;
import com.valdanix.envcloud.xinfeng.util.excel.dto.RowData;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel导入
 */
public class EasyExcelListener<T> extends AnalysisEventListener<T> {
    private static final Logger log = LoggerFactory.getLogger(EasyExcelListener.class);

    /**
     * 每隔1000条进行处理
     */
    private static final int BATCH_SIZE = 1000;

    /**
     * 进行验证的function
     * String的返回值表示错误信息
     */
    private final Function<T, String> verify;
    /**
     * 自定义的批次处理函数，处理好的数据都会在这里
     */
    private final Consumer<List<T>> consumer;
    /**
     * 事先用来存放解析数据的的容器
     */
    private final List<T> storage;
    /**
     * 错误行与错误信息
     */
    private final List<RowData> incorrect;
    /**
     * 数据总数
     */
    private int size = 0;


    @Override
    public void invoke(T data, AnalysisContext analysisContext) {
        log.info("解析到一条数据:{}", JSONUtil.toJsonStr(data));
        // A null or blank result means the row is valid; any other text rejects the row and
        // becomes its message.
        String message = verify.apply(data);
        if (StrUtil.isNotBlank(message)) {
            // The log shows a one-based row number, while the recorded index stays zero-based.
            log.error("第{}行解析异常:{}", analysisContext.readRowHolder().getRowIndex() + 1, message);
            error(analysisContext.readRowHolder().getRowIndex(), message, data);
            return;
        }
        storage.add(data);
        // For example, 2500 valid rows reach the consumer as 1000, 1000, and then 500 at the end.
        if (storage.size() >= BATCH_SIZE) {
            accept();
        }
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        // Also runs when storage is empty, such as after exactly 1000 rows or none, so the
        // consumer may receive an empty list.
        accept();
        log.info("所有数据解析完成！");
    }


    @Override
    public void onException(Exception exception, AnalysisContext context) throws Exception {
        // A conversion error records the row's raw cell data and lets reading go on; any other
        // exception is rethrown and stops the read.
        if (exception instanceof ExcelDataConvertException) {
            ExcelDataConvertException ex = (ExcelDataConvertException) exception;
            log.error("第{}行,第{}列解析异常",
                    ex.getRowIndex() + 1, ex.getColumnIndex() + 1);
            // 记录具体错误格式
            error(context.readRowHolder().getRowIndex(),ex.getMessage(),context.readRowHolder().getCurrentRowAnalysisResult());
        } else {
            throw exception;
        }
    }


    /**
     * 记录错误行
     *
     * @param rowIndex 当前行
     * @param message  错误信息
     * @param data     错误数据
     */
    private void error(int rowIndex, String message, Object data) {
        incorrect.add(new RowData(rowIndex, message, data));
    }


    /**
     * 进行消费
     */
    private void accept() {
        // The same list is passed each time and cleared right after, so a consumer must copy any
        // rows it keeps.
        consumer.accept(storage);
        size += storage.size();
        storage.clear();
    }

    /**
     * 返回处理结果
     * @param message 异常消息
     * @return 导入结果
     */
    public ImportMessage getImportMessage(String message) {
        // The rejected-rows list itself is passed, and its count is fixed at this call.
        return new ImportMessage(size, this.incorrect,message);
    }


    /**
     * Both lists belong to the caller; rows already in storage go into the first batch and are
     * counted, so each read needs fresh lists.
     */
    public EasyExcelListener(Function<T, String> verify, Consumer<List<T>> consumer, List<T> storage, List<RowData> incorrect) {
        this.verify = verify;
        this.consumer = consumer;
        this.storage = storage;
        this.incorrect = incorrect;
    }
}
