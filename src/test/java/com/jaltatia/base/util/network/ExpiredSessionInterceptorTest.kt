/*
 * Checks that a reply with errorCode -1006 clears the isUserLogin preference while sendPost still
 * returns the parsed response, with its code and result. A reply with 0 leaves the login flag set.
 * The local server copies the errorCode from the request's query into a fixed JSON body, so one
 * handler serves both cases.
 */
package com.jaltatia.base.util.network

import app.prefs.PreferenceHelper
import com.jaltatia.base.entity.network.ResponseForObj
import java.nio.charset.StandardCharsets
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DealerServer

@RunWith(RobolectricTestRunner::class)
class ExpiredSessionInterceptorTest {
    private val server = DealerServer(0, DealerServer.defaultDataDir())
        .handle("/reply") { exchange ->
            val errorCode = exchange.requestURI.query.substringAfter("errorCode=")
            val body = """{"errorCode":"$errorCode","msg":"","result":{"name":"dealer"}}"""
            DealerServer.send(exchange, 200, JSON_MEDIA_TYPE_STRING, body.toByteArray(StandardCharsets.UTF_8))
        }
        .start()

    @After
    fun stopServer() = server.stop()

    /**
     * sendPost is called directly with a one-entry parameter map, and its result is cast to
     * ResponseForObj.
     */
    private fun post(errorCode: String) = sendPost(
        mapOf("method" to "getUser"), "http://localhost:${server.port}/reply?errorCode=$errorCode", POST_TYPE_DEFAULT
    ) as ResponseForObj<*>

    @Test
    fun expiredSessionReplyLogsTheUserOutAndStillReachesTheCaller() {
        // The flag is set first so that the clearing by the expired reply is visible.
        PreferenceHelper.putBoolean2("isUserLogin", true)

        assertEquals("0", post("0").errorCode)
        assertTrue(PreferenceHelper.getBoolean("isUserLogin"))

        val expired = post("-1006")
        assertEquals("-1006", expired.errorCode)
        // The result object comes back as a map of the JSON fields.
        assertEquals(mapOf("name" to "dealer"), expired.result)
        assertFalse(PreferenceHelper.getBoolean("isUserLogin"))
    }
}
