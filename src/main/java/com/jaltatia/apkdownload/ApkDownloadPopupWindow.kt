/*
 * Shows download progress in a full-width PopupWindow placed below the status bar, and forwards
 * cancel and pause taps to the listener. The inflated layout sits inside a LinearLayout container
 * that is the window's content, and onDismiss empties that container. canDismissOnTouchOutside
 * picks the touch behaviour: when true, the window is focusable with no background and an upward
 * swipe over the progress area closes it; when false, a touch interceptor consumes outside touches
 * so they cannot close it. updateDownloadPopupInfo posts to the main looper, where updateViews
 * shows the window again and sets the bar, the text and the status icon; a CANCEL status closes
 * the window instead.
 */
package com.jaltatia.apkdownload

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.NumberFormatUtils
import com.jaltatia.phone.screen.TPScreenUtils
import kotlin.math.abs

class ApkDownloadPopupWindow(
    private val activity: Activity,
    private val canDismissOnTouchOutside: Boolean,
    private val listener: ApkDownloadPopupWindowListener?
    ) : View.OnClickListener, PopupWindow.OnDismissListener {

    companion object {
        /**
         * Swipe threshold in dp, converted to pixels with TPScreenUtils.dp2px against the
         * activity.
         */
        private const val SLIDE_DELTA_Y = 10

        /**
         * Returns true for every event so progressLayout keeps receiving the stream through
         * ACTION_UP. deltaY is down minus up, so a positive value means an upward swipe. For
         * example, down 300 and up 250 give 50, which closes the popup if 10dp converts to fewer
         * than 50 px.
         */
        private fun handleTouch(popup: ApkDownloadPopupWindow, v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> popup.downTouchY = event.y.toInt()
                MotionEvent.ACTION_UP -> {
                    popup.upTouchY = event.y.toInt()

                    if (popup.canDismissOnTouchOutside) {
                        // 只允许向上滑动时关闭弹窗
                        val deltaY: Int = popup.downTouchY - popup.upTouchY
                        if (deltaY > 0) {
                            if (abs(deltaY) > TPScreenUtils.dp2px(
                                    SLIDE_DELTA_Y,
                                    popup.activity
                                )
                            ) {
                                popup.popupWindow.setBackgroundDrawable(null)
                                popup.clearDownloadPopupInfo()
                            }
                        }
                    }
                }
            }
            return true
        }

        /**
         * Used as the touch interceptor for a non-dismissable popup: returning true consumes the
         * event, so PopupWindow's own outside-touch dismissal never runs. It counts
         * ACTION_OUTSIDE, or an ACTION_DOWN outside the view's bounds.
         */
        private fun isTouchOutside(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                return true
            }
            return if (event.action == MotionEvent.ACTION_DOWN) {
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                touchX < 0 || touchX >= v.width || touchY < 0 || touchY >= v.height
            } else {
                false
            }
        }

        private fun updateViews(popup: ApkDownloadPopupWindow, progress: Int, apkSize: Int, status: Int) {
            // Posted work may run after the activity is destroyed, so it skips both the window and
            // the views then.
            if (popup.activity.isDestroyed) {
                return
            }
            val decorView = popup.activity.findViewById<View>(android.R.id.content)
            if (decorView is ViewGroup) {
                val parent = decorView.getChildAt(0)
                // The window is shown, or shown again, on every update, but only when the
                // content's first child is attached; otherwise only the views change.
                if (parent?.isAttachedToWindow == true) {
                    // 弹窗不遮挡状态栏
                    popup.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, TPScreenUtils.getStatusBarHeight(popup.activity))
                }
            }
            popup.progressBar.progress = progress
            // progress is a percent of apkSize, e.g. 40 and 50000000 give 20000000 shown
            // before the total.
            popup.progressText.text = String.format(
                "%s / %s", NumberFormatUtils.formatScaledSize(progress.toDouble() / 100 * apkSize),
                NumberFormatUtils.formatScaledSize(apkSize.toDouble())
            )
            when(status) {
                DOWNLOAD_STATUS_PAUSE -> {
                    popup.pauseButton.setImageResource(R.drawable.apk_download)
                    popup.statusText.text = popup.activity.getString(R.string.apk_download_pause)
                }
                DOWNLOAD_STATUS_RUNNING -> {
                    popup.pauseButton.setImageResource(R.drawable.apk_download_pause)
                    popup.statusText.text = popup.activity.getString(R.string.apk_downloading)
                }
                // Clears the popup, although the progress text above has already been written.
                DOWNLOAD_STATUS_CANCEL -> {
                    popup.clearDownloadPopupInfo()
                }
                // The pause icon keeps its last state on completion.
                DOWNLOAD_STATUS_COMPLETE -> {
                    popup.statusText.text = popup.activity.getString(R.string.apk_download_complete)
                }
            }
        }
    }

    /**
     * Y positions of the last down and up events, read by handleTouch to measure the swipe.
     */
    private var downTouchY = 0
    private var upTouchY = 0
    /**
     * The window's content; popupView is added to it in init and removed from it by onDismiss.
     */
    private val container = LinearLayout(activity)
    private val popupView: View = LayoutInflater.from(activity).inflate(R.layout.popup_window_apk_download, null)
    private val popupWindow = PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val progressLayout = popupView.findViewById<RelativeLayout>(R.id.apk_download_progress_show_layout)
    private val cancelButton = popupView.findViewById<ImageView>(R.id.apk_download_cancel_iv)
    private val pauseButton = popupView.findViewById<ImageView>(R.id.apk_download_pause_iv)
    private val progressText = popupView.findViewById<TextView>(R.id.apk_download_progress_tv)
    private val statusText = popupView.findViewById<TextView>(R.id.apk_download_status_tv)
    private val progressBar = popupView.findViewById<ProgressBar>(R.id.apk_download_progressbar)
    private val handler = Handler(Looper.getMainLooper())

    init {
        cancelButton.setOnClickListener(this)
        pauseButton.setOnClickListener(this)
        container.addView(popupView)
        // Only a dismissable popup takes focus; the other one leaves focus with the activity
        // beneath it.
        popupWindow.isFocusable = canDismissOnTouchOutside
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.push_popup_anim
        popupWindow.setOnDismissListener(this)
        progressLayout.setOnTouchListener { view, event -> handleTouch(this, view, event) }
        // 针对不同的弹窗类型设置不同的touch拦截
        if (canDismissOnTouchOutside) {
            // Clearing the background lets this popup receive outside touch events.
            popupWindow.setBackgroundDrawable(null) //使更新弹窗可以接收外部触摸事件
        } else {
            popupWindow.setTouchInterceptor { view, event -> isTouchOutside(view, event) }
        }
    }

    fun clearDownloadPopupInfo() {
        // The check avoids dismissing a window that is not shown; a real dismiss then triggers
        // onDismiss.
        if (isPopupWindowShowing()) {
            popupWindow.dismiss()
        }
    }

    fun isPopupWindowShowing(): Boolean {
        return popupWindow.isShowing
    }

    override fun onClick(v: View) {
        // Dispatch is by view id; a null listener makes both buttons do nothing.
        val i = v.id
        if (i == R.id.apk_download_cancel_iv) {
            listener?.onCancelClicked()
        } else if (i == R.id.apk_download_pause_iv) {
            listener?.onPauseClicked()
        }
    }

    override fun onDismiss() {
        // Empties the container on dismiss, but only while it is still attached.
        if (container.isAttachedToWindow) {
            container.removeAllViews()
        }
    }

    fun updateDownloadPopupInfo(progress: Int, apkSize: Int, status: Int) {
        // Safe to call from any thread, because the values are captured now and applied later on
        // the main looper.
        handler.post {
            updateViews(this, progress, apkSize, status)
        }
    }
}
