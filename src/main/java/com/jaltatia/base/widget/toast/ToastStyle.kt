/*
 * Supplies the look of toast messages by overriding BaseToastStyle hooks: a solid rounded
 * background and text color from app resources, 14 dp text, 15 dp by 9 dp padding, no shadow, and
 * bottom placement raised 80 dp, with messages capped at three lines.
 */
package com.jaltatia.base.widget.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import res.AppResources
import style.BaseToastStyle

class ToastStyle : BaseToastStyle() {

    override fun createMessageView(context: Context): View {
        val view = super.createMessageView(context)
        // Only a TextView gets the three-line cap; any other view from the base class is returned
        // unchanged.
        if (view is TextView) {
            val textView = view
            // limit to 3 lines
            textView.maxLines = 3
        }
        return view
    }

    override fun createBackground(context: Context): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, AppResources.ColorIds.toastBackground))
        drawable.cornerRadius = TPScreenUtils.dp2px(8.0f).toFloat()
        return drawable
    }

    override fun getPaddingHorizontal(context: Context): Int {
        return TPScreenUtils.dp2px(15.0f)
    }

    override fun getTextColor(context: Context): Int {
        return ContextCompat.getColor(
            context,
            AppResources.ColorIds.toastText
        )
    }

    override fun getTextSize(context: Context): Float {
        // Unlike the other dp conversions here, this one is given the context.
        return TPScreenUtils.dp2px(14,context).toFloat()
    }

    override fun getShadowRadius(context: Context): Float {
        return 0.0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getXOffset(): Int {
        return 0
    }

    /**
     * Same 80 dp lift from the bottom as ToastManager's BOTTOM_OFFSET, so both toast paths sit at
     * one height.
     */
    override fun getYOffset(): Int {
        return TPScreenUtils.dp2px(80.0f)
    }

    override fun getPaddingVertical(context: Context): Int {
        return TPScreenUtils.dp2px(9.0f)
    }
}
