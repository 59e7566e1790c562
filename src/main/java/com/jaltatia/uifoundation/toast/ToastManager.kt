/*
 * Routes app toasts either to a platform Toast with a custom view, when ConnectionUtil reports the
 * notification check as enabled, or else to a tagged ToastDialogFragment in the given activity.
 * init must run first. Without the stored application context the check is false and no system
 * Toast can be built, and without the provider delayed dialog toasts are dropped. One currentToast
 * is shared by show, cancel and the view's detach listener. Delays run as coroutines on the
 * main-thread scope.
 */
package com.jaltatia.uifoundation.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.dialog.collectDialogs
import com.jaltatia.uifoundation.dialog.dismissDialogs
import com.jaltatia.uifoundation.dialog.showDialog
import compat.ConnectionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R

object ToastManager {

    /**
     * Queried only after a delay, so the dialog uses whatever activity the provider returns at
     * that moment rather than the one passed to show.
     */
    fun interface ActivityProvider {
        fun getActivity(): Activity?
    }

    const val SHORT_DURATION = 2000
    const val LONG_DURATION = 3500
    const val SHORT_DELAY_MILLIS = 150L

    /**
     * 默认底部偏移量
     */
    private val bottomOffset = TPScreenUtils.dp2px(80)

    /**
     * Activity 获取器接口，用于延迟显示时获取 Activity
     */
    private var activityProvider: ActivityProvider? = null

    private var appContext: Context? = null

    fun init(context: Context, listener: ActivityProvider) {
        appContext = context.applicationContext
        activityProvider = listener
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling later ones; Main.immediate runs the
     * toast work on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * 统一管理的 Toast 实例
     */
    private var currentToast: Toast? = null

    /**
     * 在 Toast 视图中查找文本的 TextView
     */
    private fun findToastTextView(view: View): TextView? {
        return view.findViewById(R.id.tv_toast_content)
    }

    /**
     * 获取 FragmentManager，如果未提供则尝试从 Activity 获取
     */
    private fun resolveFragmentManager(activity: Activity, fragmentManager: FragmentManager?): FragmentManager? {
        return fragmentManager ?: (activity as? FragmentActivity)?.supportFragmentManager
    }

    private fun showDialogToast(activity: Activity, fragmentManager: FragmentManager, toastText: String?, duration: Int, tag: String?) {
        // A null tag becomes the literal text null, giving toast_tagnull, so untagged calls share
        // one tag.
        val dialogTag = "toast_tag$tag"
        if (toastText == null) {
            activity.dismissDialogs(fragmentManager, dialogTag)
            return
        }
        //隐藏旧 Toast，更新保留的 Toast 文本
        val (listFragmentQuery, listFragmentNotQuery) = activity.collectDialogs(fragmentManager, dialogTag)
        listFragmentQuery.forEach {
            (it as? ToastDialogFragment)?.updateText(toastText)
            it.dismiss()
        }
        var hasShownToast = false
        listFragmentNotQuery?.forEach {
            (it as? ToastDialogFragment)?.updateText(toastText)
            hasShownToast = true
        }
        if (!hasShownToast) {
            ToastDialogFragment(toastText, duration.toLong()).showDialog(activity, fragmentManager, dialogTag, true)
        }
    }


    private fun isNotificationEnabled(): Boolean {
        return appContext?.run {
            ConnectionUtil.from(this).isEnabled()
        } ?: false
    }

    private fun showSystemToast(toastText: String?, duration: Int): Boolean {
        // Returns false only when the notification check fails; after that it returns true whether
        // or not a new toast could be built.
        if (!isNotificationEnabled()) return false
        if (toastText == null) {
            currentToast?.run {
                cancel()
            }
            return true
        }
        // The previous toast gets the new text and is cancelled, then a fresh container and Toast
        // replace it on every call.
        val toast = currentToast
        toast?.run {
            view?.run {
                findToastTextView(this)
            }?.run {
                text = toastText
            }
            cancel()
        }
        newSysToastContainer()?.run container@{
            findToastTextView(this)?.run {
                text = toastText
                createSystemToast()?.run {
                    currentToast = this
                    setGravity(Gravity.BOTTOM, 0, bottomOffset)
                    // For example, 3500 or more maps to LENGTH_LONG, and 2000 maps to
                    // LENGTH_SHORT.
                    setDuration(if (duration >= LONG_DURATION) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                    setView(this@container)
                    show()
                }
            }
        }
        return true
    }

    private fun createSystemToast(): Toast? {
        return appContext?.run {
            // Also records the new Toast as currentToast before the caller configures it.
            Toast(this).also { currentToast = it }
        }
    }

    /**
     * 创建 Toast 容器视图，设置 Detach 监听器
     */
    private fun newSysToastContainer(): View? {
        return appContext?.run {
            // Passing the FrameLayout as root makes inflate attach the layout to it and return
            // that FrameLayout, which then becomes the Toast's view.
            LayoutInflater.from(this).inflate(R.layout.layout_toast, object : FrameLayout(this) {

                override fun onDetachedFromWindow() {
                    super.onDetachedFromWindow()
                    val toast = currentToast
                    // 当前视图已经展示完后，将显示Toast变量置空
                    if (toast?.view == this) {
                        currentToast = null
                    }
                }
            })
        }
    }

    /**
     * 取消 Toast 弹窗
     */
    private fun cancelToastDialog(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        activity ?: return
        val fm = resolveFragmentManager(activity, fragmentManager) ?: return
        activity.dismissDialogs(fm, "toast_tag$tag")
    }

    /**
     * 取消所有 Toast（包括 Toast 和 Dialog）
     */
    fun cancelAllToasts(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        // Cancels the shared system toast and dismisses dialog toasts with the same tag.
        currentToast?.cancel()
        cancelToastDialog(activity, fragmentManager, tag)
    }

    fun getBottomOffset(): Int {
        return bottomOffset
    }

    /**
     * 显示 Toast
     *
     * @param toastText Toast 文本内容
     * @param duration 显示时长（毫秒）
     * @param activity Activity 上下文
     * @param fragmentManager 可选的 FragmentManager，如果不提供则从 activity 获取
     * @param tag 标识符，用于区分不同的 Toast 实例，便于按标识取消
     * @param delayMillis 延迟显示的时间（毫秒），默认为0表示立即显示
     */
    fun show(toastText: String?, duration: Int, activity: Activity?, fragmentManager: FragmentManager?, tag: String? = null, delayMillis: Long = 0L) {
        if (toastText == null) {
            cancelAllToasts(activity, fragmentManager, tag)
            return
        }
        if (isNotificationEnabled()) {
            //通知权限可用时使用系统Toast
            if (delayMillis > 0) {
                scope.launch {
                    delay(delayMillis)
                    showSystemToast(toastText, duration)
                }
            } else {
                showSystemToast(toastText, duration)
            }
            return
        }
        // The dialog path needs an activity and a FragmentManager; without either, the toast is
        // dropped.
        activity ?: return
        val fm = resolveFragmentManager(activity, fragmentManager) ?: return
        if (delayMillis > 0) {
            scope.launch {
                delay(delayMillis)
                val currentActivity = activityProvider?.getActivity()
                // Re-enters show with no delay and no FragmentManager, so the route is chosen
                // again and the fragment manager comes from the provider's activity. A null
                // provider or activity drops the toast.
                show(toastText, duration, currentActivity, null, tag)
            }
        } else {
            showDialogToast(activity, fm, toastText, duration, tag)
        }
    }

    /**
     * 显示Toast
     *
     * @param toastText Toast文本内容，为null时取消所有Toast
     * @param activity Activity上下文，用于显示Dialog Toast
     * @param fragmentManager 可选的FragmentManager，如果不提供则从 activity 获取
     * @param tag 标识符，用于区分不同的Toast实例，便于按标识取消
     */
    fun showDefault(toastText: String?, activity: Activity?, fragmentManager: FragmentManager?, tag: String? = null) {
        // Fixes the duration at SHORT_DURATION (2000 ms) and shows at once.
        show(
            toastText = toastText,
            duration = SHORT_DURATION,
            activity = activity,
            fragmentManager = fragmentManager,
            tag = tag
        )
    }


}
