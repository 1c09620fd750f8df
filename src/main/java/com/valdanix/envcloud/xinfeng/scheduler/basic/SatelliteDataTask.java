/*
 * Every ten minutes, this task renders a weather page in a headless browser and reads the list of
 * image times from it. For each time it downloads the image, uploads it through the file service
 * and records one SatelliteData row per observation time. getData drives the scrape: it serialises
 * the rendered page, takes the folder prefix of the first viewer image, and pairs that prefix with
 * each toolbar option to build a map from a time string to an image path. saveData walks that map
 * and passes each path to getMultipartFile, which puts htmlUrl in front of it to fetch the bytes.
 * The map keys must match the yyyy-MM-dd HH:mm:ss pattern that saveData uses to query and store
 * the time.
 */
package com.valdanix.envcloud.xinfeng.scheduler.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.NicelyResynchronizingAjaxController;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.valdanix.envcloud.xinfeng.domain.basic.SatelliteData;
import com.valdanix.envcloud.xinfeng.domain.file.File;
import com.valdanix.envcloud.xinfeng.enums.FileTypeEnum;
import com.valdanix.envcloud.xinfeng.mapper.basic.SatelliteDataMapper;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;
import com.valdanix.envcloud.xinfeng.util.MinioUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.entity.ContentType;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 卫星云图拉取数据定时任务
 */
@Component
public class SatelliteDataTask {
    private static final Logger log = LoggerFactory.getLogger(SatelliteDataTask.class);

    /**
     * Page that getData renders; the satellite.url property can override the default.
     */
    @Value("${satellite.url:http://sx.zj.weather.com.cn/satellite.html}")
    String satelliteUrl;

    /**
     * Base placed in front of each image path in getMultipartFile, so image paths taken from the
     * page are expected to be root-relative.
     */
    @Value("${satellite.html-url:http://sx.zj.weather.com.cn}")
    String htmlUrl;

    @Resource
    private SatelliteDataMapper satelliteDataMapper;

    @Resource
    private IFileService fileService;

    /**
     * 每10分钟保存一次数据
     */
    @Scheduled(cron = "0 0/10 * * * ?")
    public void saveData() {
        // The cron fires at second zero of every tenth minute (:00, :10, :20 and so on).
        log.info("卫星云图拉取数据开始，时间: " + LocalDateTime.now());
        //数据库存储的时间
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // If the page could not be loaded or holds no viewer image, the map is empty and the loop
        // below does nothing.
        Map<String, String> imageUrls = getData(satelliteUrl);
        for (String key : imageUrls.keySet()) {
            String imageUrl = imageUrls.get(key);
            //上传服务器
            try {
                // Each image gets a freshly generated jpg name. The upload happens before the
                // duplicate check below, so an image whose time is already stored is still
                // downloaded and uploaded on every run, and only the database row is skipped.
                String fileName = MinioUtil.generatorFileName("jpg");
                // Null when the download failed.
                MultipartFile multipartFile = getMultipartFile(imageUrl, fileName);
                //保存图片
                RestResponse<File> upload = fileService.upload(multipartFile, fileName, FileTypeEnum.OTHER.getKey(), null, null);
                // A row is written only when the upload returned a file record, whose id becomes
                // the pic reference.
                if (upload != null && upload.getData() != null) {
                    File data = upload.getData();
                    // Parsing throws if the key is not in yyyy-MM-dd HH:mm:ss form, and the catch
                    // then skips only this entry.
                    LocalDateTime time = LocalDateTime.parse(key, formatter);
                    // The time column acts as the uniqueness key: an existing row with the same
                    // time, from this run or an earlier one, means nothing is inserted.
                    List<SatelliteData> satelliteDataList = satelliteDataMapper.selectList(new LambdaQueryWrapper<SatelliteData>()
                            .eq(SatelliteData::getTime, time)
                    );
                    //根据时间避免存储重复信息
                    if (CollectionUtils.isEmpty(satelliteDataList)) {
                        SatelliteData satelliteData = new SatelliteData();
                        satelliteData.setPic(data.getId());
                        satelliteData.setTime(time);
                        satelliteData.setOpTime(LocalDateTime.now());
                        satelliteDataMapper.insert(satelliteData);
                    }
                }

            } catch (Exception e) {
                // Failures are handled per entry, so one bad image does not stop the remaining
                // times from being saved.
                e.printStackTrace();
            }
        }
        log.info("卫星云图拉取数据结束，时间: " + LocalDateTime.now());
    }

    /**
     * 抓取页面，获取各时次图片地址
     *
     * @param url 页面地址
     * @return 时间与图片地址的映射
     */
    public Map<String, String> getData(String url) {
        // Returned unchanged when rendering or parsing finds nothing, so callers get an empty map
        // rather than null.
        Map<String, String> map = new HashMap<>();
        WebClient webClient = new WebClient(BrowserVersion.CHROME);
        webClient.getOptions().setThrowExceptionOnScriptError(false);               // 当JS执行出错的时候是否抛出异常
        webClient.getOptions().setThrowExceptionOnFailingStatusCode(false);     // 当HTTP的状态非200时是否抛出异常
        webClient.getOptions().setJavaScriptEnabled(true);              // 是否启用JS，JS在爬取js动态生成的网页信息时为true
        webClient.getOptions().setActiveXNative(false);
        webClient.getOptions().setCssEnabled(false);                        // 是否启用CSS，因为不需要展现页面，所以不需要启用
        webClient.setAjaxController(new NicelyResynchronizingAjaxController());//重新同步ajax请求
        String pageXml = null;
        try {
            HtmlPage rootPage = webClient.getPage(url);
            // Blocks for up to 600000 ms (10 * 60 * 1000), the same length as the schedule
            // interval, while background scripts finish. The extra one-second sleep gives late
            // page updates time to land before the DOM is serialised.
            webClient.waitForBackgroundJavaScript(10 * 60 * 1000);      //等待js后台执行10分钟
            //等待页面加载
            Thread.sleep(1000);
            pageXml = rootPage.asXml();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the client is released even when loading fails.
            webClient.close();
        }
        if (StringUtils.hasText(pageXml)) {
            List<String> srclists = getImgSrcListFromHtml(pageXml);
            if (!CollectionUtils.isEmpty(srclists)) {
                // Only the first viewer image is used, and only to learn its folder. For example,
                // a src of /a/b/img1.jpg is cut to /a/b/ (up to and including the last slash), and
                // each option value is then appended to that prefix.
                String s = srclists.get(0);
                //获取图片文件名之前的路径,方便拼接其他时次图片
                s = s.substring(0, s.lastIndexOf("/") + 1);
                map = getSelectImgSrcListFromHtml(pageXml, s);
            }
        }
        return map;
    }

    /**
     * 下载图片并封装为上传文件
     *
     * @param path 图片路径
     * @param fileName 文件名
     * @return 返回
     */
    public MultipartFile getMultipartFile(String path, String fileName) {
        URL newUrl = null;
        HttpURLConnection hconnection = null;
        InputStream inputStream = null;
        MockMultipartFile file = null;
        try {
            // The URL is htmlUrl followed directly by path, with no separator added.
            newUrl = new URL(htmlUrl + path);
            hconnection = (HttpURLConnection) newUrl.openConnection();
            inputStream = hconnection.getInputStream();
            // MockMultipartFile reads the whole stream into memory in its constructor, which is
            // why the stream can be closed in finally while the returned file stays usable.
            file = new MockMultipartFile("multipartFile", fileName, ContentType.APPLICATION_OCTET_STREAM.toString(), inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (hconnection != null) {
                hconnection.disconnect();
            }
        }
        // Null when any step above failed, including an HTTP error status that makes
        // getInputStream throw.
        return file;
    }

    /**
     * 从HTML文本中获取到图片的地址
     *
     * @param html 待处理HTML文本
     * @return 图片地址列表
     */
    public static List<String> getImgSrcListFromHtml(String html) {
        List<String> list = new ArrayList<>();
        Document document = Jsoup.parse(html);
        // The space makes this a descendant selector: it matches elements with id viewer nested
        // inside any div, then every img below them, in document order.
        Elements elements = document.select("div [id=viewer]").select("img");
        int len = elements.size();
        for (int i = 0; i < len; i++) {
            // Jsoup returns an empty string, not null, for a missing src attribute.
            list.add(elements.get(i).attr("src"));
        }
        return list;
    }

    /**
     * 从HTML文本中获取到其他时次图片的地址
     *
     * @param html 待处理HTML文本
     * @param url 图片路径前缀
     * @return 时间与图片地址的映射
     */
    public static Map<String, String> getSelectImgSrcListFromHtml(String html, String url) {
        Map<String, String> map = new HashMap<>();
        LocalDate localDate = LocalDate.now();
        Document document = Jsoup.parse(html);
        // Each option under an element whose class is exactly toolbar inside a div supplies one
        // time. Its text is expected as MM-dd HH:mm, and its value is the part appended to the
        // folder prefix.
        Elements elements = document.select("div [class=toolbar]").select("option");
        int len = elements.size();
        for (int i = 0; i < len; i++) {
            String text = elements.get(i).text();
            String value = elements.get(i).attr("value");
            //跨年时, 月份大于当前月份的时次属于上一年
            int year = Integer.parseInt(text.substring(0, 2)) > localDate.getMonthValue() ? localDate.getYear() - 1 : localDate.getYear();
            // The option text 12-31 23:50 becomes <year>-12-31 23:50:00, which matches the pattern
            // saveData parses.
            text = year + "-" + text + ":00";
            // Options with the same text overwrite each other, so the last one wins.
            map.put(text, url + value);
        }
        return map;
    }
}
