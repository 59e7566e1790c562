package app.util2

import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * @描述 Map<String, String>泛型
 */
internal class StringMapTypeToken : TypeToken<HashMap<String?, String?>?>()
