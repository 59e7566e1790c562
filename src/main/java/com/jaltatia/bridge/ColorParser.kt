package com.jaltatia.bridge

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jaltatia.base.home.BaseApplication

/**
 * Reads the colours web pages pass to the bridge ("#RRGGBB", "#AARRGGBB" or a colour name).
 */
object ColorParser {
    /**
     * The colour [colorText] names, or the colour of [defaultColorRes] when it is empty or names none.
     */
    @ColorInt
    fun parseColor(colorText: String?, @ColorRes defaultColorRes: Int): Int {
        if (!colorText.isNullOrBlank()) {
            try {
                return Color.parseColor(colorText.trim())
            } catch (e: IllegalArgumentException) {
                // not a colour: the default below
            }
        }
        return ContextCompat.getColor(BaseApplication.appContext, defaultColorRes)
    }
}
