package com.jaltatia.apkdownload

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.sun.net.httpserver.HttpExchange
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.DealerServer
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Serves [bytes] at [path] of the stand-in server in steps the test opens: an answer waits for
 * [start], sends up to the middle of the file, then waits for [rest]. Keeps each request's Range.
 */
class GatedDownload(server: DealerServer, path: String, private val bytes: ByteArray) {
    val start = CountDownLatch(1)
    val rest = CountDownLatch(1)
    val ranges = CopyOnWriteArrayList<String>()

    init {
        server.handle(path, ::serve)
    }

    private fun serve(exchange: HttpExchange) {
        val range = exchange.requestHeaders.getFirst("Range").orEmpty()
        ranges += range
        val from = Regex("bytes=(\\d+)-").find(range)?.groupValues?.get(1)?.toInt() ?: 0
        start.await(20, TimeUnit.SECONDS)
        exchange.sendResponseHeaders(if (from > 0) 206 else 200, (bytes.size - from).toLong())
        val middle = maxOf(from, bytes.size / 2)
        try {
            exchange.responseBody.use {
                it.write(bytes, from, middle - from)
                it.flush()
                rest.await(20, TimeUnit.SECONDS)
                it.write(bytes, middle, bytes.size - middle)
            }
        } catch (e: IOException) {
            // the app has stopped reading
        }
    }
}

/** Runs the main looper until [done] holds. */
fun awaitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/**
 * What a device gives the app: ApkDownloadService to bind (created here, in-process) and a default
 * network with internet.
 */
fun serviceAndNetwork(context: Context): ApkDownloadService {
    val service = Robolectric.buildService(ApkDownloadService::class.java).create().get()
    shadowOf(context.applicationContext as android.app.Application)
        .setComponentNameAndServiceForBindService(ComponentName(context, ApkDownloadService::class.java), service.onBind(Intent()))
    internet(context, true)
    return service
}

/** Gives the default network the internet capability TPNetworkUtils looks for, or takes it away, and says so as the system does. */
fun internet(context: Context, up: Boolean) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (up) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
}
