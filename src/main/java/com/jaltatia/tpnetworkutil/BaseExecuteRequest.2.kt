/*
 * Runs caller-supplied work on the IO dispatcher inside a coroutine launched on the main
 * dispatcher, or on a given scope, then hands the result to callbacks back on the launching
 * context. Each launched Job is appended to a per-tag list in jobsByTag, so cancelRequests can
 * cancel every job recorded under the given tags.
 */
package com.jaltatia.tpnetworkutil

import android.util.Log
import com.google.gson.JsonParseException
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

object BaseExecuteRequest {
    private val TAG: String = BaseExecuteRequest::class.java.simpleName

    // Launched jobs grouped by tag, so that they can be cancelled together
    val jobsByTag = mutableMapOf<String, CopyOnWriteArrayList<Job>>()

    fun executeSingleRequest(
        tag: String,
        request: () -> Int,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {}
    ): Job {
        val scope = CoroutineScope(Dispatchers.Main)
        val job = scope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    request.invoke()
                }
                // The request's Int is a status code: 0 calls onSuccess, and any other value, such
                // as 1 or -1, calls onFail.
                if (res == 0) {
                    onSuccess.invoke()
                } else {
                    onFail.invoke()
                }
            } catch (e: CancellationException) {
                Log.e("executeRequest", "job cancelled")
            }
        }
        // The list for a tag is created on the first launch under that tag, and every later job
        // with the same tag is appended to it.
        var jobs = jobsByTag[tag]
        if (jobs == null) {
            jobs = CopyOnWriteArrayList()
            jobsByTag[tag] = jobs
        }
        jobs.add(job)
        return job
    }

    fun <T> executeSingleRequest(
        tag: String = TAG,
        request: suspend () -> T?,
        onSuccess: (T) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ): Job{
        val scope = CoroutineScope(Dispatchers.Main)
        return executeSingleRequestWithScope(tag, scope, request, onSuccess, onException, onFinally)
    }

    fun <T> executeSingleRequestWithScope(
        tag: String = TAG,
        scope: CoroutineScope,
        request: suspend () -> T?,
        onSuccess: (T) -> Unit = {},
        onException: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    ): Job {
        val job = scope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    request.invoke()
                }
                // A null result skips onSuccess without calling onException, while onFinally still
                // runs.
                res?.let {
                    onSuccess(res)
                }
            } catch (e: CancellationException) {
                Log.e("executeRequest", "job cancelled")
            } catch (e: JsonParseException) {
                Log.e("executeRequest", "request caused json parse exception")
                onException(e)
            } catch (e: JSONException) {
                Log.e("executeRequest", "request caused json exception")
                onException(e)
            } catch (e: NullPointerException) {
                Log.e("executeRequest", "request caused null exception")
                onException(e)
            } finally {
                onFinally()
            }
        }
        var jobs = jobsByTag[tag]
        if (jobs == null) {
            jobs = CopyOnWriteArrayList()
            jobsByTag[tag] = jobs
        }
        jobs.add(job)
        return job
    }

    /**
     * Tags with no recorded jobs are skipped, and cancelled jobs stay in their lists.
     */
    fun cancelRequests(tag: List<String>) {
        tag.forEach { t ->
            jobsByTag[t]?.forEach { job ->
                job.cancel()
            }
        }
    }

    /**
     * The flow calls block on each collection and emits its single result.
     */
    fun <T> createFlow(block: suspend () -> T): Flow<T> = block.asFlow()
}
