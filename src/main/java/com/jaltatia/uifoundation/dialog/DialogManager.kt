/*
 * Tracks SafeStateDialogFragment instances per host activity so they can be found or dismissed by
 * tag before their show() transaction reaches the FragmentManager. Each dialog stays in
 * pendingDialogs, keyed by activity hashCode, until it is removed by the MSG_DIALOG_CACHE message
 * handled on the main looper or by the fragment's destruction. Lookups merge the manager's
 * fragments with that list.
 */
package com.jaltatia.uifoundation.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import util.SingletonHolder

class DialogManager private constructor() : Handler.Callback {
    /**
     * A key is dropped once its list is emptied by dismissDialogs or handleMessage.
     */
    private val pendingDialogs = SparseArray<MutableList<SafeStateDialogFragment>>()
    val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Set as each shown dialog's onDestroyCallback. It removes the dialog from the pending list
     * and cancels its queued message, but only when context is an Activity.
     */
    val onFragmentDestroyed: (Context?, SafeStateDialogFragment) -> Unit =
        { context: Context?, dialog: SafeStateDialogFragment ->
            if (context is Activity) {
                val activityKey = context.hashCode()
                pendingDialogs.get(activityKey)?.remove(dialog)
                handler.removeMessages(MSG_DIALOG_CACHE, dialog)
            }
        }

    companion object : SingletonHolder<DialogManager>() {
        const val MSG_DIALOG_CACHE = 1

        override fun create(): DialogManager {
            return DialogManager()
        }

        /**
         * Cancels everything queued on the handler, so posted cleanup messages and runnables never
         * run, then forgets all pending dialogs.
         */
        override fun release(obj: DialogManager?) {
            obj?.let {
                it.handler.removeCallbacksAndMessages(null)
                it.pendingDialogs.clear()
            }
        }
    }

    /**
     * Scopes a tag to one activity instance, e.g. tag "Confirm" with hash 12345 gives
     * "Confirm12345".
     */
    fun buildDialogTag(host: Activity, tag: String): String = "$tag${host.hashCode()}"

    fun dismissDialogs(host: Activity, manager: FragmentManager, tag: String) {
        val activityKey = host.hashCode()
        val pair = collectDialogs(host, manager, tag)
        (pair.first + pair.second.orEmpty()).forEach {
            it.dismiss()
            pendingDialogs.get(activityKey)?.let { pendingDialogs ->
                if (pendingDialogs.remove(it)) {
                    if (pendingDialogs.isEmpty()) {
                        this.pendingDialogs.remove(activityKey)
                    }
                }
            }
        }
    }

    fun addPending(host: Activity, dialog: SafeStateDialogFragment) {
        val activityKey = host.hashCode()
        val dialogs = pendingDialogs.get(activityKey)
        if (dialogs != null) {
            dialogs.add(dialog)
        } else {
            pendingDialogs.put(activityKey, mutableListOf(dialog))
        }
    }

    fun findDialog(host: Activity, manager: FragmentManager, tag: String): SafeStateDialogFragment? {
        val tagName = buildDialogTag(host, tag)
        // The FragmentManager wins, and the pending list is checked only when no fragment has the
        // tag. A result that is not a SafeStateDialogFragment yields null.
        var fragment: Fragment? = manager.findFragmentByTag(tagName)
        if (fragment == null) {
            fragment = pendingDialogs.get(host.hashCode())?.firstOrNull { it.tag == tagName }
        }
        return fragment as? SafeStateDialogFragment
    }

    // Drops a dialog from the pending list once the message posted after its show() is handled.
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_DIALOG_CACHE -> {
                val dialog = msg.obj
                val activityKey = msg.arg1
                // arg1 carries the activity hash set by showDialog. A zero key or any other obj
                // leaves state unchanged and returns false.
                if (dialog is SafeStateDialogFragment && activityKey != 0) {
                    val isRemoved = pendingDialogs.get(activityKey)?.remove(dialog) ?: false
                    if (isRemoved) {
                        pendingDialogs.get(activityKey)?.let {
                            if (it.isEmpty()) {
                                pendingDialogs.remove(activityKey)
                            }
                        }
                    }
                    return isRemoved
                }
            }
        }
        return false
    }

    fun clearPending(host: Activity) {
        val activityKey = host.hashCode()
        // Dismisses every pending dialog of this activity, whatever its tag.
        pendingDialogs.get(activityKey)?.forEach {
            it.dismiss()
        }
        pendingDialogs.remove(activityKey)
    }

    fun collectDialogs(host: Activity, manager: FragmentManager, tag: String): Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
        val tagName = buildDialogTag(host, tag)
        val added = ArrayList<SafeStateDialogFragment>()
        manager.fragments.forEach { fragment ->
            if (fragment.tag == tagName && fragment is SafeStateDialogFragment) {
                added.add(fragment)
            }
        }
        // second is null when the activity has no pending list, and empty when no pending dialog
        // matches.
        val pending = pendingDialogs.get(host.hashCode())?.filter { it.tag == tagName }
        return added to pending
    }
}
