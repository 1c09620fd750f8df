/*
 * Exercises the file endpoints over HTTP and checks both the JSON answer and the bytes that end up
 * in the object store. The upload helper builds a multipart form with a named file part plus text
 * fields, asserts a zero result and returns the answer's data object. The stored helper checks
 * that an address lies under the configured endpoint and bucket, then reads the object back over
 * that URL. Some tests also read rows through FileMapper or call IFileService directly, so they
 * depend on the database and the store the running application uses.
 */
package com.valdanix.envcloud.xinfeng.file;

import cn.hutool.core.util.IdUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import com.valdanix.envcloud.xinfeng.domain.file.File;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.mapper.file.FileMapper;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.MinioConst;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileTest extends ApiTestBase {

    /**
     * Used only to build the address prefix that stored checks against.
     */
    @Autowired
    private MinioConst minio;
    @Autowired
    private IFileService fileService;
    @Autowired
    private FileMapper fileMapper;

    @Test
    void uploadStoresObjectAndSavesRowReadById() throws Exception {
        // 3000 zero bytes is 3000 / 1024 = 2.9297 KB, which the answer gives as size "2.93" with
        // two decimals.
        byte[] bytes = new byte[3000];
        // The name field, not the part's file name, becomes fileName; type 1 comes back as
        // fileType 1.
        JSONObject file = upload("/file/upload", "photo.png", bytes, Map.of("name", "管网照片", "type", "1", "remark", "r", "version", "v1"));
        assertEquals("管网照片", file.getString("fileName"));
        assertEquals("2.93", file.getString("size"));
        assertEquals(1, file.getIntValue("fileType"));
        assertArrayEquals(bytes, stored(file.getString("address")));

        // GET by id answers an array of rows rather than a single object, so the test checks that
        // it holds exactly one row.
        JSONArray rows = call(HttpMethod.GET, "/file/" + file.getString("id"), null, new HttpHeaders()).getJSONArray("data");
        assertEquals(1, rows.size());
        assertEquals(file.getString("address"), rows.getJSONObject(0).getString("address"));
        assertEquals("v1", rows.getJSONObject(0).getString("version"));
    }

    @Test
    void appUploadSavesQrCodeOfItsAddressFoundByGetAppUrl() throws Exception {
        // A fresh name lets the getAppUrl assertion tell this upload apart from app files that
        // earlier runs left in the same database.
        String name = "app-" + IdUtil.simpleUUID();
        JSONObject apk = upload("/file/upload", "app.apk", new byte[]{1, 2, 3}, Map.of("name", name, "type", "5"));
        assertEquals(5, apk.getIntValue("fileType"));

        // getAppUrl answers a separate record of fileType 6 that carries the app's name and points
        // at a stored QR image.
        JSONObject qr = call(HttpMethod.GET, "/file/getAppUrl", null, new HttpHeaders()).getJSONObject("data");
        assertEquals(name, qr.getString("fileName"));
        assertEquals(6, qr.getIntValue("fileType"));
        String address = qr.getString("address");
        byte[] image = stored(address);
        // The stored object is read as an image and binarised so that ZXing can find the code in
        // it.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(
                ImageIO.read(new ByteArrayInputStream(image)))));
        // PURE_BARCODE tells the reader that the image holds only the code; the decoded text must
        // be the app's own address.
        assertEquals(apk.getString("address"), new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        // The download path takes the object name, which is everything after the last slash of the
        // address; it must serve the same image bytes.
        assertArrayEquals(image, rest.getForObject("/file/download/" + address.substring(address.lastIndexOf('/') + 1), byte[].class));
    }

    @Test
    void uploadByFileStoresObject() throws Exception {
        // No extra form fields; this endpoint answers name, size and value keys, with value
        // holding the store address.
        JSONObject map = upload("/file/uploadByFile", "a.txt", "abc".getBytes(), Map.of());
        assertEquals("a.txt", map.getString("name"));
        // Here size is the raw byte count, 3 for "abc", and not kilobytes as in /file/upload.
        assertEquals("3", map.getString("size"));
        assertArrayEquals("abc".getBytes(), stored(map.getString("value")));
    }

    @Test
    void uploadByStreamStoresTheBytesOfTheString() throws Exception {
        // ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so these four bytes
        // become a four-char string; the assertion at the end checks that the server stores
        // exactly these bytes again.
        byte[] bytes = {0, (byte) 0xE4, (byte) 0xFF, 'x'};
        String fileName = IdUtil.simpleUUID() + ".bin";
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        String dto = new JSONObject(Map.of("fileName", fileName, "string", new String(bytes, StandardCharsets.ISO_8859_1))).toJSONString();
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // The dto goes as a JSON-typed part inside a multipart request, not as a plain text field.
        parts.add("dto", new HttpEntity<>(dto, json));
        JSONObject map = call(HttpMethod.POST, "/file/uploadByStream", parts, multipart()).getJSONObject("data");
        assertEquals(fileName, map.getString("name"));
        assertEquals("4", map.getString("size"));
        assertArrayEquals(bytes, stored(map.getString("value")));
    }

    @Test
    void addFileTyyUpdatesRowReadByGetFileTyy() throws Exception {
        // Neither upload sends a name field, so each row's fileName is taken from the part's file
        // name.
        JSONObject a = upload("/file/upload", "a.txt", "a".getBytes(), Map.of("type", "4"));
        JSONObject b = upload("/file/upload", "b.txt", "b".getBytes(), Map.of("type", "4"));
        // Only id and remark are sent, so the update must leave the other columns of row a as they
        // were.
        JSONObject change = new JSONObject(Map.of("id", a.getString("id"), "remark", "已更新"));
        assertEquals(0, call(HttpMethod.POST, "/file/addFileTyy", change, headers("u1")).getIntValue("result"));

        // The ids go as one comma-separated query value.
        JSONArray rows = call(HttpMethod.GET, "/file/getFileTyy?ids=" + a.getString("id") + "," + b.getString("id"),
                null, new HttpHeaders()).getJSONArray("data");
        assertEquals(2, rows.size());
        // The order of the answered rows is not fixed, so row a is picked out by its id.
        JSONObject first = rows.getJSONObject(0).getString("id").equals(a.getString("id")) ? rows.getJSONObject(0) : rows.getJSONObject(1);
        assertEquals("已更新", first.getString("remark"));
        assertEquals("a.txt", first.getString("fileName"));
    }

    @Test
    void addFileKeepsTheFidAndUpdatesTheRowOfItsId() {
        // A fresh fid makes the file_dfs_id lookups below match only the row this test creates.
        String fid = IdUtil.simpleUUID();
        // Map.of gives an unmodifiable map, and fastjson's JSONObject keeps the map it is given,
        // so the copy into a HashMap is what lets the later put calls work.
        JSONObject query = new JSONObject(new HashMap<>(Map.of("fileName", "说明.txt", "seaWeedfsMasterUrl", "", "fid", fid, "suffix", "txt", "fileType", 4)));
        assertEquals(0, call(HttpMethod.POST, "/file/addFile", query, headers("u1")).getIntValue("result"));
        FileDTO row = fileMapper.getOne(Wrappers.<File>query().eq("file_dfs_id", fid));
        // The stored address is the fid joined to the suffix with a dot, for example "<fid>.txt".
        assertEquals(fid + ".txt", row.getAddress());

        // With the row's id present, the second addFile must update that row: the count by fid
        // stays at 1 and only the name changes.
        query.put("id", row.getId());
        query.put("fileName", "新说明.txt");
        assertEquals(0, call(HttpMethod.POST, "/file/addFile", query, headers("u1")).getIntValue("result"));
        assertEquals(1, fileMapper.selectCount(Wrappers.<File>query().eq("file_dfs_id", fid)).intValue());
        assertEquals("新说明.txt", fileMapper.getOne(Wrappers.<File>query().eq("id", row.getId())).getFileName());
    }

    @Test
    void uploadedFilesAreDownloadedByTheirObjectNameAndPathsOutsideAreRefused() throws Exception {
        // One binary name and one UTF-8 text name, both with non-ASCII file names.
        Map<String, byte[]> uploads = Map.of("图.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1, 2}, "说明.txt", "内容".getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> upload : uploads.entrySet()) {
            // The part's file name gets an "f" prefix, so the header check below proves that the
            // download uses the name field and not the part's file name.
            String address = upload("/file/upload", "f" + upload.getKey(), upload.getValue(), Map.of("name", upload.getKey(), "type", "4")).getString("address");
            ResponseEntity<byte[]> answer = rest.getForEntity("/file/download/" + address.substring(address.lastIndexOf('/') + 1), byte[].class);
            assertArrayEquals(upload.getValue(), answer.getBody());
            // The Content-Disposition header carries the name URL-encoded as UTF-8.
            assertTrue(answer.getHeaders().getFirst("Content-Disposition").contains(URLEncoder.encode(upload.getKey(), "UTF-8")));
        }
        // Called on the service directly: the object name ".." must fail with
        // FileNotFoundException instead of resolving to anything outside the store.
        assertThrows(FileNotFoundException.class, () -> fileService.download("..", new MockHttpServletResponse()));
    }

    private JSONObject upload(String url, String fileName, byte[] bytes, Map<String, String> params) {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // A ByteArrayResource has no file name; overriding getFilename makes the form converter
        // send the part with one, so the server receives it as an uploaded file.
        parts.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        // Each param becomes its own text part beside the file.
        params.forEach(parts::add);
        JSONObject answer = call(HttpMethod.POST, url, parts, multipart());
        // On failure the whole answer is shown as the assertion message.
        assertEquals(0, answer.getIntValue("result"), answer.toJSONString());
        return answer.getJSONObject("data");
    }

    private HttpHeaders multipart() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return headers;
    }

    /** The object's bytes, fetched from the store at the address the program answered. */
    private byte[] stored(String address) throws Exception {
        // The address must begin with endpoint/bucket/; the address itself is the failure message.
        assertTrue(address.startsWith(minio.getEndpoint() + "/" + minio.getBucketName() + "/"), address);
        // The object is fetched with a plain URL read that sends no credentials.
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }
}
