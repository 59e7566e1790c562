/*
 * Drives the Wi-Fi manager singleton against Robolectric's Wi-Fi and connectivity shadows. The
 * manager reports results asynchronously as WifiEvents to a subscriber that appends them to
 * events, so each test waits with awaitUntil while idling the main looper. connectTo installs a
 * completed connection to an SSID, and the tests check scanning and filtering, the
 * connection-state queries, and a connect call that ends by binding the process to the network the
 * host offers. deInit after each test drops the singleton, so the next test gets a fresh one with
 * its own subscriber.
 */
package com.jaltatia.phone.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Looper
import java.net.InetAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class TPWifiManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Each event reaches here in delivery order; the tests expect exactly one.
     */
    private val events = mutableListOf<TPWifiManager.WifiEvent>()
    /**
     * The subscriber is registered on the singleton, so the release after each test is needed to
     * stop it feeding an earlier test's list.
     */
    private val manager = TPWifiManager.getInstance(app).apply { registerSubscriber { events.add(it) } }

    @After
    fun release() = TPWifiManager.deInit()

    /** Runs the main looper until the handler thread's work has reached the subscriber (5 s at most). */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserts once more so that running out the 5 s fails the test instead of carrying on.
        assertTrue(done())
    }

    private fun connectTo(ssid: String) {
        // A COMPLETED supplicant state with an address makes the shadow report an established
        // connection to this SSID.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress())
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifiManager).setConnectionInfo(info)
    }

    @Test
    fun scanReportsTheShadowsMatchingNetworks() {
        shadowOf(wifiManager).setScanResults(listOf(
            ShadowScanResult.newInstance("Shop-2G", "02:00:00:00:00:01", "[WPA-PSK-TKIP]", -85, 2412),
            ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP]", -40, 5180),
            ShadowScanResult.newInstance("Shop-5G", "02:00:00:00:00:03", "[WPA2-PSK-CCMP]", -45, 5180)
        ))

        // The matcher keeps only SSIDs matching "Shop", so Office is dropped, and the request id
        // returned here is echoed in the event.
        val req = manager.scan(TPWifiManager.DefaultWifiMatcher(arrayOf("Shop")), null)
        awaitUntil { events.isNotEmpty() }

        val event = events.single()
        assertEquals(TPWifiManager.WIFI_MSG_SCAN, event.msgID)
        assertEquals(req, event.reqID)
        assertEquals(TPWifiManager.WIFI_EC_OK, event.param1)
        // the shadow gives every network the same signal level, so the default order falls back to the SSID
        assertEquals(listOf("Shop-2G", "Shop-5G"), event.payload.map { it.ssid })
        // Auth follows the capability strings: "[WPA-PSK-TKIP]" gives WPA-PSK and
        // "[WPA2-PSK-CCMP]" gives WPA2-PSK.
        assertEquals(listOf(TPWifiManager.AUTH_WPA_PSK, TPWifiManager.AUTH_WPA2_PSK), event.payload.map { it.auth })
        // By the standard Wi-Fi numbering, 5180 MHz is channel (5180 − 5000) / 5 = 36 and 2412 MHz
        // is (2412 − 2407) / 5 = 1.
        assertEquals(36, manager.getChannel(5180))
        assertEquals(1, manager.getChannel(2412))
    }

    @Test
    fun connectionStateFollowsTheHost() {
        assertFalse(manager.isConnectedWifi("Shop-5G"))
        connectTo("Shop-5G")

        assertTrue(manager.isConnectedWifi("Shop-5G"))
        assertFalse(manager.isConnectedWifi("Office"))
        // The loopback address set by connectTo comes back in dotted form.
        assertEquals("127.0.0.1", manager.connectIP)

        val wifiCapabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifiCapabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // A matching WifiInfo alone is not enough: isWifiConnected stays false until the active
        // network's capabilities include Wi-Fi transport.
        assertFalse(manager.isWifiConnected)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifiCapabilities)
        assertTrue(manager.isWifiConnected)
    }

    @Test
    fun connectBindsTheNetworkTheHostOffers() {
        // An open network with no auth and no encryption, so the password is empty.
        val shop = TPWifiScanResult("Shop-5G", "02:00:00:00:00:03", 4, TPWifiManager.AUTH_NONE, TPWifiManager.ENCRYPT_NONE)
        shop.password = ""

        val req = manager.connect(shop, false)
        // Waits until connect has registered its network callback; offering the network before
        // then would reach nobody.
        awaitUntil { shadowOf(connectivityManager).networkCallbacks.isNotEmpty() }
        connectTo("Shop-5G")
        val openNetwork = ShadowNetworkCapabilities.newInstance()
        shadowOf(openNetwork).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The specifier carries the requested SSID, as a network offered in answer to a specifier
        // request does.
        openNetwork.setNetworkSpecifier(WifiNetworkSpecifier.Builder().setSsid("Shop-5G").build())
        val network = ShadowNetwork.newInstance(7)
        shadowOf(connectivityManager).setNetworkCapabilities(network, openNetwork)
        // Advances the looper 2 s so that work the manager delayed after the network appeared can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        awaitUntil { events.isNotEmpty() }
        assertEquals(req, events.single().reqID)
        assertEquals(TPWifiManager.WIFI_EC_OK, events.single().param1)
        // A successful connect leaves the offered network bound as the process default.
        assertEquals(network, connectivityManager.boundNetworkForProcess)
    }
}
