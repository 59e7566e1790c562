package com.jaltatia.uifoundation.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import log.Logger

open class SafeStateDialogFragment : DialogFragment() {
    /**
     * Whether show() still adds the dialog after the fragment manager's state is saved.
     * false: the dialog is not shown.
     * true: the dialog is added anyway and must be managed by the caller.
     */
    var showAgain: Boolean = false

    var onDestroyCallback: ((Context?, SafeStateDialogFragment) -> Unit)? = null

    override fun show(manager: FragmentManager, tag: String?) {
        // After state is saved, super.show() would throw. commitAllowingStateLoss adds the dialog
        // anyway, but the transaction can be lost on restore.
        if (manager.isStateSaved) {
            Logger.info(DialogTag.tag, "isStateSaved:true")
            if (showAgain) {
                val ft = manager.beginTransaction()
                // Container id 0 adds the fragment without placing it in a view.
                ft.add(0, this, tag)
                ft.commitAllowingStateLoss()
            } else {
                Logger.info(DialogTag.tag, "isStateSaved:true but not show again")
            }
        } else {
            val fragment = manager.findFragmentByTag(tag)
            // Skips only when this same instance is already added under the tag.
            if (fragment == null || this != fragment || !fragment.isAdded) {
                super.show(manager, tag)
            }
        }
    }

    fun isDialogShowing(): Boolean {
        return (!this.isRemoving && dialog?.isShowing == true)
    }

    @JvmOverloads
    open fun showOrReplace(manager: FragmentManager, shouldReplace: Boolean = true) {
        // Always uses DialogTag.tag. If a fragment with that tag exists but is not added, or
        // shouldReplace is false, nothing is shown.
        val previousFragment = manager.findFragmentByTag(DialogTag.tag)
        if (previousFragment == null) {
            show(manager, DialogTag.tag)
            return
        }

        if (previousFragment.isAdded && shouldReplace) {
            // remove the previous fragment with the same tag, then show this one
            val ft = manager.beginTransaction()
            ft.remove(previousFragment)
            ft.commitAllowingStateLoss()
            show(manager, DialogTag.tag)
        }
    }

    override fun dismiss() {
        // Without a fragment manager there is nothing to dismiss.
        val fragmentManager = fragmentManager ?: return
        if (fragmentManager.isStateSaved) {
            // dismiss() throws IllegalStateException once the state is saved
            dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }

    override fun dismissAllowingStateLoss() {
        if (fragmentManager == null) return
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the call so the fragment keeps no reference to the callback.
        onDestroyCallback?.invoke(context, this)
        onDestroyCallback = null
    }
}
