package com.jaltatia.base.widget.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jaltatia.base.widget.dialog.dismissByManager
import com.jaltatia.base.widget.dialog.findDialogs
import com.jaltatia.base.widget.dialog.showByManager
import com.jaltatia.phone.screen.TPScreenUtils
import res.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Unified Toast manager.
 * Shows a system Toast, or falls back to a DialogFragment when [areNotificationsEnabled] is false.
 */
object ToastManager {

    const val TAG = "toast_tag"
    const val SHORT_DURATION_MS = 2000
    const val LONG_DURATION_MS = 3500
    const val DEFAULT_DELAY_MS = 150L
    val BOTTOM_OFFSET = TPScreenUtils.dp2px(80)

    /**
     * SupervisorJob keeps one failed delayed show from cancelling the scope and later launches.
     * Main.immediate runs toast work on the main thread, without re-dispatching when already
     * there.
     */
    private val toastScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var appContext: Context? = null

    private var activityProvider: ActivityProvider? = null

    // Tracks the currently showing Toast
    private var currentToast: Toast? = null

    /**
     * Only the application context is stored, so this singleton never holds on to the passed
     * Activity.
     */
    fun init(context: Context, activityProvider: ActivityProvider) {
        this.appContext = context.applicationContext
        this.activityProvider = activityProvider
    }

    fun showShortToast(content: String?, activity: Activity?, fragmentManager: FragmentManager?, id: String? = null) {
        showToast(content, SHORT_DURATION_MS, activity, fragmentManager, id)
    }

    /**
     * Main entry point: show toast. A null [content] cancels the toast instead.
     *
     * @param id Optional toast id; it is appended to the dialog tag
     * @param delayMs Delay in milliseconds before showing (e.g. [DEFAULT_DELAY_MS]). 0 = show immediately.
     */
    fun showToast(content: String?, duration: Int, activity: Activity?, fragmentManager: FragmentManager?, id: String? = null, delayMs: Long = 0) {
        if (content == null) {
            cancelToast(activity, fragmentManager, id)
            return
        }

        if (areNotificationsEnabled()) {
            if (delayMs > 0) {
                toastScope.launch {
                    delay(delayMs)
                    showToastText(content, duration)
                }
            } else {
                showToastText(content, duration)
            }
        } else {
            if (activity == null) return
            // The fragment manager is resolved before any delay, so a missing one returns early
            // even for delayed toasts.
            val fm = resolveFragmentManager(activity, fragmentManager) ?: return
            if (delayMs > 0) {
                toastScope.launch {
                    delay(delayMs)
                    // After the delay, the activity comes from the provider and the fragment
                    // manager is resolved again, not reused from the call. The delay is dropped,
                    // so this call shows at once. Notification state is re-checked, so the system
                    // toast may be used instead.
                    showToast(content, duration, activityProvider?.getActivity(), null, id)
                }
            } else {
                showDialogToast(activity, fm, content, duration, id)
            }
        }
    }

    fun cancelToast(activity: Activity?, fragmentManager: FragmentManager?, id: String?) {
        currentToast?.cancel()
        dismissToastDialog(activity, fragmentManager, id)
    }

    /**
     * Dismiss the toast dialog with the given id.
     */
    fun dismissToastDialog(activity: Activity?, fragmentManager: FragmentManager?, id: String?) {
        activity ?: return
        val fm = resolveFragmentManager(activity, fragmentManager) ?: return
        // A null id gives "toast_tagnull" through string templating. It matches the tag used in
        // showDialogToast for the same id.
        val tag = "$TAG$id"
        dismissByManager(activity, fm, tag)

    }

    private fun resolveFragmentManager(activity: Activity, fm: FragmentManager?): FragmentManager? {
        if (fm != null) return fm
        return (activity as? FragmentActivity)?.supportFragmentManager
    }

    private fun areNotificationsEnabled(): Boolean {
        // Before init, appContext is null and this returns false, so every toast takes the dialog
        // path.
        return appContext?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() } ?: false
    }

    /**
     * Creates a new toast and makes it the current one.
     */
    private fun createToast(): Toast? {
        val context = appContext ?: return null
        return Toast(context).also {
            currentToast = it
        }
    }

    /**
     * Creates and returns a new toast view, or null if appContext is not available.
     */
    private fun newSysToastContainer(): View? {
        val context = appContext ?: return null
        return LayoutInflater.from(context)
            .inflate(AppResources.LayoutIds.toast, object : FrameLayout(context) {
                override fun onDetachedFromWindow() {
                    super.onDetachedFromWindow()
                    // Only clear reference if this is still the current toast
                    if (currentToast?.view == this) {
                        currentToast = null
                    }
                }
            })
    }

    private fun findToastTextView(view: View): TextView? {
        return view.findViewById(AppResources.ViewIds.toastMessage)
    }

    private fun showToastText(content: String?, duration: Int): Boolean {
        if (!areNotificationsEnabled()) return false
        if (content == null) { currentToast?.cancel(); return true }

        // Update the current toast's text, then cancel it
        currentToast?.let { toast ->
            toast.view?.let { view -> findToastTextView(view)?.text = content }
            // The previous toast is cancelled before the new one is shown, so it is not left
            // showing under the new one.
            toast.cancel() // Cancel the toast immediately
        }

        // Get fresh view and update content
        val toastView = newSysToastContainer() ?: return true
        val textView = findToastTextView(toastView) ?: return true
        textView.text = content

        // Create a fresh toast for showing
        val toast1 = createToast() ?: return true
        this.currentToast = toast1

        toast1.apply {
            setGravity(Gravity.BOTTOM, 0, BOTTOM_OFFSET)
            // Any duration of LONG_DURATION_MS or more maps to LENGTH_LONG. For example, 2000
            // gives SHORT and 3500 gives LONG.
            this.duration = if (duration >= LONG_DURATION_MS) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            view = toastView
            show()
        }
        return true
    }

    // Dialog Fallback

    private fun showDialogToast(activity: Activity, fragmentManager: FragmentManager, content: String?, duration: Int, id: String? = null) {
        val tag = "$TAG$id"

        if (content == null) {
            dismissByManager(activity, fragmentManager, tag)
            return
        }

        val (fragments, otherDialogs) = findDialogs(activity, fragmentManager, tag)

        // Dialogs in the first group get the new text and are dismissed. Any in the second group
        // keep showing with the new text, and then no new dialog is created.
        fragments.forEach { (it as? ToastDialogFragment)?.updateToastText(content); it.dismiss() }

        var found = false
        otherDialogs?.forEach { (it as? ToastDialogFragment)?.updateToastText(content); found = true }

        if (!found) {
            // The id is appended to the tag (e.g. "01","02" gives "toast_tag01","toast_tag02"),
            // so toasts with different ids are shown as separate dialogs
            ToastDialogFragment(content, duration.toLong()).showByManager(activity, fragmentManager, tag, true)
        }
    }

    interface ActivityProvider {
        fun getActivity(): Activity?
    }
}
