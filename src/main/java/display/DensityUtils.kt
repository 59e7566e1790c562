package display

import com.jaltatia.phone.screen.TPScreenUtils

/**
 * Context-free size helpers over the system display metrics (see TPScreenUtils).
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = TPScreenUtils.dp2px(dp)

    @JvmStatic
    fun getScreenHeight(): Int = TPScreenUtils.getScreenSize(null)[1]
}
