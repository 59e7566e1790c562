package com.jaltatia.base.util.network

import app.prefs.PreferenceHelper
import lazy.LazyHolder
import log.Logger
import okhttp3.HttpUrl
import web.bridge.SettingsKeys

/**
 * Told by ExpiredSessionInterceptor when a reply says the login session has ended ("-1006"): the
 * app stops counting the user as logged in, as the page's logout event does.
 */
class SessionExpiredHandler private constructor() {

    fun onSessionExpired(url: HttpUrl) {
        Logger.warn(TAG, "session expired: $url")
        PreferenceHelper.putBoolean2(SettingsKeys.isUserLogin, false)
    }

    companion object : LazyHolder<SessionExpiredHandler>() {
        private const val TAG = "SessionExpiredHandler"

        override fun create() = SessionExpiredHandler()
    }
}
