/*
 * Wraps DialogFragment so showing and dismissing after the FragmentManager has saved state does
 * not throw. In that state, show commits with state loss only when reshow is set and otherwise
 * skips. Dismiss falls back to dismissAllowingStateLoss. An instance already added under the tag
 * is not added twice, and destroyCallback fires once on destroy.
 */
package com.jaltatia.base.widget.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltatia.base.home.AppLogger

open class SafeStateDialogFragment : DialogFragment() {

    /**
     * onDestroy时回调，回调后置空
     */
    internal var destroyCallback: ((Context?, SafeStateDialogFragment) -> Unit)? = null

    /**
     * Set by showByManager for reshow requests and read only by show().
     */
    internal var reshow = false

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            AppLogger.logInfo(DialogTag.getTag(), "isStateSaved:true")
            if (reshow) {
                // 状态已保存时，允许状态丢失地提交
                manager.beginTransaction().apply { add(0, this@SafeStateDialogFragment, tag) }.commitAllowingStateLoss()
            } else {
                // 这时候什么都不做
                AppLogger.logInfo(DialogTag.getTag(), "isStateSaved:true but not show again")
            }
        } else {
            val fragment = manager.findFragmentByTag(tag)
            if (fragment != null && this == fragment && fragment.isAdded) {
                // 如果有已经调用过add,但还没走到destroy的Fragment，就直接返回
            } else {
                super.show(manager, tag)
            }
        }
    }

    fun isDialogShowing(): Boolean {
        // A dialog being removed counts as hidden even while its window is visible, and no dialog
        // yet gives false.
        if (isRemoving) {
            return false
        }
        return dialog?.isShowing ?: false
    }

    @JvmOverloads
    open fun showReplacing(manager: FragmentManager, replace: Boolean = true) {
        val existFragment: Fragment? =
            manager.findFragmentByTag(DialogTag.getTag())
        // With replace, an added fragment under the shared tag is removed and this one shown.
        // Without replace, or if the found fragment isn't added, nothing is shown.
        when {
            existFragment != null -> {
                if (existFragment.isAdded && replace) {
                    manager.beginTransaction().remove(existFragment).commitAllowingStateLoss()
                    show(manager, DialogTag.getTag())
                }
            }
            else -> {
                show(manager, DialogTag.getTag())
            }
        }
    }

    override fun dismiss() {
        // With no fragmentManager, nothing happens.
        fragmentManager?.let {
            if (it.isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                super.dismiss()
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        fragmentManager?.let {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyCallback?.invoke(context, this)
        destroyCallback = null
    }
}
