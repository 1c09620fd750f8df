package com.valdanix.envcloud.xinfeng.domain.file;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文件entity
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("xfps_file")
public class File extends AbstractBaseModel {

    /**
     * 文件名称
     */
    @TableField("file_name")
    private String fileName;

    /**
     * 文件地址
     */
    @TableField("address")
    private String address;

    /**
     * 文件类型 1-图片 2-音频 3-视频 4-其他 5-安卓 apk 6-安卓 二维码图片
     */
    @TableField("file_type")
    private Integer fileType;

    /**
     * 文件存储id
     */
    @TableField("file_dfs_id")
    private String fileDfsId;

    /**
     * 文件大小(KB)
     */
    @TableField("size")
    private String size;

    /**
     * 版本
     */
    @TableField("version")
    private String version;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 查看次数
     */
    @TableField("look_count")
    private Integer lookCount;
}
