package ui.drawables

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

/**
 * 颜色值转化为drawables
 * @param color Int
 * @return ColorDrawable
 */
internal fun colorIntToDrawable(@ColorInt color: Int): ColorDrawable {
    // The color is a packed ARGB int, so alpha comes from its top byte.
    return ColorDrawable(color)
}

/**
 * 颜色值转化为drawables
 * @receiver Color android平台颜色值
 * @return ColorDrawable
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun Color.colorToDrawable(): ColorDrawable {
    // toArgb packs the color into the int that ColorDrawable takes; Color objects need API 26.
    return ColorDrawable(toArgb())
}
