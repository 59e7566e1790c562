package com.jaltatia.tsbridge.broadcast

/**
 * Receives messages dispatched by [TSBroadcastManager].
 */
fun interface BroadcastReceiver2 {
    /**
     * This is always called on the main thread, because the manager posts every dispatch to the
     * main handler.
     */
    fun onMessage(message: Message)
}
