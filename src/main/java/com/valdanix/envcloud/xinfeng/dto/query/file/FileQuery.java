/*
 * File lookup and retrieval parameters: the record id and name, plus the storage server URL,
 * stored file id, suffix and file type.
 */
package com.valdanix.envcloud.xinfeng.dto.query.file;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class FileQuery {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "文件名称")
    private String fileName;

    @Schema(description = "文件服务地址")
    private String seaWeedfsMasterUrl;

    @Schema(description = "文件存储id")
    private String fid;

    @Schema(description = "文件后缀")
    private String suffix;

    /**
     * fileType is an integer code, the same kind of value as the file_type column on the file
     * entity.
     */
    @Schema(description = "文件类型")
    private Integer fileType;
}
