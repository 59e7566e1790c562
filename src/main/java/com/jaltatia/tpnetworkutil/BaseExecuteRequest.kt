/*
 * Helpers for chaining Flow steps: then maps each value through a suspending block, and result
 * starts collection.
 */
package com.jaltatia.tpnetworkutil

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

fun <T> Flow<T>.result(onFail: (Throwable) -> Unit = {}) {
    // Each call makes its own Main scope, and collect() discards the emitted values.
    CoroutineScope(Dispatchers.Main).launch {
        flowOn(Dispatchers.IO)
            .catch {
                onFail(it)
            }
            .onCompletion {
                if (it != null) {
                    Log.d("chain_request", "Flow completed exceptionally")
                }
            }.collect()
    }
}

fun <T, R> Flow<T>.then(block: suspend (data: T) -> R): Flow<R> {
    // With flatMapLatest, a new upstream value cancels the block still running for the previous
    // one.
    return flatMapLatest { data ->
        flow<R> {
            emit(block(data))
        }
    }
}
