/*
 * Lazily builds one shared OkHttpClient with 30-second timeouts, TLS that trusts the platform's
 * default certificate store, the system hostname verifier and two interceptors. The client getter
 * uses double-checked locking on the class object, with the @Volatile field making the built
 * client visible to other threads. SystemTrustManager only forwards each check to the default X509
 * trust manager.
 */
package com.jaltatia.base.util.network

import android.annotation.SuppressLint
import com.jaltatia.base.home.AppLogger
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object OkHttpUtil {

    @Volatile
    private var okHttpClient: OkHttpClient? = null

    private fun verifyHostname(hostname: String, session: SSLSession) =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) // 使用系统默认校验

    /**
     * Returns null if the TLS context can't be created or initialised; the builder below
     * dereferences it with !!, so that case ends in a NullPointerException.
     */
    private fun createSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory? {
        var sSLSocketFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            sSLSocketFactory = sc.socketFactory
        } catch (e: Exception) {
            AppLogger.logDebug("SSLSocket Error", e.message)
        }
        return sSLSocketFactory
    }

    val client: OkHttpClient
        get() {
            if (okHttpClient != null) return okHttpClient!!
            // The second null check inside the lock stops two threads that both saw null from
            // building two clients.
            synchronized(OkHttpUtil::class.java) {
                if (okHttpClient != null) return okHttpClient!!

                // One instance for both: building it loads the system's trusted certificates.
                val trustManager = SystemTrustManager()
                val builder = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(createSslSocketFactory(trustManager)!!, trustManager)
                    .hostnameVerifier { hostname, session ->
                        verifyHostname(hostname, session)
                    }
                    .addInterceptor(ExpiredSessionInterceptor())
                    .addInterceptor(LoggingInterceptor())


                okHttpClient = builder.build()
                return okHttpClient!!

            }
        }

    @SuppressLint("CustomX509TrustManager")
    private class SystemTrustManager : X509TrustManager {
        /**
         * TrustManagerFactory initialised with a null KeyStore uses the system's default trust
         * store; the first X509TrustManager it offers becomes the delegate.
         */
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.first { it is X509TrustManager } as X509TrustManager

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

}
