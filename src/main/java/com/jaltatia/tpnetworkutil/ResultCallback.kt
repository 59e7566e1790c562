package com.jaltatia.tpnetworkutil

/**
 * 结果型回调<br>
 * 带返回结果的任务回调.
 */
interface ResultCallback<T> {

    /**
     * When task done, notify execute result
     * @param errorCode error code
     * @param result task result
     * @param error error info
     */
    fun onResult(errorCode: Int, result: T, error: String)

    /**
     * Called when task done
     */
    fun onComplete()

    /**
     * This companion is named ResultCallbacks, so onStart can be called as ResultCallback.onStart
     * or as ResultCallbacks.onStart. Its body is empty.
     */
    companion object ResultCallbacks {
        /**
         * Call when task start
         */
        fun <T> onStart(callback: ResultCallback<T>){}
    }
}
