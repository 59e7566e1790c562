/*
 * Routes posted events to subscribers registered under a class name and delivers them later on the
 * main thread. post keys the event by its exact runtime class name, while register and unregister
 * key by the observed class's name, so an event reaches only subscribers registered for that exact
 * class, not for a parent type. Each post is wrapped in a Triple message for BusHandler, which
 * calls dispatchEvent on the main looper. register and unregister edit synchronized lists under
 * this instance's lock. One instance is shared through the companion holder, and release drops
 * pending deliveries.
 */
package app.eventbus

import android.os.Handler
import android.os.Looper
import android.os.Message
import log.Logger
import lazy.LazyHolder as SingletonHolder
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlin.Triple

/**
 *  @description 事件 dispatcher
 *  @use 1、注册、反注册
 */
class BusManager private constructor() : EventBus {

    private val handler: Handler
    /**
     * A key's list is removed once its last subscriber leaves, so a lookup can find no entry for a
     * known event type.
     */
    private val listeners = ConcurrentHashMap<String, MutableList<EventSubscriber<Any>>>()

    /**
     * Singleton holder: create builds the single instance, and onRelease clears its queued
     * messages.
     */
    companion object : SingletonHolder<BusManager>() {
        private val TAG = BusManager::class.java.simpleName

        override fun create(): BusManager {
            return BusManager()
        }

        override fun onRelease(instance: BusManager?) {
            instance?.release()
        }
    }

    init {
        handler = BusHandler(this)
    }

    override fun post(event: Any) {
        // Exact class name: posting a subclass instance does not reach subscribers registered for
        // its superclass.
        val name = event::class.java.name
        postEventInternal(event, name)
    }

    override fun <T> register(observeClazz: Class<T>, subscriber: EventSubscriber<out T>) {
        val name = classNameOf(observeClazz)
        registerListenerInternal(name, subscriber)
    }

    override fun <T> unregister(observeClazz: Class<T>, subscriber: EventSubscriber<out T>) {
        val name = classNameOf(observeClazz)
        unregisterListenerInternal(name, subscriber)
    }

    private fun classNameOf(clazz: Class<*>): String {
        return clazz.name
    }

    private fun postEventInternal(event: Any, subscribeName: String) {
        val msg = handler.obtainMessage()
        // what 0 is the only code BusHandler acts on.
        msg.what = 0
        val triple = Triple(event::class.java, event, subscribeName)
        msg.obj = triple
        Logger.d(
            TAG,
            "postEventInternal event {${triple.first.name}} : ${triple.second}, tag=[$subscribeName]"
        )
        // Asynchronous even on the main thread: subscribers run on a later loop pass, never inside
        // post.
        handler.sendMessage(msg)
    }

    /**
     * Locks this instance, so creating a list here cannot interleave with
     * unregisterListenerInternal removing an emptied list.
     */
    @Synchronized
    private fun <T> registerListenerInternal(eventTag: String, mObserver: EventSubscriber<out T>) {
        if (null == listeners[eventTag]) {
            listeners[eventTag] = Collections.synchronizedList(LinkedList())
        }
        listeners[eventTag]?.apply {
            Logger.d(
                TAG,
                "registerEventListenerInternal event {${eventTag}} : ${mObserver::class.java.name}@${mObserver.hashCode()}"
            )
            // Duplicates are kept: a subscriber registered twice is called twice per event.
            add(mObserver as EventSubscriber<Any>)
        }
    }

    private fun dispatchEvent(triple: Triple<Class<*>, Any, String>) {
        val observers = listeners[triple.third] ?: return
        if (observers.isEmpty()) return
        try {
            // Dispatch over a copy so the lock is not held while subscribers run
            val snapshot = synchronized(observers) { ArrayList(observers) }
            snapshot.forEach { observer ->
                if (triple.first.isInstance(triple.second)) {
                    triple.first.cast(triple.second)?.apply {
                        Logger.d(
                            TAG,
                            "dispatchEvent event {${triple.first.name}} : ${triple.second}, tag:[${triple.third}]"
                        )
                        observer.onReceiveEvent(this)
                    }
                }
            }
        } catch (e: ClassCastException) {
            Logger.e(
                TAG,
                "[${triple.third}] Observers contain different types: {$observers}"
            )
            e.printStackTrace()
        } catch (e: ConcurrentModificationException) {
            Logger.e(TAG, "[${triple.third}] Other thread removes item")
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun <T> unregisterListenerInternal(eventTag: String, mObserver: EventSubscriber<out T>) {
        if (null != listeners[eventTag]) {
            listeners[eventTag]?.apply {
                // Removes only the first matching entry, so a twice-registered subscriber needs
                // two calls.
                remove(mObserver as EventSubscriber<Any>)
                if (isEmpty()) {
                    listeners.remove(eventTag)
                }
                Logger.d(
                    TAG,
                    "unregisterEventListenerInternal event {${eventTag}} : ${mObserver::class.java.name}@${mObserver.hashCode()}"
                )
            }
        }
    }

    /**
     * 释放对象
     */
    fun release() {
        // The null token removes every pending message, so posted but undelivered events are lost.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The weak reference lets the manager be collected; messages handled after that are ignored.
     */
    class BusHandler(busManager: BusManager) : android.os.Handler(Looper.getMainLooper()) {
        val busManager = WeakReference<BusManager?>(busManager)

        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val busManager = busManager.get()
                busManager?.apply {
                    // Unchecked cast relies on postEventInternal being the only sender of what 0.
                    dispatchEvent(msg.obj as Triple<Class<*>, Any, String>)
                }
            }
        }
    }
}
