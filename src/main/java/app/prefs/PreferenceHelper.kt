/*
 * Reads and writes key-value settings through Android SharedPreferences, mostly in the private
 * file named by UserInfoConstants.preferencesName and otherwise in a file the caller names. Reads
 * fall back to fixed defaults when a key is absent, and every write goes through an editor
 * committed with apply(), which returns before the disk write finishes.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.jaltatia.base.home.BaseApplication

object PreferenceHelper {

    /**
     * This file is opened when the object is first accessed, so BaseApplication.appContext must
     * already be set by then.
     */
    private val prefs = BaseApplication.appContext.getSharedPreferences(
            UserInfoConstants.preferencesName, Context.MODE_PRIVATE
    )

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getBooleanFrom(spName: String, key: String): Boolean =
            BaseApplication.appContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
                    .getBoolean(key, false)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun getLong(key: String): Long = prefs.getLong(key, 0)

    fun getPreferences(spName: String): SharedPreferences =
            BaseApplication.appContext.getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString2(key: String, value: String) =
            prefs.edit().putString(key, value).apply()

    /**
     * The elvis keeps the result non-null even though getString is typed as nullable, and an
     * absent key yields defValue.
     */
    fun getStringOrDefault(key: String, defValue: String) = prefs.getString(key, defValue) ?: defValue

    fun putBooleanIn(spName: String, key: String, value: Boolean) =
            BaseApplication.appContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
                    .edit().putBoolean(key, value).apply()

    fun putBoolean2(key: String, value: Boolean) =
            prefs.edit().putBoolean(key, value).apply()

    fun putInt2(key: String, value: Int) =
            prefs.edit().putInt(key, value).apply()

    fun putLong2(key: String, value: Long) =
            prefs.edit().putLong(key, value).apply()

    fun putStringIn(spName: String, key: String, value: String) =
            getPreferences(spName).edit().putString(key, value).apply()

    fun remove2(key: String) = prefs.edit().remove(key).apply()
}
