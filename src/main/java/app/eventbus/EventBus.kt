/*
 * Contract for posting events and subscribing or unsubscribing per observed event class.
 */
package app.eventbus

/**
 *  @description 事件总线
 *  @use 1、注册、反注册
 */
interface EventBus {
    fun post(event: Any)

    fun <T> register(observeClazz: Class<T>, subscriber: EventSubscriber<out T>)

    fun <T> unregister(observeClazz: Class<T>, subscriber: EventSubscriber<out T>)
}
