/*
 * Hosts a web page and, on a "dealers/office/savePhotoToLocalAlbum" broadcast, saves an office
 * QR-code card to the photo album. The event is registered in onCreate and unregistered in
 * onDestroy, so messages reach onMessage only while the activity exists. onMessage first asks for
 * storage permission and, only if it is granted, passes the payload to savePhotoToLocalAlbum. That
 * method parses the JSON payload and builds a QR bitmap from its URL. It then fills and lays out
 * an off-screen card with the office name and WeChat number, saves the card as an image and shows
 * the result in a toast.
 */
package com.jaltatia.dealer.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import com.jaltatia.scancode.utils.QRCodeUtils
import com.jaltatia.tsbridge.broadcast.BroadcastReceiver2
import com.jaltatia.tsbridge.broadcast.Message
import com.jaltatia.tsbridge.broadcast.TSBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.FileUtil
import app.util2.GsonUtils
import permission.PermissionGroups
import permission.PermissionRequester
import viewbinding.SavePhotoLayoutBinding

@Route(path = "/app/mobileOffice")
class MobileOfficeActivity : AppWebViewActivity(), BroadcastReceiver2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event name here must match the one checked in onMessage and the one unregistered in
        // onDestroy, or messages are missed or the receiver stays registered.
        TSBroadcastManager.getInstance().registerEvent(this, "dealers/office/savePhotoToLocalAlbum")
    }

    override fun onDestroy() {
        TSBroadcastManager.getInstance().unregisterEvent("dealers/office/savePhotoToLocalAlbum", this)
        super.onDestroy()
    }

    override fun onMessage(message: Message) {
        if (message.name == "dealers/office/savePhotoToLocalAlbum") {
            // If permission is denied, the callback does nothing, so the user sees no toast.
            PermissionRequester.getInstance().request(
                this,
                "saveOfficePhotoToLocalAlbum",
                PermissionGroups.getStoragePermissions()
            ) { granted ->
                if (granted) {
                    savePhotoToLocalAlbum(message.payload.toString())
                }
            }
        }
    }

    private fun savePhotoToLocalAlbum(officePayload: String) {
        // Each value is read by key with a safe cast, so a missing or non-string value becomes
        // null rather than throwing.
        val paramsMap = GsonUtils.fromJson(officePayload, HashMap::class.java)
        val qrCodeUrl = paramsMap["qrCodeUrl"] as? String

        // An absent or empty URL fails at once, before any background work starts.
        if (qrCodeUrl.isNullOrEmpty()) {
            showToast(getString(R.string.save_failed))
            return
        }

        // Bitmap creation, card rendering and the file write run on the IO dispatcher, and every
        // toast switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // 生成指定大小的二维码
            val width: Int = resources.getDimensionPixelSize(R.dimen.dimension200)
            val height: Int = width
            // 生成二维码Bitmap
            val bitmap = QRCodeUtils.createQRImage(qrCodeUrl, width, height, 0)

            if (bitmap == null) {
                withContext(Dispatchers.Main) {
                    showToast(getString(R.string.save_failed))
                }
                return@launch
            }

            val saveBinding = SavePhotoLayoutBinding.inflate(layoutInflater)
            val officeName = paramsMap["officeName"] as? String
            // A missing name becomes empty, and the file name then starts with "_".
            val officeNameText = officeName ?: ""
            val officeWechatNumber = paramsMap["wechatNumber"] as? String
            // 安全地处理可空字符串
            val number = officeWechatNumber ?: ""
            val officeWechatNumberText = getString(R.string.enterprise_wechat_number, number)
            saveBinding.officeNameText.text = officeNameText
            saveBinding.officeWechatNumberText.let {
                it.text = officeWechatNumberText
                // The WeChat line is hidden when no number was given, so the label never shows
                // with an empty value.
                it.visibility = if (number.isNotEmpty()) View.VISIBLE else View.GONE
            }
            saveBinding.qrImage.setImageBitmap(bitmap)

            val contentView = saveBinding.root
            // 按固定尺寸测量View树
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    resources.getDimensionPixelSize(R.dimen.dimension311),
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    resources.getDimensionPixelSize(R.dimen.dimension361),
                    View.MeasureSpec.EXACTLY
                )
            )

            // 按测量结果布局View树
            val w = contentView.measuredWidth
            val h = contentView.measuredHeight
            val density = resources.displayMetrics.density

            contentView.layout(0, 0, w, h)
            // For example, the name "East" gives "East_<current millis>.jpg", so repeated saves
            // don't overwrite each other.
            val fileName = "${officeNameText}_${System.currentTimeMillis()}.jpg"
            val isSuccess = FileUtil.saveViewAsImage(contentView, fileName)
            // 回收图片，释放内存
            bitmap.recycle()
            val resId = if (isSuccess) {
                R.string.have_save_to_system_album
            } else {
                R.string.save_failed
            }
            withContext(Dispatchers.Main) {
                showToast(getString(resId))
            }
        }
    }

}
