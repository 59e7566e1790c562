/*
 * Barcode scanner screen built on BaseTPScanQRCodeFragment. It supplies the base class's preview,
 * torch and viewfinder views from one view binding. It chooses decode formats from a "params" JSON
 * argument. A decoded value is returned by popping navigation with a serialNumber JSON. A one-shot
 * layout listener copies the on-screen bounds of scanFrameView into the viewfinder, so the
 * viewfinder frame matches the layout.
 */
package com.jaltatia.dealer.scan

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.zxing.BarcodeFormat
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.base.scancode.BaseTPScanQRCodeFragment
import com.jaltatia.dealer.R
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.scancode.view.ViewfinderView
import app.util2.GsonUtils
import app.util2.NavigationHelper
import viewbinding.ScanCodeBinding
import java.util.Vector

class ScanCodeFragment : BaseTPScanQRCodeFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The lazy is not synchronized. The first read binds rootView, so binding must not be used
     * before createRootView has run.
     */
    private val bindingLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        ScanCodeBinding.bind(rootView)
    }
    /**
     * Every view getter below reads through this delegate, so the first call binds rootView and
     * later calls reuse that binding.
     */
    private val binding: ScanCodeBinding by bindingLazy

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup): View =
            inflater.inflate(R.layout.fragment_scan_code_layout, container, false)

    override fun createSurfaceView(): SurfaceView = binding.scanPreviewSurfaceView

    override fun getFlashButton(): ImageView = binding.onboardScanQrcodeTorchIv

    override fun getFlashLabel(): TextView = binding.deviceAddScanHintTv

    override fun createViewfinderView(contentView: View?): ViewfinderView = binding.scanViewFinderView

    override fun showResult(result: String) {
        val intent = Intent()
        val map = HashMap<String, String>()
        map["serialNumber"] = result
        intent.putExtra("dataJson", GsonUtils.toJson(map))
        // The value passed back is one JSON object; a result of ABC123 gives
        // {"serialNumber":"ABC123"}.
        NavigationHelper.popToPage("", GsonUtils.toJson(map), 1)
    }

    /**
     * Without a "params" argument only CODE_128 is decoded. With one, its "decodeFormatList" entry
     * is turned back into JSON, falling back to "[]", and read as an array of format names.
     */
    override fun resetDecodeFormats() {
        val lst = Vector<BarcodeFormat>()
        val params = arguments?.getString("params")
        if (params == null) {
            lst.add(BarcodeFormat.CODE_128)
        } else {
            val src = GsonUtils.fromJson(params, HashMap::class.java)
            val array = GsonUtils.toJsonOrDefault(src["decodeFormatList"], "[]")
            GsonUtils.fromJson(array, Array<String>::class.java).forEach{
                // Unknown names map to CODE_128 and duplicates are kept, so ["QR_CODE","FOO"]
                // yields [QR_CODE, CODE_128], while an empty list leaves no formats at all.
                lst.add( when(it){
                    "EAN_8"->BarcodeFormat.EAN_8
                    "EAN_13"->BarcodeFormat.EAN_13
                    "UPC_A"->BarcodeFormat.UPC_A
                    "UPC_E"->BarcodeFormat.UPC_E
                    "UPC_EAN_EXTENSION"->BarcodeFormat.UPC_EAN_EXTENSION
                    "RSS_14"->BarcodeFormat.RSS_14
                    "RSS_EXPANDED"->BarcodeFormat.RSS_EXPANDED
                    "CODE_39"->BarcodeFormat.CODE_39
                    "CODE_93"->BarcodeFormat.CODE_93
                    "CODE_128"->BarcodeFormat.CODE_128
                    "CODABAR"->BarcodeFormat.CODABAR
                    "ITF"->BarcodeFormat.ITF
                    "QR_CODE"->BarcodeFormat.QR_CODE
                    "MAXICODE"->BarcodeFormat.MAXICODE
                    "PDF_417"->BarcodeFormat.PDF_417
                    "AZTEC"->BarcodeFormat.AZTEC
                    "DATA_MATRIX"->BarcodeFormat.DATA_MATRIX
                    else-> BarcodeFormat.CODE_128
                })
            }
        }
        this.decodeFormats = lst
    }


    override fun initViews(view: View?){
        setupImmersiveBar()
        binding.backIv.setOnClickListener { onBackClick(it) }
        // Registered here because scanFrameView has no on-screen position until layout has run.
        viewfinderView.viewTreeObserver.addOnGlobalLayoutListener(this)

    }

    override fun updatePermissionState(permissionMissing: Boolean) {
        // The torch row is only ever made visible here, on devices with a camera flash; it is
        // never hidden again.
        activity?.let { if (it.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            binding.torchLayout.visibility=View.VISIBLE
        } }
        // The torch button is disabled while permission is missing.
        binding.onboardScanQrcodeTorchIv.isEnabled = !permissionMissing
    }

    private fun setupImmersiveBar(){
        activity?.let {
            val barSetting= ImmersionBar.with(it)
            if(TPSystemUtils.isEMUI3_1()){
                barSetting.fullScreen(true)
            }
            barSetting.transparentStatusBar()
                    .keyboardEnable(false, 16)
                    .statusBarDarkFont(false)
                    .navigationBarColor(R.color.black)
                    .init()
        }
        // keep the back button below the status bar
        val height = TPScreenUtils.getStatusBarHeight(requireContext())
        // The margin is applied only when the back button sits in a ConstraintLayout; setMargins
        // also zeroes its left, right and bottom margins.
        val params=  binding.backIv.layoutParams  as? ConstraintLayout.LayoutParams
        if(params!=null){
            params.setMargins(0,height,0,0)
            binding.backIv.layoutParams=params
        }
    }
    override fun onGlobalLayout() {
        // The listener removes itself on the first pass, so the frame is measured once and later
        // layout changes are not copied.
        if (viewfinderView.viewTreeObserver.isAlive) {
            viewfinderView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val frameRect = Rect()
            // getGlobalVisibleRect gives window coordinates, which is the form setFrameRect
            // receives here.
            binding.scanFrameView.getGlobalVisibleRect(frameRect)
            viewfinderView.setFrameRect(frameRect)
        }
    }
    /**
     * Finishes the host activity without popping navigation, so no scan result is returned.
     */
    private fun onBackClick(view: View) = activity?.finish()
}
