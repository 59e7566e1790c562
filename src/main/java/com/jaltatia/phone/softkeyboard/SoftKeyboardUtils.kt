package com.jaltatia.phone.softkeyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jaltatia.base.home.ActivityStack

/**
 * Shows and hides the soft keyboard through InputMethodManager.
 */
object SoftKeyboardUtils {
    private fun inputManager(context: Context?): InputMethodManager? =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Shows the keyboard for the activity's focused view, or for view when nothing has focus. */
    @JvmStatic
    fun showSoftInputForCurrentFocusedView(activity: Activity?, view: View?) {
        val target = activity?.currentFocus ?: view ?: return
        inputManager(activity ?: target.context)?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(context: Context?, view: View?) {
        val token = view?.windowToken ?: return
        inputManager(context)?.hideSoftInputFromWindow(token, 0)
    }

    /** Hides the keyboard from the activity's window, whichever view holds the focus. */
    @JvmStatic
    fun forceCloseSoftKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: activity?.window?.decorView
        hideSoftInput(activity, view)
    }

    /** Opens the keyboard for the focused view of the page in front; a shown keyboard stays shown. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun forceOpenSoftKeyboard(context: Context?) {
        val activity = ActivityStack.getInstance().topActivity ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        inputManager(context)?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
