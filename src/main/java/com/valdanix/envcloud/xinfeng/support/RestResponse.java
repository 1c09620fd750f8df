/*
 * Builds API replies through static factories that all end in of. newSuccess() gives result 0 with
 * null data and msg, and newFail(msg) gives result 1 with null data. The Lombok no-arg constructor
 * leaves result null.
 */
package com.valdanix.envcloud.xinfeng.support;

import lombok.Data;

/**
 * 统一返回结果: result 0 成功, 1 失败
 */
@Data
public class RestResponse<T> {

    public static final Integer SUCCESS = 0;
    public static final Integer FAIL = 1;

    private Integer result;
    private String msg;
    private T data;

    public static <T> RestResponse<T> newSuccess() {
        return newSuccess(null, null);
    }

    public static <T> RestResponse<T> newSuccess(T data) {
        return newSuccess(data, null);
    }

    public static <T> RestResponse<T> newSuccess(T data, String msg) {
        return of(SUCCESS, data, msg);
    }

    public static <T> RestResponse<T> newFail(String msg) {
        return newFail(null, msg);
    }

    public static <T> RestResponse<T> newFail(T data, String msg) {
        return of(FAIL, data, msg);
    }

    private static <T> RestResponse<T> of(Integer result, T data, String msg) {
        RestResponse<T> response = new RestResponse<>();
        response.setResult(result);
        response.setData(data);
        response.setMsg(msg);
        return response;
    }
}
