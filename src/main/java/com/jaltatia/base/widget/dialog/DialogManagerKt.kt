/*
 * Sends dialog show, dismiss and lookup requests to the DialogManager singleton. Each show or
 * dismiss runs at once on the main thread and is otherwise posted to the manager's handler.
 * Lookups run on the calling thread. showByManager builds a per-host tag, then either dismisses
 * dialogs under that tag and shows with reshow set, or shows only when collectDialogs reports
 * nothing under the tag.
 */
package com.jaltatia.base.widget.dialog

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentManager

internal fun dismissAllSafely() {
    if (isMainThread()) DialogManager.release() else {
        DialogManager.getInstance().handler.post {
            DialogManager.release()
        }
    }
}

internal fun dismissAllDialogs(host: Activity) {
    val dialogManager = DialogManager.getInstance()
    if (isMainThread()) dialogManager.dismissPendingDialogs(host) else {
        dialogManager.handler.post {
            dialogManager.dismissPendingDialogs(host)
        }
    }
}

internal fun dismissByManager(host: Activity, manager: FragmentManager, tag: String) {
    val dialogManager = DialogManager.getInstance()
    if (isMainThread()) dialogManager.dismissDialog(host, manager, tag) else {
        dialogManager.handler.post {
            dialogManager.dismissDialog(host, manager, tag)
        }
    }
}

internal fun findDialog(host: Activity, manager: FragmentManager, tag: String): SafeStateDialogFragment? {
    return DialogManager.getInstance().findDialog(host, manager, tag)
}

internal fun findDialogs(host: Activity, manager: FragmentManager, tag: String): Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
    return DialogManager.getInstance().collectDialogs(host, manager, tag)
}

/**
 * A thread with no looper gives null, which never equals the main looper, so it counts as off the
 * main thread.
 */
internal fun isMainThread() : Boolean{
    return Looper.myLooper() == Looper.getMainLooper()
}

internal fun SafeStateDialogFragment.showByManager(
    host: Activity,
    manager: FragmentManager,
    tag: String,
    reshow: Boolean
) {
    val dialogManager = DialogManager.getInstance()
    val showBlock = fun() {
        val internalTag = dialogManager.buildDialogTag(host, tag)
        // The dialog is registered as pending and given the manager's destroyCallback before show,
        // so its onDestroy reports back. A message with what 1, the host's hash code and this
        // dialog then goes to the handler.
        val showThis = {
            dialogManager.addPendingDialog(host, this)
            destroyCallback = dialogManager.destroyCallback
            show(manager, internalTag)
            dialogManager.handler.obtainMessage(1, host.hashCode(), 0, this).sendToTarget()
        }
        // Any dialog under the same tag is dismissed first. reshow lets show() commit even after
        // state is saved.
        if (reshow) {
            dialogManager.dismissDialog(host, manager, tag)
            this.reshow = true
            showThis()
        } else {
            val dialogs = dialogManager.collectDialogs(host, manager, tag)
            // 检查下是否有同类型的Dialog还没执行到dismiss
            if (dialogs.first.isEmpty() && (dialogs.second.isNullOrEmpty())) {
                showThis()
            }
        }
    }
    if (isMainThread()) showBlock() else {
        dialogManager.handler.post {
            showBlock()
        }
    }
}
