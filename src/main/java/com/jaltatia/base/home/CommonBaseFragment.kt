/*
 * A fragment base that turns resume, pause, hide and show changes into onPageVisible and
 * onPageInvisible callbacks, and forwards loading and toast calls to its activity. A callback
 * fires only when the fragment is both resumed and not hidden. The fragment acts as a CommonHost
 * through its child fragment manager.
 */
package com.jaltatia.base.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltatia.phone.screen.TPScreenUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Base fragment with common utilities
 */
open class CommonBaseFragment : Fragment(), CommonHost {
    val className: String = javaClass.simpleName

    // 判断设备是否处于横屏状态
    open fun isLandscape(): Boolean {
        // The activity is null while the fragment is detached, so the check keeps null out of the
        // screen utility.
        return activity != null && TPScreenUtils.isLandscape(activity)
    }

    open fun onPageVisible() {}

    open fun onPageInvisible() {}

    override val hostActivity: FragmentActivity? get() = activity

    /**
     * 显示加载Dialog
     *
     * @param message message
     */
    open fun showLoading(message: String?) {
        (activity as? CommonBaseActivity)?.showLoading(message)
    }

    /**
     * Calls are dropped silently when the activity is not a CommonBaseActivity or the fragment is
     * detached.
     */
    open fun showLoadingWithType(message: String?, position: Int) {
        (activity as? CommonBaseActivity)?.showLoadingWithType(message, position)
    }

    open fun showToast(message:String?){
        (activity as? CommonBaseActivity)?.showToast(message)
    }

    /**
     * In the activity, durations of 3500 or more select the long toast length.
     */
    open fun showToastWithDuration(message: String?, duration : Int){
        (activity as? CommonBaseActivity)?.showToastWithDuration(message,duration)
    }

    /**
     * 关闭加载Dialog
     */
    open fun dismissLoading() {
        (activity as? CommonBaseActivity)?.dismissLoading()
    }


    /**
     * Hide and show report visibility only while the fragment is resumed; onPause and onResume
     * cover the other transitions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                onPageInvisible()
            }
        } else {
            if (isResumed) {
                onPageVisible()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A fragment hidden while resumed has already reported invisible, so pausing skips a
        // second call.
        if (isHidden) {
            return
        }
        onPageInvisible()
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) {
            return
        }
        onPageVisible()
    }

    /**
     * viewLifecycleOwner throws when no view exists, so call this only between onCreateView and
     * onDestroyView.
     */
    fun getViewLifecycleScope(): CoroutineScope {
        return viewLifecycleOwner.lifecycleScope
    }

    /**
     * 生命周期生效时，显示Toast
     *
     * @param msg 文本
     */
    fun showToastWhenResumed(msg: String) {
        // Messages arriving in any other state, such as after onPause, are dropped, not queued.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        showToast(msg)
    }

    /**
     * A detached fragment counts as destroyed even before its lifecycle reaches DESTROYED.
     */
    override val isHostDestroyed: Boolean get() = this.isDetached || lifecycle.currentState == Lifecycle.State.DESTROYED

    override val hostFragmentManager: FragmentManager get() = childFragmentManager
}
