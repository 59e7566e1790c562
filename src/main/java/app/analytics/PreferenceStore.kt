/*
 * Reads and writes strings in the app's default shared preferences.
 */
package app.analytics

import android.content.Context
import android.preference.PreferenceManager

object PreferenceStore {
    fun getString(context: Context, key: String, defaultValue: String): String {
        // A stored null also falls back to the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue) ?: defaultValue
    }

    fun putString(context: Context, key: String, value: String) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
        pref.putString(key, value)
        // apply saves in the background, so this returns before the write reaches disk.
        pref.apply()
    }
}
