/*
 * Default dialog tag: the simple class name of SafeStateDialogFragment.
 */
package com.jaltatia.uifoundation.dialog

object DialogTag {
    @JvmStatic
    val tag: String = SafeStateDialogFragment::class.java.simpleName
}
