package prefs

import android.content.Context
import android.preference.PreferenceManager

/**
 * Long values in the default shared preferences, in the shape of app.analytics.PreferenceStore.
 */
object SharedPrefs {
    fun getLong(context: Context, key: String, defaultValue: Long = -1): Long =
        PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue)

    fun putLong(context: Context, key: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply()
    }
}
