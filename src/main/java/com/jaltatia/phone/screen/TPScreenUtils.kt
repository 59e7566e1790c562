/*
 * Each conversion scales by the display density and adds 0.5 before truncating, which rounds to
 * the nearest pixel or dp.
 */
package com.jaltatia.phone.screen

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.ViewGroup

/**
 * Screen sizes and unit conversions. The forms without a Context use the system display metrics.
 */
object TPScreenUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = dp2px(dp.toFloat(), context)

    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * e.g. 28 px at density 2.75: 10.18 + 0.5 truncates to 10.
     */
    @JvmStatic
    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looked up by name, since this dimen is not in the public android.R class.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the framework has no such dimen.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Width and height of the display in pixels. */
    @JvmStatic
    fun getScreenSize(activity: Activity?): IntArray {
        val metrics: DisplayMetrics = activity?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Sets fitsSystemWindows on the root view of the activity's content. */
    @JvmStatic
    fun setFitsSystemWindows(activity: Activity, fits: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val root = content.getChildAt(0) ?: return
        root.fitsSystemWindows = fits
        // Asks for insets to be dispatched again so the new flag takes effect now; with no content
        // view or no child, nothing happens.
        root.requestApplyInsets()
    }
}
