/*
 * Classifies attached files under keys 1 to 6 as picture, audio, video, other, Android APK or
 * Android QR-code image. The fields are final, so each constant's key and label cannot change
 * after construction.
 */
package com.valdanix.envcloud.xinfeng.enums;

public enum FileTypeEnum implements IBaseEnum{
    PICTURE(1,"图片"),
    VOICE(2,"音频"),
    VIDEO(3,"视频"),
    OTHER(4,"其他"),
    ANDROID_APK(5,"安卓 apk"),
    ER_WEI(6,"安卓 二维码图片"),
    ;

    private final Integer type;
    private final String name;

    @Override
    public int getKey() {
        return type;
    }

    @Override
    public String getValue() {
        return name;
    }

    FileTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }
}
