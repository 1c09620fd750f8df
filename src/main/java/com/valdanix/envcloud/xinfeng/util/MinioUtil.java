/*
 * Uploads and downloads objects through one MinioClient held in static fields. The client is built
 * when Spring constructs the bean, so the static methods work only after that. Both upload paths
 * lead into put, which creates the bucket if absent and stores the stream. put then answers a map
 * with the display name, the address joined from endpoint, bucket and object name, and the byte
 * count.
 */
package com.valdanix.envcloud.xinfeng.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.valdanix.envcloud.xinfeng.support.MinioConst;
import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象存储上传: 答复 name(文件名), value(对象地址), size(字节数); 下载: 对象的字节流
 */
@Component
public class MinioUtil {

    private static MinioClient client;
    private static String endpoint;

    public MinioUtil(MinioConst minioConst) {
        // The trailing slash is removed so the address built in put joins its parts with single
        // slashes.
        endpoint = StrUtil.removeSuffix(minioConst.getEndpoint(), "/");
        client = MinioClient.builder().endpoint(endpoint)
                .credentials(minioConst.getAccessKey(), minioConst.getSecretKey()).region("us-east-1").build();
    }

    public static String generatorFileName(String ext) {
        // 32 hex characters from a dashless UUID, plus the extension. "png" yields a name like
        // <uuid>.png, and a blank extension yields just <uuid> with no dot.
        return IdUtil.simpleUUID() + (StrUtil.isBlank(ext) ? "" : "." + ext);
    }

    public static Map<String, String> upload(String bucket, MultipartFile file) throws Exception {
        // Stored under a random name; the original file name is only echoed back as name.
        String objectName = generatorFileName(FileUtil.extName(file.getOriginalFilename()));
        try (InputStream in = file.getInputStream()) {
            return put(bucket, objectName, file.getOriginalFilename(), in, file.getSize(), file.getContentType());
        }
    }

    public static Map<String, String> upload(String bucket, String fileName, InputStream in) throws Exception {
        // Read fully into memory because put needs the length up front. The caller's stream is
        // left open, and fileName becomes the object name as it is.
        byte[] bytes = in.readAllBytes();
        return put(bucket, fileName, fileName, new ByteArrayInputStream(bytes), bytes.length, null);
    }

    public static InputStream download(String bucket, String objectName) throws Exception {
        // The caller must close the returned stream.
        return client.getObject(GetObjectArgs.builder().bucket(bucket).object(objectName).build());
    }

    private static Map<String, String> put(String bucket, String objectName, String name, InputStream in, long size,
                                           String contentType) throws Exception {
        if (!client.bucketExists(BucketExistsArgs.builder().bucket(bucket).build())) {
            client.makeBucket(MakeBucketArgs.builder().bucket(bucket).build());
        }
        // public-read: the answered address is fetched as is (app QR code, pictures)
        client.putObject(PutObjectArgs.builder().bucket(bucket).object(objectName).stream(in, size, -1)
                .contentType(StrUtil.blankToDefault(contentType, "application/octet-stream"))
                .headers(Map.of("x-amz-acl", "public-read")).build());
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("value", endpoint + "/" + bucket + "/" + objectName);
        map.put("size", String.valueOf(size));
        return map;
    }
}
