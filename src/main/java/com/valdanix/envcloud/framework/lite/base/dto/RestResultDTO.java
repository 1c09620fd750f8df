/*
 * Generic response envelope whose result code is 0 on success and 1 on failure, carrying either a
 * payload or a message.
 */
package com.valdanix.envcloud.framework.lite.base.dto;

import lombok.Data;

/**
 * 框架返回结果: result 0 成功, 1 失败
 */
@Data
public class RestResultDTO<T> {

    private Integer result;
    private String msg;
    private T data;

    /**
     * Only result and data are set, so msg stays null on success.
     */
    public static <T> RestResultDTO<T> newSuccess(T data) {
        RestResultDTO<T> dto = new RestResultDTO<>();
        dto.setResult(0);
        dto.setData(data);
        return dto;
    }

    /**
     * Only result and msg are set, so data stays null on failure.
     */
    public static <T> RestResultDTO<T> newFail(String msg) {
        RestResultDTO<T> dto = new RestResultDTO<>();
        dto.setResult(1);
        dto.setMsg(msg);
        return dto;
    }
}
