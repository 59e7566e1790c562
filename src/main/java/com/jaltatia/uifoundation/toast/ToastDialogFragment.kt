/*
 * Shows text in a non-focusable dialog at the bottom centre, raised by
 * ToastManager.getBottomOffset(), and dismisses it by itself once duration milliseconds pass.
 * onStart sizes and types the window, shows the dialog and starts the timer. onDestroy cancels the
 * timer, and onPause dismisses app-typed windows whose activity is finishing. updateText changes
 * the text of a dialog that is already showing.
 */
package com.jaltatia.uifoundation.toast

import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import log.Logger
import res.R

class ToastDialogFragment(private var toastText: String?, private val duration: Long) : SafeStateDialogFragment() {

    /**
     * A fragment the framework recreates comes through this constructor, so it has no text and its
     * view is hidden in onCreateView; it still times out after 2000 ms.
     */
    constructor() : this(null, 2000L)

    /**
     * Stays null until onStart sets a window type; onPause reads it.
     */
    private var windowType: Int? = null


    fun updateText(toastText: String) {
        this.toastText = toastText
        dialog?.run {
            findViewById<TextView>(R.id.tv_toast_content)
        }?.run {
            text = toastText
        }
    }

    /**
     * The interval equals the total time, so onTick does no work and onFinish dismisses once after
     * duration ms.
     */
    private val countDownTimer = object : CountDownTimer(duration, duration) {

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
            ?.run {
                toastText?.let {
                    findViewById<TextView>(R.id.tv_toast_content)?.text = it
                } ?: run {
                    // With no text, the whole inflated root is hidden rather than left empty.
                    visibility = View.GONE
                }
                this
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }


    // 使用应用窗口类型时，Activity 结束时关闭弹窗
    override fun onPause() {
        (windowType?.takeIf {
            // Only application window types, below 2000, pass this check: the
            // LAST_APPLICATION_WINDOW choice from onStart does, and TYPE_APPLICATION_OVERLAY does
            // not.
            it < 2000
        })?.let {
            if (activity?.isFinishing == true) {
                dismiss()
            }
        }
        super.onPause()
    }

    override fun onStart() {
        if (!isDialogShowing()) {
            dialog?.run {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                window?.let {
                    it.attributes?.let { attr ->
                        attr.width = WindowManager.LayoutParams.WRAP_CONTENT
                        attr.height = WindowManager.LayoutParams.WRAP_CONTENT
                        attr.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        attr.y = ToastManager.getBottomOffset()
                        attr.dimAmount = 0f
                        attr.windowAnimations = android.R.style.Animation_Toast

                        // 有悬浮窗权限时使用覆盖窗口类型，否则使用应用窗口类型
                        val winType =
                            if (Settings.canDrawOverlays(context)) {
                                //TYPE_APPLICATION_OVERLAY
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            } else {
                                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                            }
                        attr.type = winType
                        windowType = winType
                    }
                    // Assigning the attributes back is what applies the edited params to the
                    // window.
                    it.attributes = it.attributes
                }
            }
        }
        try {
            super.onStart()
            // If super.onStart throws, the error is only logged and the timer never starts.
            countDownTimer.start()
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        } finally {
            TPSystemUtils.setMiUIInternational(false)
        }
    }

    companion object {
        private val TAG: String = ToastDialogFragment::class.java.simpleName
    }
}
