/*
 * Converts between the app's share-platform enum and Umeng's SHARE_MEDIA, checks whether a share
 * target can be used on this device, and opens the system share chooser for an MP4 file. The two
 * conversions cover different sets of platforms, so a round trip is not guaranteed.
 * isPlatformExist checks installed packages for most targets but routes DingTalk through
 * isSupportDingShare, which needs a DingTalk entry already registered in Umeng's PlatformConfig.
 */
package com.jaltatia.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class TPShareUtils {

    /**
     * Maps five Umeng platforms back to the app's enum; SMS and any other value, including null,
     * match no branch and give null.
     */
    @Nullable
    public static TP_SHARE_MEDIA covertFromUmengShareMedia(SHARE_MEDIA umengShareMedia) {
        if (SHARE_MEDIA.SINA == umengShareMedia) {
            return TP_SHARE_MEDIA.SINA;
        } else if (SHARE_MEDIA.QQ == umengShareMedia) {
            return TP_SHARE_MEDIA.QQ;
        } else if (SHARE_MEDIA.WEIXIN == umengShareMedia) {
            return TP_SHARE_MEDIA.WEIXIN;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == umengShareMedia) {
            return TP_SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (SHARE_MEDIA.DINGTALK == umengShareMedia ) {
            return TP_SHARE_MEDIA.DINGTALK;
        }
        return null;
    }

    /**
     * Covers the same five platforms plus SMS; anything else, including null, returns null.
     */
    @Nullable
    public static SHARE_MEDIA covertToUmengShareMedia(TP_SHARE_MEDIA shareMedia) {
        if (TP_SHARE_MEDIA.SINA == shareMedia) {
            return SHARE_MEDIA.SINA;
        } else if (TP_SHARE_MEDIA.QQ == shareMedia) {
            return SHARE_MEDIA.QQ;
        } else if (TP_SHARE_MEDIA.WEIXIN == shareMedia) {
            return SHARE_MEDIA.WEIXIN;
        } else if (TP_SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (TP_SHARE_MEDIA.DINGTALK == shareMedia) {
            return SHARE_MEDIA.DINGTALK;
        } else if (TP_SHARE_MEDIA.SMS == shareMedia) {
            return SHARE_MEDIA.SMS;
        }
        return null;
    }

    public static boolean isPlatformExist(Context context, TP_SHARE_MEDIA platformType) {
        // The chat and moments targets check the same installed package. DingTalk is checked
        // through its SDK rather than by package name. Any other platform, SMS included, counts as
        // unavailable.
        if (platformType == TP_SHARE_MEDIA.WEIXIN || platformType == TP_SHARE_MEDIA.WEIXIN_CIRCLE) {
            return TPAppsUtils.checkApkExist(context, "com.tencent.mm");
        } else if (platformType == TP_SHARE_MEDIA.QQ) {
            return TPAppsUtils.checkApkExist(context, "com.tencent.mobileqq");
        } else if (platformType == TP_SHARE_MEDIA.SINA) {
            return TPAppsUtils.checkApkExist(context, "com.sina.weibo");
        } else if (platformType == TP_SHARE_MEDIA.DINGTALK) {
            return isSupportDingShare(context);
        }
        return false;
    }

    public static boolean isSupportDingShare(Context context) {
        // With no DingTalk entry in Umeng's config there is no app id, so false is returned
        // without creating the SDK API.
        PlatformConfig.Platform platform = PlatformConfig.configs.get(SHARE_MEDIA.DINGTALK);
        if (platform != null) {
            return DDShareApiFactory.createDDShareApi(context, platform.getAppid(), true).isDDSupportAPI();
        }
        return false;
    }

    public static void releaseUMShareAPI(Activity context) {
        // Passes the Activity on to release on the single TPUmengShare instance.
        TPUmengShare.getInstance().release(context);
    }

    public static void startMP4FileShareActivity(Context context, String fileProviderAuthority, String filePath) {
        // Returns silently, with no chooser, when the path is empty or the file is missing or zero
        // bytes long.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists() || file.length() <= 0) {
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets a non-Activity Context, such as the application context, start the
        // chooser.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a FileProvider declared by the app whose paths cover this file,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);

        // Grants the chosen receiver read access to the content URI, because it cannot open the
        // app's private file path directly.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.setType("video/mp4");
        context.startActivity(Intent.createChooser(share, "分享"));
    }
}
