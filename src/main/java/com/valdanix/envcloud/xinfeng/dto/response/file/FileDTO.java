/*
 * File record returned to clients. It holds the stored name, access address, storage id, type
 * code, size, version, remark, view count and creation time.
 */
package com.valdanix.envcloud.xinfeng.dto.response.file;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class FileDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "文件名称")
    private String fileName;

    @Schema(description = "文件地址")
    private String address;

    @Schema(description = "文件类型 1-图片 2-音频 3-视频 4-其他 5-安卓 apk 6-安卓 二维码图片")
    private Integer fileType;

    @Schema(description = "文件存储id")
    private String fileDfsId;

    /**
     * Kept as text rather than a number; the label gives the unit as kilobytes.
     */
    @Schema(description = "文件大小(KB)")
    private String size;

    @Schema(description = "版本")
    private String version;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "查看次数")
    private Integer lookCount;

    @Schema(description = "创建时间")
    private LocalDateTime createTime;
}
