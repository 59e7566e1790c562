// Stand-in for Umeng share's PlatformConfig (the Umeng share SDK is not served; README, "Stand-ins").
// It only keeps the keys and file-provider authorities it is given, per platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<SHARE_MEDIA, Platform> configs = new HashMap<>();

    public static class Platform {
        private final String appid;
        String fileProvider;

        Platform(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }

    private static void set(SHARE_MEDIA media, String appid) {
        configs.put(media, new Platform(appid));
    }

    private static void setFileProvider(SHARE_MEDIA media, String authority) {
        Platform platform = configs.get(media);
        if (platform != null) {
            platform.fileProvider = authority;
        }
    }

    /**
     * This stub drops the secret, while Umeng's PlatformConfig keeps it alongside the app id, as
     * it keeps the key and redirect link passed to setQQZone and setSinaWeibo.
     */
    public static void setWeixin(String appid, String secret) {
        set(SHARE_MEDIA.WEIXIN, appid);
        set(SHARE_MEDIA.WEIXIN_CIRCLE, appid);
    }

    public static void setWXFileProvider(String authority) {
        setFileProvider(SHARE_MEDIA.WEIXIN, authority);
        setFileProvider(SHARE_MEDIA.WEIXIN_CIRCLE, authority);
    }

    public static void setQQZone(String appid, String key) {
        set(SHARE_MEDIA.QQ, appid);
    }

    public static void setQQFileProvider(String authority) {
        setFileProvider(SHARE_MEDIA.QQ, authority);
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        set(SHARE_MEDIA.SINA, appKey);
    }

    public static void setSinaFileProvider(String authority) {
        setFileProvider(SHARE_MEDIA.SINA, authority);
    }

    public static void setDing(String appid) {
        set(SHARE_MEDIA.DINGTALK, appid);
    }
}
