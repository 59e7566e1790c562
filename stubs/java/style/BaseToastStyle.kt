// Stand-in for the toast library's BaseToastStyle: no registry here serves that library (README, "Stand-ins").
package style

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * A subclass gives the colours, sizes and place, and createMessageView builds the toast's text
 * view from them.
 */
abstract class BaseToastStyle {
    open fun createMessageView(context: Context): View {
        return TextView(context).apply {
            id = android.R.id.message
            setTextColor(getTextColor(context))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context))
            val horizontal = getPaddingHorizontal(context)
            val vertical = getPaddingVertical(context)
            setPadding(horizontal, vertical, horizontal, vertical)
            background = createBackground(context)
            elevation = getShadowRadius(context)
        }
    }

    abstract fun createBackground(context: Context): Drawable

    abstract fun getPaddingHorizontal(context: Context): Int

    abstract fun getPaddingVertical(context: Context): Int

    /** Colour value (not a resource id). */
    abstract fun getTextColor(context: Context): Int

    /** Size in pixels. */
    abstract fun getTextSize(context: Context): Float

    abstract fun getShadowRadius(context: Context): Float

    abstract fun getGravity(): Int

    abstract fun getXOffset(): Int

    abstract fun getYOffset(): Int
}
