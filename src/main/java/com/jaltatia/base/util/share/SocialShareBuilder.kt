/*
 * Shares a link with title, description and thumbnail to QQ, WeChat or Sina through
 * TPUmengShareShowSocial, and copies the link to the clipboard. setShareContent fills one mutable
 * ShareParam that every other method reads, so the content set there is what later shares send;
 * each shareTo method sets the platform, checks the app is installed and then routes by shareType.
 * Only WeChat first turns a URL thumbnail into a bitmap on the IO dispatcher before sharing on the
 * main thread. The library's callbacks are forwarded to the optional shareListener and close the
 * loading dialog.
 */
package com.jaltatia.base.util.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.jaltatia.base.entity.ShareParam
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.util.network.sendTsBridgeRequest
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.share.listener.TPUMShareListener
import com.jaltatia.share.ui.TPUmengShareShowSocial
import com.jaltatia.share.util.TPShareUtils
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionGroups
import permission.PermissionRequester
import res.AppResources
import app.util2.WebPageUtils

class SocialShareBuilder(shareActivity: CommonBaseActivity) {
    private val tag: String = SocialShareBuilder::class.java.simpleName
    var shareListener: ShareCallback? = null
    private val shareParam: ShareParam = ShareParam()

    private val activity = shareActivity
    /**
     * Forwards library events to shareListener; onStart and onError close the loading dialog that
     * sendInvitation opened, while onResult and onCancel leave it open.
     */
    private val umShareListener = object : TPUMShareListener {
        override fun onCancel(platform: TP_SHARE_MEDIA?) {
            AppLogger.logVerbose(tag, "platform onCancel:$platform")
            shareListener?.onCancel(platform)
        }

        override fun onError(platform: TP_SHARE_MEDIA?, throwable: Throwable?) {
            AppLogger.logVerbose(tag, "platform onError:$platform")
            shareListener?.onError2(platform)
            activity.dismissLoading()
            throwable?.let {
                AppLogger.logVerbose(tag, "throw:${it.message}")
                // Only a QQ storage-permission failure gets handled there; other throwables are
                // just logged.
                handleShareException(it, activity)
            }
        }

        override fun onResult(platform: TP_SHARE_MEDIA?) {
            AppLogger.logVerbose(tag, "platform result:$platform")
            shareListener?.onResult2(platform)
        }

        override fun onStart(platform: TP_SHARE_MEDIA?) {
            AppLogger.logVerbose(tag, "platform start:$platform")
            activity.dismissLoading()
        }
    }

    fun setShareContent(
        title: String, webUrl: String, description: String,
        thumb: Any, type: Int
    ) {
        shareParam.also {
            it.title = title
            it.shareUrl = webUrl
            it.description = description
            // thumb may be a URL String, a Bitmap or an Int drawable resource; sendInvitation
            // picks the overload by that type.
            it.thumb = thumb
            it.shareType = type
        }
    }

    fun copyShareUrl() {
        val cmb: ClipboardManager? =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // The as? cast yields null when the service isn't a ClipboardManager, and then nothing is
        // copied, though the toast below still shows.
        cmb?.setPrimaryClip(ClipData.newPlainText(null, shareParam.shareUrl))
        activity.showToast(activity.getString(AppResources.MessageStrings.link_copied))
    }

    private fun shareByType(type: Int) {
        // Only type 0 does anything; any other shareType returns without sharing.
        when (type) {
            0 -> {
                sendInvitation()
            }
        }
    }

    fun shareToQQ() {
        shareParam.platform = TP_SHARE_MEDIA.QQ
        if (!TPShareUtils.isPlatformExist(activity, shareParam.platform)) {
            activity.showToast(activity.getString(AppResources.MessageStrings.qq_not_installed))
        } else {
            shareByType(shareParam.shareType)
        }
    }

    fun shareToWeChat(platform: TP_SHARE_MEDIA = TP_SHARE_MEDIA.WEIXIN) {
        shareParam.platform = platform
        if (!TPShareUtils.isPlatformExist(activity, platform)) {
            activity.showToast(activity.getString(AppResources.MessageStrings.wechat_not_installed))
        } else {
            activity.showLoading(null)
            // The thumbnail fetch blocks, so it runs on IO; the share call goes back to Main
            // because it shows the loading dialog and starts the library UI.
            activity.coroutineScope.launch(Dispatchers.IO) {
                shareParam.thumb = loadThumb(shareParam.thumb)
                withContext(Dispatchers.Main) {
                    shareByType(shareParam.shareType)
                }
            }
        }
    }

    fun shareToSina() {
        shareParam.platform = TP_SHARE_MEDIA.SINA
        if (!TPShareUtils.isPlatformExist(activity, shareParam.platform)) {
            activity.showToast(activity.getString(AppResources.MessageStrings.sina_not_installed))
        } else {
            shareByType(shareParam.shareType)
        }
    }

    fun sendInvitation() {
        activity.showLoading(null)
        val shareV3 = TPUmengShareShowSocial(activity).addShareListener(umShareListener)
        val thumb = shareParam.thumb
        // Example: a String thumb goes out as a URL, a Bitmap as an image, an Int drawable id as
        // that resource, and null or any other type falls back to default_share_thumb.
        when (thumb) {
            is String -> {
                shareV3.sendInvitationToPlatforms(
                    shareParam.shareUrl, shareParam.title, shareParam.description,
                    thumb, shareParam.platform
                )
            }
            is Bitmap -> {
                shareV3.sendInvitationToPlatforms(
                    shareParam.shareUrl, shareParam.title, shareParam.description,
                    thumb, shareParam.platform
                )
            }
            else -> {
                shareV3.sendInvitationToPlatforms(
                    shareParam.shareUrl, shareParam.title, shareParam.description,
                    (thumb as? Int) ?: AppResources.Drawables.default_share_thumb, shareParam.platform
                )
            }
        }
    }

    fun handleShareException(e: Throwable?, activity: CommonBaseActivity) {
        if (e is TPUmengShareShowSocial.QQExternalStoragePermissionException) {
            val permissionFactory = PermissionRequester.getInstance()
            // Asks for storage permissions under the key "shareQQ" with a reason string; the
            // callback's boolean says whether they were granted, and a grant retries the share
            // through the exception.
            permissionFactory.requestWithKeyAndReason(
                activity, "shareQQ",
                PermissionGroups.getStoragePermissions(), null,
                activity.getString(AppResources.MessageStrings.storage_permission_reason)
            ) {
                if (it) {
                    e.reShare()
                } else {
                    activity.showToast(activity.getString(AppResources.MessageStrings.permission_denied))
                }
            }
        }
    }

    /**
     * Only a non-blank String is fetched; other values, including a Bitmap or null, come back as
     * given.
     */
    private fun loadThumb(thumb: Any?): Any? {
        if (thumb !is String) {
            return thumb
        }
        if (thumb.isBlank()) {
            return thumb
        }
        val httpResponse = sendTsBridgeRequest(
            Any(),
            thumb,
            false
        )
        // A failed fetch comes back without a stream: the URL stays the thumbnail.
        val stream: InputStream = httpResponse.second ?: return thumb
        // use closes the stream even if decoding throws; decodeStream gives null for bytes it
        // can't read, which keeps the URL string.
        val bmp = stream.use { BitmapFactory.decodeStream(it) }
        return bmp?.let { WebPageUtils.applyBackgroundColor(it, Color.WHITE) } ?: thumb
    }

    /**
     * Share outcome callbacks, invoked from umShareListener with the platform the library reports.
     */
    interface ShareCallback {
        fun onResult2(platform: TP_SHARE_MEDIA?)

        fun onError2(platform: TP_SHARE_MEDIA?)

        fun onCancel(platform: TP_SHARE_MEDIA?)
    }

}
