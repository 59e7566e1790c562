package address

import com.jaltatia.base.home.BaseApplication
import com.jaltatia.dealer.R

/**
 * Where the address picker's province, city and county data comes from: the app's raw resource
 * province_data (a JSON list of provinces).
 */
object ResourceIds {
    @JvmStatic
    fun provinceData(): String =
        BaseApplication.appContext.resources.openRawResource(R.raw.province_data).bufferedReader().use { it.readText() }
}
