/*
 * Stores file metadata rows through MyBatis-Plus and moves file bytes to and from a MinIO bucket
 * through MinioUtil, with the bucket name taken from MinioConst. Multipart uploads go through
 * uploadByFile, whose result map (keys name, value, size) createFile turns into a File row that
 * upload then saves. For the Android APK type, upload also renders a QR code of the saved address
 * into the local upload path, uploads that image the same way and saves it as a second row of the
 * ER_WEI type, which getAppUrl later reads back. download finds a row by the last segment of its
 * address and streams the bucket object with that name to the servlet response; the other methods
 * copy properties between File entities and FileDTO or FileQuery.
 */
package com.valdanix.envcloud.xinfeng.service.impl.file;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.envcloud.xinfeng.domain.file.File;
import com.valdanix.envcloud.xinfeng.dto.query.ByteTransferDTO;
import com.valdanix.envcloud.xinfeng.dto.query.file.FileQuery;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.enums.FileTypeEnum;
import com.valdanix.envcloud.xinfeng.mapper.file.FileMapper;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.MinioConst;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.MinioUtil;
import com.valdanix.envcloud.xinfeng.util.ZxingUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 文件service 实现类
 * </p>
 *
 */
@Service("fileService")
public class FileServiceImpl extends ServiceImpl<FileMapper, File> implements IFileService {

    private static final Logger log = LoggerFactory.getLogger(FileServiceImpl.class);

    @Autowired
    private MinioConst minioConst;

    /**
     * Local directory used both for writing QR code images and as the base directory that download
     * checks requested names against.
     */
    @Value("${file.upload-path}")
    private String path;

    @Value("${out-path}")
    private String outPath;

    @Resource
    private FileMapper fileMapper;

    @Override
    public RestResponse<?> addFile(FileQuery fileDto){
        File file=new File();
        file.setFileName(fileDto.getFileName());
        // The parts are joined with no separator added, so the master URL must already end with
        // one; for example "M/" + "7" + "." + "png" gives "M/7.png".
        file.setAddress(fileDto.getSeaWeedfsMasterUrl()+fileDto.getFid()+"."+fileDto.getSuffix());
        file.setFileType(fileDto.getFileType());
        file.setFileDfsId(fileDto.getFid());
        file.setId(fileDto.getId());
        // saveOrUpdate inserts or updates depending on the id copied from the query.
        this.saveOrUpdate(file);

        FileQuery dto=new FileQuery();
        BeanUtils.copyProperties(file,dto);
        return RestResponse.newSuccess("保存成功");
    }

    @Override
    public RestResponse<?> addFileTyy(FileDTO fileDto){
        File file = new File();
        BeanUtils.copyProperties(fileDto,file);
        this.saveOrUpdate(file);
        return RestResponse.newSuccess("保存成功");
    }

    @Override
    public RestResponse<List<FileDTO>> getFileTyy(List<Integer> ids) {
        return RestResponse.newSuccess(fileMapper.selectList(ids));
    }

    @Override
    public RestResponse<List<FileDTO>> getFiles(String idStr) {
        List<FileDTO> result = Lists.newArrayList();
        if(StrUtil.isNotEmpty(idStr)) {
            // Expects plain comma-separated integers: "1,2,3" becomes [1, 2, 3], while a token
            // such as " 2" or "a" throws NumberFormatException; a null or empty string skips the
            // query and returns an empty list.
            List<Integer> fileIds = Arrays.stream(idStr.split(",")).map(Integer::parseInt).collect(Collectors.toList());
            List<File> files = list(new LambdaQueryWrapper<File>().in(File::getId, fileIds));

            for (File file : files) {
                FileDTO dto = new FileDTO();
                BeanUtils.copyProperties(file, dto);
                result.add(dto);
            }
        }
        return RestResponse.newSuccess(result);
    }

    @Override
    public RestResponse<Map<String, String>> uploadByStream(ByteTransferDTO dto){
        try {
            // The payload string is turned back into bytes with ISO-8859-1, which maps each char
            // from 0 to 255 to exactly one byte, so the sender must have built the string with the
            // same charset; chars above 255 become '?'.
            return RestResponse.newSuccess(MinioUtil.upload(minioConst.getBucketName(), dto.getFileName(),
                    new ByteArrayInputStream(dto.getString().getBytes(StandardCharsets.ISO_8859_1))));
        } catch (Exception e) {
            // Errors are reported through a fail response rather than thrown.
            log.error("uploadByStreamFail:{}",e.getMessage());
            return RestResponse.newFail("uploadByStreamFail==="+e.getMessage());
        }

    }

    @Override
    public RestResponse<?> uploadByFile(MultipartFile multipartFile) {
        try {
            Map<String, String> map = MinioUtil.upload(minioConst.getBucketName(), multipartFile);
            return RestResponse.newSuccess(map);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("fail==="+e.getMessage());
            return RestResponse.newFail("fail==="+e.getMessage());
        }
    }

    @Override
    public List<FileDTO> getByIds(Collection<String> idList) {
        // Returns null, not an empty list, both for empty input and when no rows match, so callers
        // must check for null.
        if (CollUtil.isEmpty(idList)) {
            return null;
        }
        List<File> files = fileMapper.selectBatchIds(idList);
        if (CollUtil.isEmpty(files)) {
            return null;
        }
        return files.stream().map(file -> {
            FileDTO dto = new FileDTO();
            BeanUtils.copyProperties(file, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public RestResponse<File> upload(MultipartFile multipartFile, String name, Integer type, String version, String remark) {
        RestResponse<?> uploadResult = this.uploadByFile(multipartFile);
        // A result code of 1 marks failure; otherwise the data is treated as the upload map read
        // by createFile.
        if (uploadResult.getResult().equals(1)) {
            return RestResponse.newFail("文件上传失败，调用file接口异常");
        }
        Map<String, Object> map = (Map<String, Object>) uploadResult.getData();
        File file = this.createFile(name, type, map);
        file.setRemark(remark);
        if (StrUtil.isNotBlank(version)) {
            file.setVersion(version);
        }
        this.saveOrUpdate(file);

        // The null check lets type be omitted; only the APK type gets a QR code.
        if (type != null && type.equals(FileTypeEnum.ANDROID_APK.getKey())) {
            // The current millisecond time keeps image names apart across uploads of the same file
            // name, e.g. "app" + millis + ".jpg".
            String newImgName = file.getFileName() + System.currentTimeMillis() + ".jpg";
            String imagePath = path + "/erweima/" + newImgName;
            String url = file.getAddress();
            // Encodes the stored address as a 400 by 400 QR image at imagePath; when this returns
            // false the QR step is skipped and the APK row is still returned.
            boolean flag = ZxingUtil.encodeQrCodeImage(url, "utf-8", imagePath, 400, 400, null);
            if (flag) {
                java.io.File imageFile = new java.io.File(imagePath);
                try (InputStream imageInputStream = new FileInputStream(imageFile)) {
                    //上传二维码
                    MultipartFile qrCodeFile = new MockMultipartFile("multipartFile", imageFile.getName(),
                            ContentType.OCTET_STREAM.getValue(), IOUtils.toByteArray(imageInputStream));
                    RestResponse<?> result = this.uploadByFile(qrCodeFile);
                    if (result.getResult().equals(1)) {
                        // The APK row saved above stays in place even when this QR upload fails.
                        return RestResponse.newFail("文件上传失败，调用HDFS接口异常");
                    }
                    Map<String, Object> fileMap = (Map<String, Object>) result.getData();
                    File newFile = this.createFile(name, FileTypeEnum.ER_WEI.getKey(), fileMap);
                    newFile.setRemark(remark);
                    if (StrUtil.isNotBlank(version)) {
                        newFile.setVersion(version);
                    }
                    this.saveOrUpdate(newFile);
                } catch (Exception e) {
                    log.error("文件上传失败:{}", e.getMessage());
                }
            }
        }
        return RestResponse.newSuccess(file);
    }

    /**
     * The upload's "name" is the default file name and a non-blank name argument replaces it;
     * "value" becomes the address. Size is read as bytes and stored as kilobytes, rounded half-up
     * to two places: 1536 gives "1.5" and 2000 gives "1.95". A size beyond the int range makes
     * parseInt throw. lookCount starts at 0.
     */
    private File createFile(String name, Integer type, Map<String, Object> map) {
        File file = new File();
        file.setFileName((String) map.get("name"));
        if (StrUtil.isNotBlank(name)) {
            file.setFileName(name);
        }
        file.setAddress((String) map.get("value"));
        if(map.get("size")!=null) {
            double size = new BigDecimal(Integer.parseInt(String.valueOf(map.get("size"))) / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            file.setSize(size+"");
        }
        file.setFileType(type);
        file.setLookCount(0);
        return file;
    }


    /**
     * Posts the bytes as a multipart field "file" with type image/jpeg. Status 200, 201 or 202
     * returns the response body as a success; any other status or any exception ends in a fail
     * response.
     */
    public RestResponse<?> upload(String fileName, byte[] content){
        CloseableHttpClient httpclient = HttpClientBuilder.create().build();
        HttpPost post = new HttpPost("http://203.0.113.10:6004/hsFile/upload");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addBinaryBody("file", content, org.apache.http.entity.ContentType.create("image/jpeg"), fileName);
        HttpEntity entity = builder.build();
        // 构造上传请求
        post.setEntity(entity);
        HttpResponse response = null;
        try {
            // 执行提交
            response = httpclient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 202 || statusCode == 201) {
                return RestResponse.newSuccess(EntityUtils.toString(response.getEntity()));
            }
        } catch (Exception e) {
            log.error("文件上传失败:{}", e.getMessage());
        } finally {
            // The client is closed on every path, including after a successful return.
            IOUtils.closeQuietly(httpclient);
        }
        return RestResponse.newFail("失败");
    }

    @Override
    public RestResponse<FileDTO> getAppUrl() {
        // Picks the newest ER_WEI row by create_time; "limit 1" is appended as raw SQL, so getOne
        // sees at most one row.
        QueryWrapper<File> wrapper = Wrappers.query();
        wrapper.eq("file_type", FileTypeEnum.ER_WEI.getKey());
        wrapper.orderByDesc("create_time");
        wrapper.last("limit 1");
        return RestResponse.newSuccess(fileMapper.getOne(wrapper));
    }

    @Override
    public void download(String filePath, HttpServletResponse response) throws Exception {
        QueryWrapper<File> wrapper = Wrappers.query();
        // Matches rows whose address ends in "/" + filePath, using MySQL's SUBSTRING_INDEX;
        // filePath is bound as a parameter through {0}.
        wrapper.apply("SUBSTRING_INDEX(address, '/', -1) = {0}", filePath);
        FileDTO fileDTO = fileMapper.getOne(wrapper);
        java.io.File file = new java.io.File(path + java.io.File.separator + filePath);
        Path baseDir = new java.io.File(path + java.io.File.separator).toPath().toAbsolutePath().normalize();
        // A name such as "../x" normalizes to a path outside the base directory and is rejected,
        // as is a name with no matching row; the local file itself is never read, since the bytes
        // come from the bucket.
        if (fileDTO == null || !file.toPath().toAbsolutePath().normalize().startsWith(baseDir)) {
            throw new FileNotFoundException(filePath);
        }
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-type", "application/octet-stream");
        // The stored file name is URL-encoded as UTF-8 so that non-ASCII names fit in the header;
        // URLEncoder turns spaces into '+'.
        response.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(fileDTO.getFileName(), "UTF-8") + "\"");
        response.setHeader("Access-Control-Allow-Origin", "*");

        int bufferSize = 1024 * 128; //128kb
        InputStream fileInputStream = MinioUtil.download(minioConst.getBucketName(), filePath);
        ReadableByteChannel fileChannel = Channels.newChannel(fileInputStream);
        // The direct buffer holds six 128 KB chunks, so each channel read can bring in up to 768
        // KB.
        ByteBuffer buff = ByteBuffer.allocateDirect(6 * bufferSize);    //每次预读 128kb * 6 = 768kb
        byte[] byteArr = new byte[bufferSize];
        int nRead, nGet;
        try {
            while ((nRead = fileChannel.read(buff)) != -1) {
                // A read of zero bytes leaves nothing to write, so the loop reads again.
                if (nRead == 0) {
                    continue;
                }
                // Because the buffer is cleared after each pass, every read starts at 0, and these
                // two calls expose exactly the nRead bytes just read.
                buff.position(0);
                buff.limit(nRead);
                while (buff.hasRemaining()) {
                    // The bytes are copied out in chunks of at most 128 KB: a 300 KB read is
                    // written as 128, 128 and 44 KB.
                    nGet = Math.min(buff.remaining(), bufferSize);
                    //read bytes from disk
                    buff.get(byteArr, 0, nGet);
                    //write output
                    response.getOutputStream().write(byteArr, 0, nGet);
                }
                // Resets the position to 0, which the position and limit calls above depend on.
                buff.clear();
            }
        } catch (Exception e) {
            log.error("文件下载失败:{}", e.getMessage());
            // The error is logged and rethrown so that the caller sees the failure.
            throw e;
        } finally {
            buff.clear();
            fileChannel.close();
            fileInputStream.close();
        }
    }

}
