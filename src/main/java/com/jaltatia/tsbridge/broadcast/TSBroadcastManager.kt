package com.jaltatia.tsbridge.broadcast

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import app.util2.GsonUtils as JsonUtils
import lazy.LazyHolder as SingletonHolder

/**
 * Broadcast manager that dispatches messages to registered receivers on the main thread.
 *
 * message name: String
 * message data: a JsonElement holding the data
 */
class TSBroadcastManager private constructor() {

    companion object : SingletonHolder<TSBroadcastManager>() {
        const val messageNameKey = "name"
        const val dataKey = "data"

        const val emitJSEventName: String = "emitJSEventFromNative"
        const val emitNativeEventName: String = "emitNativeEventFromJS"

        override fun create(): TSBroadcastManager = TSBroadcastManager()
    }

    private val receiversByEvent = mutableMapOf<String, ArrayList<BroadcastReceiver2>>()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Delivery always goes to the receivers of emitJSEventName, whatever message.name holds. The
     * call returns before any receiver runs.
     */
    fun postToJs(message: Message) {
        mainHandler.post {
            receiversByEvent[emitJSEventName]?.toList()?.forEach {
                it.onMessage(message)
            }
        }
    }

    fun receiveFromJs(json: String) {
        // When the JSON does not parse to a Message, it is dropped with no error. Otherwise it is
        // routed by message.name.
        val message = JsonUtils.fromJson(json, Message::class.java)
        if (message != null) {
            mainHandler.post {
                receiversByEvent[message.name]?.toList()?.forEach {
                    it.onMessage(message)
                }
            }
        }
    }

    fun emitEvent(
        eventName: String,
        message: Message
    ) {
        // Dispatch is posted even when the caller is already on the main thread, so receivers
        // never run inside this call.
        mainHandler.post {
            receiversByEvent[eventName]?.toList()?.forEach {
                it.onMessage(message)
            }
        }
    }

    /**
     * Register receiver to the event name.
     *
     * @param receiver the new receiver.
     * @param events the event names.
     */
    @MainThread
    fun registerEvent(
        receiver: BroadcastReceiver2,
        vararg events: String
    ) {
        events.forEach {
            // Empty event names are skipped, and registering the same receiver twice for one event
            // has no effect.
            if (it.isNotEmpty()) {
                val receivers = receiversByEvent[it]
                if (receivers == null) {
                    receiversByEvent[it] = arrayListOf<BroadcastReceiver2>().also {
                        it.add(receiver)
                    }
                } else if (!receivers.contains(receiver)) {
                    receivers.add(receiver)
                }
            }
        }
    }

    /**
     * Remove receiver from all event names.
     *
     * @param receiver the receiver to remove.
     */
    @MainThread
    fun unregisterEvent(receiver: BroadcastReceiver2) {
        // Lists left empty stay in the map. Dispatch to them simply does nothing.
        receiversByEvent.entries.forEach {
            it.value.removeAll { _receiver ->
                _receiver == receiver
            }
        }
    }

    /**
     * Remove receiver from the event name.
     *
     * @param eventName the event name
     * @param receiver the receiver to remove.
     */
    @MainThread
    fun unregisterEvent(
        eventName: String,
        receiver: BroadcastReceiver2
    ) {
        // An empty name is a no-op, matching registerEvent, which never stores one.
        if (eventName.isEmpty()) {
            return
        }

        receiversByEvent[eventName]?.remove(receiver)
    }
}
