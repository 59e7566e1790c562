package app.ktx

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

inline fun <reified T> Context.getSystemServiceOf(): T? {
    // Null when no service of type T is available, rather than throwing.
    return ContextCompat.getSystemService(this, T::class.java)
}

inline fun Context.withStyledAttributes(
    @StyleRes themeResId: Int,
    attrs: IntArray,
    block: TypedArray.() -> Unit
): Unit {
    val typedArray = obtainStyledAttributes(themeResId, attrs)
    block(typedArray)
    // The TypedArray is recycled here, so block must not keep or return it.
    typedArray.recycle()
}

/**
 * Applies the given [attrs] typed array to the given Android [Context].
 */
inline fun Context.withStyledAttributes(
    attributeSet: AttributeSet? = null,
    attrs: IntArray,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
): Unit {
    // The context's theme is used to provide default values for the styled attributes. If the
    // view was inflated from XML, the inflation theme is used to apply default values, otherwise
    // the default theme for the context is used. Explicit styling can be provided using one of
    // the `defStyle` arguments above.
    val typedArray = obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes)
    block(typedArray)
    // Recycled after block returns; keep values, not the TypedArray itself.
    typedArray.recycle()
}
