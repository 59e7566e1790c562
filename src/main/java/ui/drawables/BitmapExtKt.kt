package ui.drawables

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * Bitmap→Drawable变换
 */

/**
 * 位图转化drawable
 * @receiver Bitmap
 * @param resources Resources
 * @return BitmapDrawable
 */
internal fun Bitmap.toBitmapDrawable(resources: Resources): BitmapDrawable {
    // Passing resources lets the drawable scale the bitmap to that display's density.
    return BitmapDrawable(resources, this)
}
