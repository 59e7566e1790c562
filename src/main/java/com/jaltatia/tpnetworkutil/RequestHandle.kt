/*
 * A handle to a request that can be cancelled or released.
 */
package com.jaltatia.tpnetworkutil

/**
 * 请求句柄接口，可取消或释放
 */
interface RequestHandle {
	fun release()
	fun cancel()
}
