// Stand-in for the maker's platform type com.valdanix.cloud.vfs.data.dto.RestResultDto: the answer envelope of its services
// (result 0 = success, 1 = fail; msg; data).
package com.valdanix.cloud.vfs.data.dto;

import lombok.Data;

@Data
public class RestResultDto<T> {

    public static final Integer SUCCESS = 0;
    public static final Integer FAIL = 1;

    private Integer result;
    private String msg;
    private T data;

    public static <T> RestResultDto<T> newSuccess(T data, String msg) {
        RestResultDto<T> dto = new RestResultDto<>();
        dto.setResult(SUCCESS);
        dto.setData(data);
        dto.setMsg(msg);
        return dto;
    }

    public static <T> RestResultDto<T> newFail(String msg) {
        RestResultDto<T> dto = new RestResultDto<>();
        dto.setResult(FAIL);
        dto.setMsg(msg);
        return dto;
    }
}
