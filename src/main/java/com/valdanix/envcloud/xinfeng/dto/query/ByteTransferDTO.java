/*
 * Carries a file name together with the file's bytes encoded as a string.
 */
package com.valdanix.envcloud.xinfeng.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ByteTransferDTO {

    @Schema(description = "文件名称")
    private String fileName;

    /**
     * ISO-8859-1 maps each byte from 0 to 255 to exactly one character, so the bytes survive the
     * round trip through a string.
     */
    @Schema(description = "文件内容(ISO-8859-1 字符串)")
    private String string;
}
