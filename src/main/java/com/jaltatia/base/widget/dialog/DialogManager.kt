/*
 * Tracks dialog fragments per host activity, so they can be found or dismissed while still pending
 * as well as once attached. Pending dialogs sit in lists keyed by the activity's hash code.
 * addPendingDialog fills these lists, while the dismiss methods, destroyCallback and main-looper
 * MSG_DISMISS_DIALOG messages take entries out. Tags are built by appending the activity hash code
 * to the caller's tag.
 */
package com.jaltatia.base.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import lazy.LazyHolder

/**
 * Singleton through LazyHolder; release drops queued messages and all pending lists.
 */
class DialogManager private constructor() : Handler.Callback {
    companion object : LazyHolder<DialogManager>() {
        const val MSG_DISMISS_DIALOG = 1

        override fun create(): DialogManager {
            return DialogManager()
        }

        override fun onRelease(instance: DialogManager?) {
            instance?.let {
                it.handler.removeCallbacksAndMessages(null)
                it.pendingDialogs.clear()
            }
        }
    }

    /**
     * Built on the main looper with this object as its callback, so MSG_DISMISS_DIALOG messages
     * reach handleMessage on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper(), this)

    // Dialogs waiting to be shown, keyed by the hash code of their host activity
    private val pendingDialogs = SparseArray<MutableList<SafeStateDialogFragment>>()

    /**
     * Removes the dialog from its activity's pending list and cancels any queued dismiss message
     * for it. A non-Activity context does nothing, and an emptied list stays in the map.
     */
    val destroyCallback: (context: Context?, diaolog: SafeStateDialogFragment) -> Unit =
        { context, diaolog ->
            if (context is Activity) {
                val pendings = pendingDialogs.get(context.hashCode())
                pendings?.remove(diaolog)
                handler.removeMessages(MSG_DISMISS_DIALOG, diaolog)
            }
        }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_DISMISS_DIALOG) {
            val diaolog = msg.obj
            val id = msg.arg1
            // The message must carry the dialog in obj and the host hash code in arg1, and an arg1
            // of zero makes the message be ignored.
            if (diaolog is SafeStateDialogFragment && id != 0) {
                val pendings = pendingDialogs.get(id)
                val result = pendings?.remove(diaolog) == true
                if (result) {
                    if (pendingDialogs.get(id)?.isEmpty() == true) {
                        pendingDialogs.remove(id)
                    }
                }
                // True only when the dialog was found in the pending list and removed.
                return result
            }
        }
        return false
    }

    fun addPendingDialog(host: Activity, dialog: SafeStateDialogFragment) {
        val id = host.hashCode()
        val dialogs = pendingDialogs.get(id)
        if (dialogs != null) {
            dialogs.add(dialog)
        } else {
            // Duplicates are not checked, so adding the same dialog twice leaves two entries.
            pendingDialogs.put(id, mutableListOf(dialog))
        }
    }

    fun dismissPendingDialogs(host: Activity) {
        val id = host.hashCode()
        pendingDialogs.get(id)?.forEach { dialog ->
            dialog.dismiss()
        }
        pendingDialogs.remove(id)
    }

    fun dismissDialog(host: Activity, manager: FragmentManager, tag: String) {
        val id = host.hashCode()
        // first holds the attached fragments, second the pending ones; both are dismissed and
        // unlinked from the pending list.
        val pair = collectDialogs(host, manager, tag)
        (pair.first + pair.second.orEmpty()).forEach { dialog ->
            dialog.dismiss()
            val pendings = pendingDialogs.get(id)
            if (pendings?.remove(dialog) == true && pendingDialogs.get(id)?.isEmpty() == true) {
                pendingDialogs.remove(id)
            }
        }
    }

    fun findDialog(
        host: Activity,
        manager: FragmentManager,
        tag: String
    ): SafeStateDialogFragment? {
        // If an attached fragment has this tag but is not a SafeStateDialogFragment, the result is
        // null and the pending list is never checked.
        val dialogTag = buildDialogTag(host, tag)
        val dialog = manager.findFragmentByTag(dialogTag)
            ?: pendingDialogs.get(host.hashCode())?.find { item ->
                item.tag == dialogTag
            }
        return dialog as? SafeStateDialogFragment
    }

    fun collectDialogs(
        host: Activity,
        manager: FragmentManager,
        tag: String
    ): Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
        val dialogTag = buildDialogTag(host, tag)
        val attachedDialogs = mutableListOf<SafeStateDialogFragment>().apply {
            manager.fragments.forEach { fragment ->
                if (fragment.tag == dialogTag && fragment is SafeStateDialogFragment) {
                    add(fragment)
                }
            }
        }
        val pendingDialogs = pendingDialogs.get(host.hashCode())?.filter { dialog ->
            dialog.tag == dialogTag
        }
        return attachedDialogs to pendingDialogs
    }

    fun buildDialogTag(host: Activity, tag: String): String {
        // For example, tag "confirm" with a host hash code of 12345 gives "confirm12345".
        return "$tag${host.hashCode()}"
    }
}
