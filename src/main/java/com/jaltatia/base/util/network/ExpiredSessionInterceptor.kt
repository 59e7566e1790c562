/*
 * Parses each response body as JSON and, if its errorCode equals "-1006", passes the request URL
 * to SessionExpiredHandler; the response is returned unchanged either way.
 */
package com.jaltatia.base.util.network

import com.jaltatia.base.entity.network.ResponseForObj
import okhttp3.Interceptor
import okhttp3.Response
import app.util2.GsonUtils

class ExpiredSessionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val responseBody = response.body
        // Loads the whole body into the source's buffer; reading a clone of it below leaves the
        // original bytes for the caller.
        responseBody?.source()?.request(Long.MAX_VALUE)
        val buffer = responseBody?.source()?.buffer
        var charset = utf8Charset
        charset = responseBody?.contentType()?.charset(utf8Charset) ?: charset
        if (responseBody?.contentType()?.subtype == octetStreamType) {
            return response
        }
        val responseContent = buffer?.clone()?.readString(charset)

        val responseForObj =
            GsonUtils.fromJson(responseContent, ResponseForObj::class.java)
        if ("-1006" == responseForObj.errorCode) {
            SessionExpiredHandler.getInstance().onSessionExpired(request.url)
        }
        return response
    }
}
