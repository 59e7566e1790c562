/*
 * Top-level entry points over the DialogManager singleton. Operations that change dialog state run
 * on the main thread, either directly or by posting to the manager's main-looper handler, while
 * findDialog and collectDialogs run on the caller's thread. showDialog registers a dialog as
 * pending, shows it, then queues the message that later clears it from the pending list.
 */
@file:JvmName("DialogManagerKt")

package com.jaltatia.uifoundation.dialog

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentManager

/**
 * myLooper() is null on a thread without a looper, so such threads count as not main.
 */
internal fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

fun clearAllOnMainThread() {
    if (isMainThread()) {
        DialogManager.clear()
    } else {
        val manager = DialogManager.getInstance()
        manager.handler.post { DialogManager.clear() }
    }
}

fun clearHostPending(activity: Activity) {
    val manager = DialogManager.getInstance()
    if (isMainThread()) {
        manager.clearPending(activity)
    } else {
        manager.handler.post { manager.clearPending(activity) }
    }
}

fun dismissDialogs(activity: Activity, manager: FragmentManager, tag: String) {
    val dialogManager = DialogManager.getInstance()
    if (isMainThread()) {
        dialogManager.dismissDialogs(activity, manager, tag)
    } else {
        dialogManager.handler.post { dialogManager.dismissDialogs(activity, manager, tag) }
    }
}

fun findDialog(
    activity: Activity,
    manager: FragmentManager,
    tag: String
): SafeStateDialogFragment? {
    val dialogManager = DialogManager.getInstance()
    return dialogManager.findDialog(activity, manager, tag)
}

fun collectDialogs(host: Activity, manager: FragmentManager, tag: String): Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
    val dialogManager = DialogManager.getInstance()
    return dialogManager.collectDialogs(host, manager, tag)
}

fun SafeStateDialogFragment.showDialog(
    fragmentActivity: Activity,
    manager: FragmentManager,
    tag: String, clear: Boolean = false
) {
    val dialogManager = DialogManager.getInstance()
    // Order matters: the dialog is registered as pending and hooked to onFragmentDestroyed before
    // show(), and the MSG_DIALOG_CACHE message, with the activity hash as arg1, is queued after
    // it.
    fun showInternal(tagName: String) {
        dialogManager.addPending(fragmentActivity, this)
        onDestroyCallback = dialogManager.onFragmentDestroyed
        show(manager, tagName)
        val message =
            dialogManager.handler.obtainMessage(
                DialogManager.MSG_DIALOG_CACHE,
                fragmentActivity.hashCode(),
                0,
                this
            )
        message.sendToTarget()
    }

    val deal: () -> Unit = {
        val tagName: String = dialogManager.buildDialogTag(fragmentActivity, tag)
        when (clear) {
            true -> {
                dialogManager.dismissDialogs(fragmentActivity, manager, tag)
                showInternal(tagName)
            }

            else -> {
                val pair = dialogManager.collectDialogs(fragmentActivity, manager, tag)
                if (pair.first.isEmpty() && pair.second.isNullOrEmpty()) {
                    showInternal(tagName)
                }
            }
        }
    }
    if (isMainThread()) {
        deal()
    } else {
        dialogManager.handler.post { deal() }
    }
}
