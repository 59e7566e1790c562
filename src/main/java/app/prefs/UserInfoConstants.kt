/*
 * Holds the name of the SharedPreferences file that PreferenceHelper uses by default.
 */
package app.prefs

object UserInfoConstants {

    const val preferencesName = "userInfo"
}
