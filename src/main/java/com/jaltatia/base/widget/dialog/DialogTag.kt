/*
 * Holds one shared tag, SafeStateDialogFragment's simple class name.
 */
package com.jaltatia.base.widget.dialog

object DialogTag {

    private val TAG = SafeStateDialogFragment::class.java.simpleName


    fun getTag(): String {
        return TAG
    }

}
