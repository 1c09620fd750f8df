/*
 * Binds minio.endpoint, accessKey, secretKey and bucketName into a Spring bean. MinioUtil reads
 * the endpoint and keys from it once, in its constructor.
 */
package com.valdanix.envcloud.xinfeng.support;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 对象存储(S3 兼容, MinIO 客户端)配置: 地址, 密钥, 桶
 */
@Data
@Component
@ConfigurationProperties(prefix = "minio")
public class MinioConst {

    private String endpoint;
    private String accessKey;
    private String secretKey;
    private String bucketName;
}
