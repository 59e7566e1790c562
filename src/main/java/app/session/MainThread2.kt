package app.session

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The main thread as an executor: execute runs a task there (at once when already on it), and
 * messages sent to the main-thread handler go to every registered callback in turn.
 */
object MainThread2 {
    private val callbacks = CopyOnWriteArrayList<Handler.Callback>()

    private val handler = Handler(Looper.getMainLooper()) { msg: Message -> callbacks.any { it.handleMessage(msg) } }

    @JvmStatic
    fun register(callback: Handler.Callback) {
        callbacks.addIfAbsent(callback)
    }

    @JvmStatic
    fun execute(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
