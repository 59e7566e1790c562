/*
 * Each check reads the capabilities of the active network through capabilities(), so a missing
 * service, no active network or no capabilities all yield false or "NONE".
 */
package com.jaltatia.phone.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Network state read from ConnectivityManager.
 */
object TPNetworkUtils {
    private fun capabilities(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // activeNetwork needs API 23 and the ACCESS_NETWORK_STATE permission.
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun hasNetworkConnection(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun hasWiFiConnection(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** "WIFI", "MOBILE", "ETHERNET", or "NONE" without a connection. */
    @JvmStatic
    fun getNetworkTypeName(context: Context): String {
        val caps = capabilities(context) ?: return "NONE"
        return when {
            // Order decides: a network with both Wi-Fi and cellular transports reports "WIFI".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            // A connected network with another transport, such as Bluetooth, falls through to
            // "NONE".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "NONE"
        }
    }

    /** Routes this process's traffic through network, or releases the binding with null. */
    @JvmStatic
    fun bindNetwork(connectivityManager: ConnectivityManager, network: Network?): Boolean =
        connectivityManager.bindProcessToNetwork(network)
}
