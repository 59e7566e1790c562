/*
 * Callback that receives one event of type T from the bus.
 */
package app.eventbus

/**
 *  @description 事件订阅者
 */
interface EventSubscriber<T> {
    fun onReceiveEvent(event: T)
}
