/*
 * Forwards every call to android.util.Log at a fixed level: d and e go through debug and error,
 * and log writes at verbose level.
 */
package log

import android.util.Log

/**
 * The app's one logger: every call is (tag, message) and goes to android.util.Log.
 */
object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = error(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        // A null msg reaches Log as the text "null", since toString on a null String? gives that.
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.v(tag, msg.toString())
    }
}
