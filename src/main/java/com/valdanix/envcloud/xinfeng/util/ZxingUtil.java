/*
 * Renders a QR code to an image file. ZXing encodes the content into a bit matrix, and each module
 * is painted black or white into an RGB image. An optional logo is drawn over the centre, and
 * ImageIO writes the file. Any failure is logged and answered with false instead of being thrown.
 */
package com.valdanix.envcloud.xinfeng.util;

import cn.hutool.core.io.FileUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

/**
 * 二维码生成
 */
public class ZxingUtil {

    private static final Logger log = LoggerFactory.getLogger(ZxingUtil.class);

    /**
     * 把 content 编成 width x height 的二维码图片写到 outPath (格式取其后缀), logoPath 不为空时居中画上 logo
     */
    public static boolean encodeQrCodeImage(String content, String charset, String outPath, int width, int height,
                                            String logoPath) {
        try {
            // Map.of rejects null values, so a null charset throws here and ends in the false
            // branch.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Map.of(EncodeHintType.CHARACTER_SET, charset, EncodeHintType.MARGIN, 1));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            if (logoPath != null) {
                Graphics2D g = image.createGraphics();
                // The logo fills the middle fifth: for 300x300 it sits at 120,120 and measures
                // 60x60.
                g.drawImage(ImageIO.read(new File(logoPath)), width * 2 / 5, height * 2 / 5, width / 5, height / 5, null);
                g.dispose();
            }
            // touch creates the file and any missing parent directories before writing.
            File out = FileUtil.touch(outPath);
            // ImageIO picks the writer from the file extension and returns false when no writer
            // fits it.
            return ImageIO.write(image, FileUtil.extName(out), out);
        } catch (Exception e) {
            log.error("二维码生成失败:{}", e.getMessage());
            return false;
        }
    }
}
