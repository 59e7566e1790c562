/*
 * Logs each request line, its body and the response body after the call returns, then hands back
 * the response untouched.
 */
package com.jaltatia.base.util.network

import com.jaltatia.base.home.AppLogger
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor : Interceptor {
    val tag = LoggingInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val responseBody = response.body
        // Buffers the entire response body; the clone read below leaves the buffer for downstream
        // readers, decoded with the Content-Type charset or UTF-8.
        responseBody?.source()?.request(Long.MAX_VALUE)

        val body = responseBody?.source()
        val buffer = body?.buffer
        var charset = Charset.forName("UTF-8")
        charset = responseBody?.contentType()?.charset(Charset.forName("UTF-8")) ?: charset
        val responseContent = buffer?.clone()?.readString(charset)

        //log
        AppLogger.logLongMessage(tag, "----------Response----------------")
        AppLogger.logLongMessage(tag, " $request")

        val copy = request.newBuilder().build()
        val requestBuffer = Buffer()
        val requestContent: String
        // A request without a body writes nothing, so this logs an empty string; an IOException
        // while writing logs a single space instead.
        requestContent = try {
            copy.body?.writeTo(requestBuffer)
            requestBuffer.readUtf8()
        } catch (e: IOException) {
            " "
        }
        //请求的内容
        AppLogger.logLongMessage(tag, " RequestContent:$requestContent")
        //返回的内容
        AppLogger.logLongMessage(tag, " ResponseContent:$responseContent")
        return response
    }
}
