/*
 * Shows text as a bottom-centred dialog with no dim and no input that dismisses itself after
 * duration milliseconds. onStart styles the window and starts the timer. onPause dismisses early
 * when an application-level window's activity is finishing. onDestroy cancels the timer.
 */
package com.jaltatia.base.widget.toast

import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.widget.dialog.SafeStateDialogFragment
import com.jaltatia.phone.system.TPSystemUtils
import res.AppResources

class ToastDialogFragment(
    private var toastText: String?,
    private val duration: Long,

    ) : SafeStateDialogFragment() {

    /**
     * Without text the view is hidden, and the timeout is 2000 ms.
     */
    constructor() : this(null, 2000L)

    fun updateToastText(toastText: String) {
        this.toastText = toastText
        dialog?.findViewById<TextView>(AppResources.ViewIds.toastText)?.text = toastText
    }
    private var windowType: Int? = null

    /**
     * The interval equals the duration, so onFinish fires once, e.g. after 2000 ms, and dismisses.
     */
    private val timer = object : CountDownTimer(duration, duration)  {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_INPUT, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(AppResources.LayoutIds.toastDialog, null)?.also {
            toastText?.run {
                it.findViewById<TextView>(AppResources.ViewIds.toastText)?.text = this
            } ?: run {
                // 没有toast文本时隐藏
                it.isVisible = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * windowType stays null until onStart sets it. Overlay types sit at or above
     * FIRST_SYSTEM_WINDOW and outlive the activity.
     */
    override fun onPause() {
        // 应用窗口类型时，Activity结束即关闭
        if (windowType != null && windowType!! < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW &&
            activity?.isFinishing == true) {
            dismiss()
        }
        super.onPause()
    }

    override fun onStart() {
        // Styling is skipped while the dialog already shows, so a repeated onStart leaves the
        // window as is.
        if (!isDialogShowing()) {
            dialog?.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
                it.window?.also { window ->
                    window.attributes = window.attributes?.apply {
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        y = ToastManager.BOTTOM_OFFSET
                        dimAmount = 0f
                        windowAnimations = android.R.style.Animation_Toast
                        type = if (Settings.canDrawOverlays(it.context)) {
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        } else {
                            WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                        }
                        windowType = type
                    }
                }
            }
        }
        // Failures are only logged, so the timer may not start. The finally call runs regardless.
        try {
            super.onStart()
            timer.start()
        } catch (ex: Exception) {
            AppLogger.logDebug(TAG, ex.toString())
        } finally {
            TPSystemUtils.setMiUIInternational(false)
        }
    }

    companion object {
        val TAG = ToastDialogFragment::class.java.simpleName
    }
}
