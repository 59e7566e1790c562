/*
 * Backs the share page registered at /app/mineShare, wiring five tap targets to going back, three
 * share actions or saving a bundled QR image. All share actions use one SocialShareBuilder
 * preloaded with title, download URL, description and logo, so every share sends the same content.
 * Saving first asks for storage permission, then decodes and writes the image on a background
 * dispatcher and returns to Main to hide the loader and report the result.
 */
package com.jaltatia.dealer.mine

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import app.util2.FileUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.util.share.SocialShareBuilder
import com.jaltatia.dealer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionGroups
import permission.PermissionRequester
import viewbinding.ActivityMineShareBinding

@Route(path = "/app/mineShare")
class MineShareActivity : CommonBaseActivity() {

    /**
     * Built on first access without locking; the shown code touches it only from onCreate and
     * bindClickListeners on the main thread.
     */
    private val binding: ActivityMineShareBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMineShareBinding.inflate(layoutInflater)
    }
    /**
     * Created on the first share tap rather than at startup, then reused, so its content is set
     * only once.
     */
    private val shareBuilder: SocialShareBuilder by lazy(LazyThreadSafetyMode.NONE) {
        SocialShareBuilder(this).apply {
            setShareContent(
                getString(R.string.share_title),
                getString(R.string.APP_DOWNLOAD_URL),
                getString(R.string.share_description),
                R.drawable.applogo_80,
                0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindClickListeners()
    }

    private fun onSaveQrClick(view: View) {
        saveAppQrCode()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onShareClick(view: View) {
        shareBuilder.sendInvitation()
    }

    private fun onShareSheetClick(view: View) {
        shareBuilder.shareToSina()
    }

    private fun onShareImageClick(view: View) {
        shareBuilder.copyShareUrl()
    }

    private fun saveAppQrCode() {
        PermissionRequester.getInstance().request(
            this,
            "saveShareAppQrCodeFunction",
            PermissionGroups.getStoragePermissions()
        ) {
            // A denied permission returns before showLoading, so the user sees no loader and no
            // toast in that case.
            if (!it) {
                return@request
            }
            showLoading("")
            // Decoding and writing the file run off the main thread. dismissLoading and the toasts
            // must switch back to Main.
            coroutineScope.launch(Dispatchers.Default) {
                val fileName = getString(R.string.base_app_name) + ".jpg"
                val saveBitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.app_download_qr_code)
                // The name is the app name plus .jpg, so every save uses the same file name; a
                // null or empty path is treated as failure below.
                val imagePath = FileUtil.saveImage(applicationContext, saveBitmap, 100, fileName)
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    if (imagePath.isNullOrEmpty()) {
                        showToast(getString(R.string.base_save_failed))
                    } else {
                        showToast(getString(R.string.share_to_system_album))
                    }
                }
            }
        }
    }

    /**
     * Each handler ignores the View it receives; only the back tap leaves the page, through
     * onBackPressed.
     */
    private fun bindClickListeners() {
        binding.saveQrText.setOnClickListener {
            onSaveQrClick(it)
        }
        // 返回
        binding.shareBackImage.setOnClickListener {
            onBackClick(it)
        }
        binding.wechatText.setOnClickListener {
            onShareClick(it)
        }
        binding.sinaText.setOnClickListener {
            onShareSheetClick(it)
        }
        binding.copyLinkText.setOnClickListener {
            onShareImageClick(it)
        }
    }
}
