/*
 * Reports app and device facts: a fixed app name, the OS name with a three-part version, and a
 * random UUID made on first call and kept in preferences so later calls return the same value.
 */
package app.util2

import android.text.TextUtils
import app.prefs.PreferenceHelper
import com.jaltatia.phone.system.TPSystemUtils
import java.util.UUID

fun getAppName(): String {
    return "DealerApp"
}


fun getSystemVersion(): String {
    return if (TPSystemUtils.isHarmonyOs()) {
        "Harmony OS ${normalizeVersion(TPSystemUtils.getHarmonySystemVersion())}"
    } else {
        "Android ${normalizeVersion(android.os.Build.VERSION.RELEASE)}"
    }
}


fun getDeviceUuid(): String {
    val preferences = PreferenceHelper
    // An empty stored value means none was saved yet; the new UUID is written back so later calls
    // reuse it.
    var uuid = preferences.getStringOrDefault("uuid", "")
    if (TextUtils.isEmpty(uuid)) {
        uuid = UUID.randomUUID().toString()
        preferences.putString2("uuid", uuid)
    }

    return uuid
}

/**
 * Yields exactly three dot-separated numeric parts and drops any past the third; e.g. "12" gives
 * "12.0.0" and "5.1.x.7" gives "5.1.0", while null or empty gives "0.0.0".
 */
fun normalizeVersion(rawVersion: String?): String {
    val sb = StringBuilder()
    if (TextUtils.isEmpty(rawVersion)) {
        return "0.0.0"
    }
    val versionNames = rawVersion!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        .toTypedArray()


    // Missing or non-numeric parts are written as "0"
    for (i in 0..<VERSION_PARTS) {
        if (i < versionNames.size && isNumeric(
                versionNames[i]
            )
        ) {
            sb.append(versionNames[i])
        } else {
            sb.append("0")
        }


        if (i < 2) {
            sb.append(".")
        }
    }

    return sb.toString()
}

private const val VERSION_PARTS = 3

private fun isNumeric(str: String): Boolean {
    return str.matches("^[0-9]+$".toRegex())
}
