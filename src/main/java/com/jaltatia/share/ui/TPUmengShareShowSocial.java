/*
 * Shares a web link card (URL, title, description and thumbnail) through Umeng's ShareAction and
 * relays the results to a single TPUMShareListener. Each sendInvitationToPlatforms overload makes
 * sure TPUmengShare is initialized and builds a UMWeb with a thumbnail from a drawable, URL or
 * bitmap. It then shares with umShareListener as the callback, which converts the platform back to
 * TP_SHARE_MEDIA. Most overloads go through shareWithStoragePermission, which holds back a QQ
 * share below Android Q when storage permission is missing and reports a
 * QQExternalStoragePermissionException instead. The listener is set by addShareListener or by the
 * overload that takes one.
 */
package com.jaltatia.share.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMShareListener;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * <p>
 * 顶层发送方法，注意，UM的所有操作前需先设置 key 和 secret
 *
 */
public class TPUmengShareShowSocial {
    /**
     * Set only by the one-argument constructor. Overloads without an Activity parameter pass this
     * field to UMImage and ShareAction, so the no-argument constructor leaves them only the
     * overload that takes an Activity.
     */
    private AppCompatActivity activity;
    /**
     * One listener per instance: a later addShareListener call, or the listener-taking overload,
     * replaces it for every share still pending.
     */
    private TPUMShareListener shareListener;

    public static TPUMShareListener getShareListener(TPUmengShareShowSocial tpUmengShareShowSocial) {
        return tpUmengShareShowSocial.shareListener;
    }

    /**
     * Attached to each ShareAction built here. Each method converts the platform and drops the
     * event when no shareListener is set.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (shareListener != null) {
                shareListener.onStart(TPShareUtils.covertFromUmengShareMedia(share_media));
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareListener != null) {
                shareListener.onResult(TPShareUtils.covertFromUmengShareMedia(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (shareListener != null) {
                shareListener.onError(TPShareUtils.covertFromUmengShareMedia(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (shareListener != null) {
                shareListener.onCancel(TPShareUtils.covertFromUmengShareMedia(share_media));
            }
        }
    };

    /**
     * Delivered through onError rather than thrown. It keeps the held-back ShareAction so the
     * caller can retry once storage permission is granted.
     */
    public static class QQExternalStoragePermissionException extends Throwable {

        private final ShareAction shareAction;

        public QQExternalStoragePermissionException(ShareAction shareAction) {
            this.shareAction = shareAction;
        }

        /**
         * Calls share() directly and skips the permission check, so the share goes ahead even if
         * the permissions are still missing.
         */
        public void reShare() {
            shareAction.share();
        }
    }

    private void shareWithStoragePermission(ShareAction shareAction) {
        // All three conditions must hold to hold a share back. For example, QQ on API 28 without
        // the storage permissions goes to onError and never starts. QQ on API 29 or later, or any
        // other platform, shares at once.
        if (shareAction.getPlatform() == SHARE_MEDIA.QQ
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q
                && !PermissionsUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            shareListener.onError(TPShareUtils.covertFromUmengShareMedia(shareAction.getPlatform()),
                    new QQExternalStoragePermissionException(shareAction));
        } else {
            shareAction.share();
        }
    }

    /**
     * Leaves activity null.
     */
    public TPUmengShareShowSocial() {
    }

    public TPUmengShareShowSocial(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * @param url         跳转链接
     * @param title       标题
     * @param des         详细描述
     * @param drawableRes 图标
     * @param shareMedia  shareMedia
     */
    public void sendInvitationToPlatforms(String url, String title, String des, @DrawableRes int drawableRes, TP_SHARE_MEDIA shareMedia) {
        TPUmengShare.getInstance().checkIfInitComplete();
        // The overloads below repeat this card building and differ only in the thumbnail source,
        // the Activity used, and whether the QQ check applies.
        UMWeb web = new UMWeb(url);//分享网页，parameter为其url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        UMImage image = new UMImage(activity, drawableRes);
        web.setThumb(image);  //缩略图
        shareWithStoragePermission((new ShareAction(activity)).setPlatform(TPShareUtils.covertToUmengShareMedia(shareMedia))
                .withMedia(web).setCallback(umShareListener));
    }

    /**
     * @param url         跳转链接
     * @param thumbUrl    缩略图的地址
     * @param title       标题
     * @param des         详细描述
     * @param shareMedia  shareMedia
     */
    public void sendInvitationToPlatforms(String url, String title, String des, String thumbUrl, TP_SHARE_MEDIA shareMedia) {
        // This overload calls share() directly, so the QQ storage-permission check does not apply
        // to it.
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb web = new UMWeb(url);//分享网页，parameter为其url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        // The thumbnail is built from the thumbUrl string instead of a local resource.
        UMImage image = new UMImage(activity, thumbUrl);
        web.setThumb(image);  //缩略图
        (new ShareAction(activity)).setPlatform(TPShareUtils.covertToUmengShareMedia(shareMedia))
                .withMedia(web).setCallback(umShareListener).share();
    }

    /**
     * @param url：       跳转链接
     * @param thumbPic:   本地的Bitmap
     * @param title:      标题
     * @param des：       详细描述
     * @param shareMedia: shareMedia
     */
    public void sendInvitationToPlatforms(String url, String title, String des, Bitmap thumbPic, TP_SHARE_MEDIA shareMedia) {
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb web = new UMWeb(url);//分享网页，parameter为其url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        // The thumbnail comes from an in-memory Bitmap passed in by the caller.
        UMImage image = new UMImage(activity, thumbPic);
        web.setThumb(image);  //缩略图

        shareWithStoragePermission(new ShareAction(activity).setPlatform(TPShareUtils.covertToUmengShareMedia(shareMedia)).withMedia(web).setCallback(umShareListener));
    }

    /**
     * @param url         跳转链接
     * @param activity    激活所需activity
     * @param title       标题
     * @param des         详细描述
     * @param drawableRes 图标
     * @param shareMedia  shareMedia
     */
    public void sendInvitationToPlatforms(Activity activity, String url, String title, String des, @DrawableRes int drawableRes, TP_SHARE_MEDIA shareMedia) {
        // Uses the Activity argument, which shadows the field, for the thumbnail and ShareAction,
        // so this overload works even on an instance built without an activity.
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb web = new UMWeb(url);//分享网页，parameter为其url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        UMImage image = new UMImage(activity, drawableRes);
        web.setThumb(image);  //缩略图
        shareWithStoragePermission(new ShareAction(activity).setPlatform(TPShareUtils.covertToUmengShareMedia(shareMedia)).withMedia(web).setCallback(umShareListener));
    }

    /**
     * @param url         跳转链接
     * @param title       标题
     * @param des         详细描述
     * @param drawableRes 图标
     * @param shareMedia  shareMedia
     */
    public void sendInvitationToPlatforms(String url, String title, String des, @DrawableRes int drawableRes, TP_SHARE_MEDIA shareMedia, TPUMShareListener listener) {
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb web = new UMWeb(url);//分享网页，parameter为其url
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        UMImage image = new UMImage(activity, drawableRes);
        web.setThumb(image);  //缩略图
        // The listener is stored before sharing, so both the Umeng callbacks and a QQ permission
        // error reach it.
        this.shareListener = listener;
        shareWithStoragePermission((new ShareAction(activity)).setPlatform(TPShareUtils.covertToUmengShareMedia(shareMedia))
                .withMedia(web).setCallback(umShareListener));
    }

    /**
     * 添加监听器
     *
     * @param authListener 分享监听器
     */
    public TPUmengShareShowSocial addShareListener(TPUMShareListener authListener) {
        // Replaces any earlier listener and returns this for chaining.
        this.shareListener = authListener;
        return this;
    }

}
