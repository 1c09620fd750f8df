/*
 * Extracts an uploaded ZIP archive onto disk. unZip reads entries in order from a ZipInputStream
 * that decodes names as GBK. Directory entries become directories. For each file entry, getByte
 * buffers the entry's bytes in memory and toWrite copies them to the target file. Every target is
 * first checked by isInside against the canonical extraction root, and targets that already exist
 * are skipped.
 */
package com.valdanix.envcloud.xinfeng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

public class ZipUtils {
    private static final Logger log = LoggerFactory.getLogger(ZipUtils.class);
    /**
     * Starts with the separator, so it resolves from the filesystem root, such as /vortex/tmp on
     * Unix-like systems.
     */
    private static final String TEMP_PATH = File.separator + "vortex" + File.separator + "tmp";

    /**
     * Chunk size in bytes for copying to disk (8192); READ_SIZE below is the chunk size for
     * reading an entry (1024).
     */
    private static int WRITE_SIZE = 8 * 1024;
    private static int READ_SIZE = 1024;

    /**
     * 解压zip格式的文件
     *
     * @param file      压缩包
     * @param unZipPath 解压目录,为空时使用临时目录
     * @return 解压目录
     */
    public static String unZip(MultipartFile file, String unZipPath) {
        // 未指定解压目录时,按日期和随机UUID生成临时目录
        if (StringUtils.isEmpty(unZipPath)) {
            // The default is TEMP_PATH, then the current date as yyyy-MM-dd, then a random UUID,
            // so each call without a path gets its own new directory.
            unZipPath = TEMP_PATH + File.separator + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + File.separator + UUID.randomUUID();
        }
        // Runs after the default path is chosen; a null file raises IllegalArgumentException with
        // this message.
        Assert.notNull(file,"文件不能为空");
        //使用java中的ZipInputStream流处理压缩文件
        try (ZipInputStream zipInputStream = new ZipInputStream(file.getInputStream(), Charset.forName("GBK"))) {
            // getNextEntry returns null once no entries remain, which ends the loop.
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    // 说明是空文件夹
                    File f = new File(unZipPath + File.separator + entry.getName());
                    // A directory that already exists, or that resolves outside unZipPath, is
                    // passed over without error.
                    if (!f.exists() && isInside(f, unZipPath)) {
                        f.mkdirs();
                    }
                } else {
                    // 说明有文件
                    byte[] data = getByte(zipInputStream);
                    // getByte reads until the current entry ends and returns null if reading
                    // fails; this assert turns that into an IllegalArgumentException, which the
                    // IOException catch below does not wrap.
                    Assert.notNull(data,"文件不能为空");
                    InputStream is = new ByteArrayInputStream(data);
                    // 进行路径处理
                    String[] names = entry.getName().split("/");
                    String path = unZipPath + File.separator;
                    // ZIP names always use '/', so they are rejoined with the platform separator;
                    // for example a/b/c.txt becomes unZipPath\a\b\c.txt on Windows.
                    path = path + join(names, File.separator);
                    // An entry whose file already exists, or whose path lies outside unZipPath, is
                    // skipped and never overwrites anything.
                    File childFile = new File(path);
                    // 判断childFile是否存在 -- 防护式编程
                    if (!childFile.exists() && isInside(childFile, unZipPath)) {
                        // Parents are created here because an archive may list a file without a
                        // separate entry for its folder.
                        childFile.getParentFile().mkdirs();
                        //将数据写到childFile中
                        toWrite(is, childFile);
                    }
                }
                //指向下一个
                entry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
            // Files already extracted before the failure stay on disk.
            throw new RuntimeException(e);
        }
        return unZipPath;
    }

    /**
     * 判断目标文件是否位于解压目录内,防止条目名中的".."写到目录之外
     */
    private static boolean isInside(File target, String baseDir) throws IOException {
        // Canonical paths resolve "..", so ../x fails the check; the trailing separator keeps a
        // sibling such as /tmp/abc2 from matching the base /tmp/abc.
        return target.getCanonicalPath().startsWith(new File(baseDir).getCanonicalPath() + File.separator);
    }

    /**
     * Truncates or creates the file, then copies the stream in WRITE_SIZE chunks, and closes both
     * streams, including the caller's input. Any failure is logged and rethrown unchecked.
     */
    public static void toWrite(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int len = -1;
            //数据缓冲区
            byte[] buffer = new byte[WRITE_SIZE];
            while ((len = ins.read(buffer, 0, WRITE_SIZE)) != -1) {
                // read may fill only part of the buffer, so only len bytes are written.
                os.write(buffer, 0, len);
            }
            // 关闭流
            os.close();
            ins.close();
        } catch (Exception e) {
            log.error("向file文件写入字节失败:{}", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * With a ZipInputStream, read returns -1 at the end of the current entry, so this returns that
     * entry's bytes only. The whole entry is held in memory, and null is returned on IOException.
     */
    public static byte[] getByte(InflaterInputStream zis) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int length;
            byte[] temp = new byte[READ_SIZE];
            while ((length = zis.read(temp, 0, READ_SIZE)) != -1) {
                bout.write(temp, 0, length);
            }
            byte[] buf = bout.toByteArray();
            bout.close();
            return buf;
        } catch (IOException e) {
            log.error("获取条目byte[]字节失败:{}", e.getMessage());
            return null;
        }
    }

    /**
     * 拼接字符串，新的类库中内置了方法StringUtils.join()
     *
     * @param o    字符串组
     * @param flag 分隔符
     * @return 拼接后的字符串
     */
    public static String join(Object[] o, String flag) {
        StringBuffer strBuff = new StringBuffer();
        int len = o.length;
        // The separator goes only between elements: {"a","b","c"} with "/" gives "a/b/c", an empty
        // array gives "", and null elements append as "null".
        for (int i = 0; i < len; i++) {
            strBuff.append(o[i]);
            if (i < len - 1) {
                strBuff.append(flag);
            }
        }
        return strBuff.toString();
    }


}
