/*
 * Checks that the satellite task stores the January 1st frames of the current year once each,
 * together with their image files, and that the list endpoint returns them. The first test clears
 * the 00:00 to 01:00 window and runs the task twice. It compares each stored object's bytes with
 * the local frame file and checks the count does not grow. The second test runs the task and reads
 * the window back over HTTP, so it relies on the rows the task keeps.
 */
package com.valdanix.envcloud.xinfeng.satellite;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import com.valdanix.envcloud.xinfeng.domain.basic.SatelliteData;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.scheduler.basic.SatelliteDataTask;
import com.valdanix.envcloud.xinfeng.service.api.basic.SatelliteDataService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.MinioConst;
import io.minio.GetObjectArgs;
import io.minio.MinioClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Against the stand-in weather site of stubs/satellite: frames at 00:00, 00:30 and 01:00 of January 1st. */
class SatelliteDataTest extends ApiTestBase {

    /**
     * The frames carry January 1st of the running year, so every query bound and every expected
     * time is built from this value.
     */
    private static final int YEAR = LocalDate.now().getYear();

    @Autowired
    private SatelliteDataTask satelliteDataTask;
    @Autowired
    private SatelliteDataService satelliteDataService;
    @Autowired
    private IFileService fileService;
    @Autowired
    private MinioConst minio;

    @Test
    void fetchStoresEachFrameOnceWithItsFile() throws Exception {
        // MyBatis-Plus between includes both ends, so this window takes all three frames at 00:00,
        // 00:30 and 01:00.
        LambdaQueryWrapper<SatelliteData> frames = new LambdaQueryWrapper<SatelliteData>()
                .between(SatelliteData::getTime, LocalDateTime.of(YEAR, 1, 1, 0, 0), LocalDateTime.of(YEAR, 1, 1, 1, 0));
        // Removing the window's rows first makes the count below depend on this run alone, not on
        // rows left by earlier runs or by the other test.
        satelliteDataService.remove(frames);

        satelliteDataTask.saveData();
        List<SatelliteData> saved = satelliteDataService.list(frames);
        assertEquals(3, saved.size());
        for (SatelliteData data : saved) {
            // The pic field holds a file id, and exactly one file record must answer it.
            List<FileDTO> files = fileService.getByIds(List.of(data.getPic()));
            assertEquals(1, files.size());
            // Each frame is compared with the 00:00 file, which works because all frames share the
            // same bytes.
            assertArrayEquals(Files.readAllBytes(Path.of("stubs/satellite/site/sat/FY4A_0101_0000.jpg")),
                    stored(files.get(0).getAddress()));
        }

        // A second fetch over the same frames must leave the count at three, so the task skips
        // frames it has already stored.
        satelliteDataTask.saveData();
        assertEquals(3, satelliteDataService.list(frames).size());
    }

    @Test
    void listGivesTheFramesOfTheRangeInTimeOrder() {
        satelliteDataTask.saveData();
        // Although the range names 01:00, only two frames are expected, so this endpoint leaves
        // out a frame at its end time. Results come back oldest first, with ISO times and the
        // picture resolved to a non-empty address.
        JSONArray list = call(HttpMethod.GET, "/satelliteData/satelliteDataList?startTime=" + YEAR + "-01-01 00:00:00&endTime="
                + YEAR + "-01-01 01:00:00", null, headers("u1")).getJSONArray("data");
        assertEquals(2, list.size());
        assertEquals(YEAR + "-01-01T00:00:00", list.getJSONObject(0).getString("time"));
        assertEquals(YEAR + "-01-01T00:30:00", list.getJSONObject(1).getString("time"));
        assertFalse(list.getJSONObject(1).getJSONObject("pic").getString("address").isEmpty());
    }

    /** The object the address names, read back from the object store (every stand-in frame has the same bytes). */
    private byte[] stored(String address) throws Exception {
        // A new client is built on each call from the configured endpoint and keys.
        MinioClient client = MinioClient.builder().endpoint(minio.getEndpoint())
                .credentials(minio.getAccessKey(), minio.getSecretKey()).region("us-east-1").build();
        // The object name is the part after the last slash of the address; for example
        // ".../bucket/a.jpg" gives "a.jpg", and an address with no slash is used whole. The stream
        // is closed by try-with-resources.
        try (InputStream in = client.getObject(GetObjectArgs.builder().bucket(minio.getBucketName())
                .object(address.substring(address.lastIndexOf('/') + 1)).build())) {
            return in.readAllBytes();
        }
    }
}
