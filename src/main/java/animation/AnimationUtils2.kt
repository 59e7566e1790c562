package animation

import android.os.Build

object AnimationUtils2 {
    /** Animated view changes are used from API 14 (Ice Cream Sandwich) on. */
    @JvmStatic
    fun canAnimate(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
}
