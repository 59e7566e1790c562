/*
 * Shares an image either through Umeng's ShareAction or by sending an ACTION_SEND intent straight
 * to a chosen app. shareImageToPlatform copies the file into the MediaStore and builds an image
 * intent. It aims the intent at a component that resolveShareComponent picks for WEIXIN,
 * WEIXIN_CIRCLE, QQ or SMS, and reports the outcome as a SHARE_IMG_EC_ code. The
 * sharePicToPlatforms overloads pass a file or bitmap to Umeng instead, except that a file bound
 * for SMS takes the intent path. Every entry point first calls checkIfInitComplete on the
 * TPUmengShare singleton, so preInit must already have run.
 */
package com.jaltatia.share.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class TPUmengSharePic {

    /**
     * Zero means the share was started, and each negative code names the step that failed. The
     * sharePicToPlatforms paths through Umeng return OK as soon as share() is called, without
     * waiting for the result.
     */
    public static final int SHARE_IMG_EC_OK = 0;
    public static final int SHARE_IMG_EC_FILE_NOT_FOUND = -1;
    public static final int SHARE_IMG_EC_PLATFORM_NOT_SUPPORT = -2;
    public static final int SHARE_IMG_EC_EMPTY_URI = -3;
    public static final int SHARE_IMG_EC_START_ACTIVITY_FAILED = -4;

    @Nullable
    private static ComponentName resolveShareComponent(Activity activity, TP_SHARE_MEDIA platform) {
        ComponentName componentName = null;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                // Both WeChat targets share this case: WEIXIN_CIRCLE goes to the timeline share
                // screen, and WEIXIN goes to the image share screen.
                if (platform == TP_SHARE_MEDIA.WEIXIN_CIRCLE) {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                } else {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                }
                break;
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case SMS:
                try {
                    String[] activitySrc = findSmsComponent(activity);
                    componentName = new ComponentName(activitySrc[0], activitySrc[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                break;
        }
        return componentName;
    }


    /**
     * 使用系统分享
     *
     * @param file:     待分享文件
     * @param platform: 要分享的平台，仅支持WEIXIN、WEIXIN_CIRCLE、QQ、SMS
     * @return code
     */
    public static int shareImageToPlatform(Activity activity, File file, TP_SHARE_MEDIA platform) {
        TPUmengShare.getInstance().checkIfInitComplete();
        // Platforms outside these four are refused before any MediaStore insert, so no image copy
        // is made for them.
        if (platform != TP_SHARE_MEDIA.WEIXIN && platform != TP_SHARE_MEDIA.WEIXIN_CIRCLE
                && platform != TP_SHARE_MEDIA.QQ && platform != TP_SHARE_MEDIA.SMS) {
            return SHARE_IMG_EC_PLATFORM_NOT_SUPPORT;
        }
        ComponentName componentName = resolveShareComponent(activity, platform);
        Uri imgUri = null;
        try {
            // insertImage copies the file into the shared image store and returns the new item's
            // URI string, or null if the insert fails. A missing file is logged and ends in
            // SHARE_IMG_EC_EMPTY_URI, the same as a null path.
            String imgPath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            if (imgPath != null) {
                imgUri = Uri.parse(imgPath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == imgUri) {
            return SHARE_IMG_EC_EMPTY_URI;
        }
        Intent share_img_intent = new Intent();
        share_img_intent.setAction(Intent.ACTION_SEND);
        share_img_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        share_img_intent.addFlags(flags);
        share_img_intent.setType("image/*");
        if (null != componentName) {
            share_img_intent.setComponent(componentName);
        }
        try {
            // startActivity throws when no app can handle the intent, for example when the
            // targeted app is not installed. That case returns SHARE_IMG_EC_START_ACTIVITY_FAILED.
            activity.startActivity(share_img_intent);
        } catch (Exception e) {
            e.printStackTrace();
            return SHARE_IMG_EC_START_ACTIVITY_FAILED;
        }
        return SHARE_IMG_EC_OK;
    }

    /**
     * 分享图片到友盟平台
     *
     * @param file:    图片文件
     * @param platform: 要分享的平台
     */
    public static int sharePicToPlatforms(Activity activity, File file, TP_SHARE_MEDIA platform) {
        // SMS bypasses Umeng and uses the intent path, so its return code can be any of that
        // path's codes. Other platforms go to Umeng.
        if (TP_SHARE_MEDIA.SMS.equals(platform)) {
            return shareImageToPlatform(activity, file, TP_SHARE_MEDIA.SMS);
        }
        TPUmengShare.getInstance().checkIfInitComplete();
        UMImage umImage = new UMImage(activity, file);
        ShareAction shareAction = new ShareAction(activity);
        // No callback is attached, so Umeng's outcome is not reported back, and the method returns
        // OK at once.
        shareAction.setPlatform(TPShareUtils.covertToUmengShareMedia(platform)).withMedia(umImage).share();
        return SHARE_IMG_EC_OK;
    }

    /**
     * 找出默认的或荣耀的短信应用包名与Activity名
     *
     * @return 查询完毕后无论匹配成功与否都返回一个长度为2的数组。 String[0]为包名。 String[1]为Activity名
     */
    private static String[] findSmsComponent(Activity activity) {
        // Lists every activity that accepts ACTION_SEND for any type. The loop stops at the first
        // one, in query order, whose package matches either of the two SMS package names. If none
        // matches, both array entries stay null.
        Intent chooserQueryIntent = new Intent(Intent.ACTION_SEND, null);
        chooserQueryIntent.addCategory(Intent.CATEGORY_DEFAULT);
        chooserQueryIntent.setType("*" + "/" + "*");
        String smsPackageName = null;// 包名
        String smsActivity = null;// Activity名
        final String ACTION_DEFAULT = "com.android.mms";// 默认短信应用包名
        final String ACTION_HUAWEI = "com.hihonor.mms";// 荣耀短信应用包名

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> chooserActivities = pm.queryIntentActivities(chooserQueryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < chooserActivities.size(); i++) {
            ResolveInfo device = chooserActivities.get(i);
            if (ACTION_DEFAULT.equals(device.activityInfo.packageName)) {
                smsPackageName = device.activityInfo.packageName;
                smsActivity = device.activityInfo.name;
                break;
            } else if (ACTION_HUAWEI.equals(device.activityInfo.packageName)) {
                smsPackageName = device.activityInfo.packageName;
                smsActivity = device.activityInfo.name;
                break;
            }
        }
        return new String[]{smsPackageName, smsActivity};
    }

    /**
     * 分享图片到友盟平台
     *
     * @param bitmap:  图片
     * @param platform: 要分享的平台
     */
    public static int sharePicToPlatforms(Activity activity, Bitmap bitmap, TP_SHARE_MEDIA platform) {
        // Unlike the File overload, this one has no SMS special case, so SMS is also passed to
        // Umeng through covertToUmengShareMedia.
        TPUmengShare.getInstance().checkIfInitComplete();
        UMImage umImage = new UMImage(activity, bitmap);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(TPShareUtils.covertToUmengShareMedia(platform)).withMedia(umImage).share();
        return SHARE_IMG_EC_OK;
    }

}
