/*
 * Positions the left compound drawable against the text. After every layout pass, centerDrawable
 * reads lineCount and maxLines and lets TextLayoutUtils.limitLineCount pick a line count. It then
 * sets the drawable's bounds from that count and lineHeight.
 */
package com.jaltatia.uifoundation.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import text.TextLayoutUtils

/**
 * Description: 绘制的 icon 垂直居中的 TextView
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private fun centerDrawable() {
        val drawable = compoundDrawables[0] ?: return
        val rows = lineCount
        val row = maxLines
        val textHeight = TextLayoutUtils.limitLineCount(rows, row)
        // For example, with lineHeight 40 and an icon 20 tall, a count of 1 gives a top of 10, and
        // a count of 3 gives 10 - 40 = -30.
        val marginTop = (lineHeight - drawable.intrinsicHeight) / 2 - lineHeight * (textHeight - 1) / 2
        drawable.setBounds(0, marginTop, drawable.intrinsicWidth, drawable.intrinsicHeight + marginTop)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerDrawable()
    }
}
