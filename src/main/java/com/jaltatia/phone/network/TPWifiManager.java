/*
 * Wraps Android Wi-Fi control in a singleton that scans for access points, connects to a chosen
 * one, and reports results and link-state changes to registered subscribers. Scan and connect
 * calls only queue a WifiRequestMessage on a private HandlerThread. Requests therefore run one at
 * a time, and a blocking connect delays any scan queued after it. Each call returns a request ID,
 * which later comes back in a WifiEvent posted on the main thread. Below Android Q, connecting
 * edits saved WifiConfiguration entries and waits on connectLock for broadcasts; from Q on it
 * requests a network through a WifiNetworkSpecifier and a NetworkCallback. The remaining public
 * methods read the current WifiInfo and DhcpInfo directly on the caller's thread.
 */
package com.jaltatia.phone.network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jaltatia.phone.permission.PermissionsUtils;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import log.Logger;

/**
 * Obtain through getInstance and tear down with deInit; the constructor registers a receiver and
 * starts a thread, and only deInit releases them.
 */
public class TPWifiManager {
    /**
     * The simple class name serves both as the log tag and as the name of the background
     * HandlerThread.
     */
    private static final String TAG = TPWifiManager.class.getSimpleName();
    /**
     * STA已连接
     */
    public static final int STATE_CONNECTED = 0;
    /**
     * STA未连接
     */
    public static final int STATE_DISCONNECTED = 1;

    /**
     * 连接结果：成功
     */
    public static final int WIFI_EC_OK = 0;
    /**
     * 连接结果：失败
     */
    public static final int WIFI_EC_GENERAL = -1;
    /**
     * 连接结果：超时
     */
    public static final int WIFI_EC_TIMEOUT = -2;
    /**
     * 连接结果：密码错误
     */
    public static final int WIFI_EC_AUTH = -3;

    /**
     * Message types: each is the msgType of a queued WifiRequestMessage and the msgID of the
     * WifiEvent given to subscribers; WIFI_MSG_STATE_CHANGED is raised only by WifiStateReceiver.
     */
    public static final int WIFI_MSG_SCAN = 0;
    public static final int WIFI_MSG_CONNECT = 1;
    public static final int WIFI_MSG_STATE_CHANGED = 2;

    /**
     * Request ID carried by state-change events; IDs from nextRequestId start at 49345, so
     * subscribers can tell link-state events from replies to their own calls.
     */
    public static final int WIFI_STATE_CHANGE_BROADCAST_ID = 0;

    /**
     * Authentication kinds derived from scan capabilities or saved configurations; AUTH_UNKNOWN
     * marks EAP networks, which DefaultWifiMatcher rejects and createWifiConfiguration cannot
     * build.
     */
    public static final int AUTH_NONE = 0;
    public static final int AUTH_WEP = 1;
    public static final int AUTH_WPA_PSK = 2;
    public static final int AUTH_WPA2_PSK = 3;
    public static final int AUTH_WPA_WPA2_PSK = 4;
    public static final int AUTH_UNKNOWN = -1;

    /**
     * Cipher kinds parsed from scan capabilities; getEncryptionType returns one of the first four,
     * never ENCRYPT_UNKNOWN.
     */
    public static final int ENCRYPT_NONE = 0;
    public static final int ENCRYPT_TKIP = 1;
    public static final int ENCRYPT_CCMP = 2;
    public static final int ENCRYPT_CCMP_TKIP = 3;
    public static final int ENCRYPT_UNKNOWN = -1;


    private final Context context;
    private final WifiManager wifiManager;
    /**
     * A CopyOnWriteArrayList lets the main-thread delivery loop iterate while other threads
     * register or unregister; a subscriber added twice receives each event twice.
     */
    private final List<WifiEventSubscriber> subscribers;
    /**
     * Monitor that performScan waits on and ScanResultReceiver notifies when scan results arrive.
     */
    private final Object scanLock;
    /**
     * Monitor that connectBelowQ waits on; EnableWifiReceiver notifies it on a Wi-Fi connect, a
     * supplicant change under another SSID, or an authentication error.
     */
    private final Object connectLock;
    private final HandlerThread handlerThread;
    private final WifiHandler wifiHandler;
    /**
     * Handler on the main looper; every WifiEvent is posted through it so subscribers are called
     * on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Receiver for link-state broadcasts, registered in the constructor and unregistered in
     * release.
     */
    private final BroadcastReceiver stateReceiver;
    private final ConnectivityManager connectivityManager;
    /**
     * EnableWifiReceiver sets this under connectLock when the supplicant reports an authentication
     * error; connectBelowQ reads and clears it after its wait, so one error ends one connect
     * attempt.
     */
    private boolean authError;
    /**
     * Callback of the pending Q-and-later network request; non-null means a request is registered
     * and must be unregistered before a new one or on release.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Specifier of the latest Q-and-later connect, rebuilt on each connect.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private WifiNetworkSpecifier networkSpecifier;

    /**
     * volatile, together with the class-lock checks in getInstance and deInit, keeps one shared
     * instance across threads.
     */
    @Nullable
    private static volatile TPWifiManager instance;
    /**
     * Counter behind nextRequestId; the first ID handed out is 49345, and each scan or connect
     * call consumes one even if posting then fails.
     */
    private static int requestCounter = 49344;

    /**
     * Pre-increments under the class lock, so concurrent callers each get a distinct value.
     */
    private static synchronized int nextRequestId() {
        synchronized (TPWifiManager.class) {
            return ++requestCounter;
        }
    }

    /**
     * The worker thread must be started before its looper is taken, since HandlerThread.getLooper
     * returns null on an unstarted thread; WifiManager comes from the application context while
     * the given context is kept for receivers and permissions.
     */
    private TPWifiManager(Context context) {

        this.context = context;
        this.wifiManager = (WifiManager)
                this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.subscribers = new CopyOnWriteArrayList<>();
        this.scanLock = new Object();
        this.connectLock = new Object();
        this.handlerThread = new HandlerThread(TAG);
        this.handlerThread.start();
        this.wifiHandler = new WifiHandler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());

        // REGISTER WIFI STATE BROADCAST
        stateReceiver = new WifiStateReceiver();
        // Registered for the lifetime of the instance; release is the only place it is
        // unregistered.
        this.context.registerReceiver(
                stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // get connectivityManager service
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized TPWifiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TPWifiManager.class) {
                if (instance == null) {
                    instance = new TPWifiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Releases and drops the instance, so the next getInstance builds a fresh one with a new
     * worker thread and receiver.
     */
    public static synchronized void deInit() {
        if (instance != null) {
            synchronized (TPWifiManager.class) {
                if (instance != null) {
                    instance.release();
                    instance = null;
                }
            }
        }
    }

    /**
     * Drops any Q network request, quits the worker looper so queued scan or connect messages are
     * discarded, then unregisters the state receiver; a request already running on the worker
     * continues until it returns.
     */
    private void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            unregisterNetworkAboveAndroidQ();
        }
        if (this.wifiHandler != null) {
            this.wifiHandler.getLooper().quit();
        }
        if (this.context != null && this.stateReceiver != null) {
            this.context.unregisterReceiver(this.stateReceiver);
        }
    }

    /**
     * 启动wifi扫描
     *
     * @param wifiMatcher    过滤器
     * @param wifiComparator 排序器
     * @return
     */
    public int scan(IWiFiMatcher wifiMatcher, Comparator<TPWifiScanResult> wifiComparator) {
        // Queues an immediate scan that keeps only the first access point per SSID.
        return scanDelayed(0, wifiMatcher, wifiComparator, false);
    }

    /**
     * 启动wifi扫描，多ssid适配
     *
     * @param wifiMatcher    过滤器
     * @param wifiComparator 排序器
     * @param canRepeat      是否允许ssid重复
     * @return
     */
    public int scan(IWiFiMatcher wifiMatcher, Comparator<TPWifiScanResult> wifiComparator, boolean canRepeat) {
        // Same as the two-argument scan, but with canRepeat true every access point becomes its
        // own entry even when SSIDs repeat.
        return scanDelayed(0, wifiMatcher, wifiComparator, canRepeat);
    }

    /**
     * Returns the request ID, or -1 when the handler refuses the message, as it does once its
     * looper has quit after deInit. The answer arrives as a WIFI_MSG_SCAN event with WIFI_EC_OK
     * and the sorted list, or WIFI_EC_GENERAL and an empty list; null matcher and comparator are
     * replaced by defaults on the worker.
     */
    public int scanDelayed(long delayMillis, IWiFiMatcher wifiMatcher, Comparator<TPWifiScanResult> wifiComparator, boolean canRepeat) {
        int req = nextRequestId();
        WifiRequestMessage message = new WifiRequestMessage(WIFI_MSG_SCAN, req, wifiMatcher, wifiComparator, canRepeat);
        if (wifiHandler.postRequest(message, delayMillis)) {
            return req;
        }
        return -1;
    }

    /**
     * 连接wifi
     *
     * @param wifi 待连接的wifi
     * @param wpa  是否更新已保存的wifi配置
     * @return 请求ID，失败返回-1
     */
    public int connect(TPWifiScanResult wifi, boolean wpa) {
        // A null target returns -1 without consuming a request ID.
        if (wifi == null) {
            return -1;
        }
        int req = nextRequestId();
        // The private fields are reachable from the enclosing class; arg1 holds the target and
        // arg2 the flag that handleConnectRequest passes on as canRepeat.
        WifiRequestMessage message = new WifiRequestMessage(WIFI_MSG_CONNECT, req);
        message.arg1 = wifi;
        message.arg2 = wpa;
        return wifiHandler.sendImmediately(message) ? req : -1;
    }

    /**
     * 判断WIFI是否已连接指定的WIFI
     *
     * @param SSID SSID
     * @return
     */
    public boolean isConnectedWifi(String SSID) {
        Logger.debug(TAG, "IsConnectedWifi ? ssid:" + SSID);
        if (TextUtils.isEmpty(SSID)) {
            Logger.debug(TAG, "Ssid is empty");
            return false;
        }

        // A zero address means none assigned yet, which counts as not connected even if the
        // supplicant has associated.
        if (getIPAddress() == 0) {
            Logger.debug(TAG, "mIp is 0");
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            Logger.warn(TAG, "WifiInfo is null");
            return false;
        }

        SupplicantState supplicantState = wifiInfo.getSupplicantState();
        Logger.debug(TAG, "SupplicantState = " + supplicantState);
        // True only when the supplicant has COMPLETED and the current SSID, quotes removed, equals
        // the argument exactly; the comparison is case-sensitive.
        if (supplicantState == SupplicantState.COMPLETED) {
            String ssid = getCurrentSSID();
            if (!SSID.equals(ssid)) {
                Logger.debug(TAG, "ssid is not equal.Current connected ssid is " + ssid);
                return false;
            }
        } else {
            Logger.warn(TAG, "state is not completed");
            return false;
        }

        return true;
    }

    /**
     * 判断WIFI是否已连接指定的WIFI
     *
     * @param wifiInfo 待连接的wifi
     * @return
     */
    public boolean isWifiConnected(TPWifiScanResult wifiInfo) {
        // Null-safe wrapper that compares by SSID only, ignoring BSSID.
        return wifiInfo != null && isConnectedWifi(wifiInfo.getSsid());
    }

    /**
     * 判断WIFI是否处于连接状态
     *
     * @return WIFI是否已经连接
     */
    @SuppressWarnings("deprecation")
    public boolean isWifiConnected() {
        // Fetches its own ConnectivityManager, shadowing the field. Below Q it reads the legacy
        // Wi-Fi NetworkInfo and returns false without ACCESS_NETWORK_STATE; from Q on it defers to
        // TPNetworkUtils.hasWiFiConnection.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (connectivityManager != null && PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (networkInfo == null) {
                    return false;
                }
                NetworkInfo.State wifiState = networkInfo.getState();
                Logger.info(TAG, "wifiState=" + wifiState);
                return wifiState == NetworkInfo.State.CONNECTED;

            } else {
                return false;
            }
        } else {
            return TPNetworkUtils.hasWiFiConnection(context);
        }
    }

    /**
     * 注册事件订阅，结果回调
     *
     * @param subscriber
     */
    public void registerSubscriber(WifiEventSubscriber subscriber) {
        // No duplicate check; the same subscriber can be added more than once.
        this.subscribers.add(subscriber);
    }

    /**
     * 解注册订阅
     *
     * @param subscriber
     */
    public void unRegisterSubscriber(WifiEventSubscriber subscriber) {
        // Removes only the first subscriber equal to the argument; iterating a copy-on-write list
        // walks a snapshot, so removing inside the loop does not throw.
        for (WifiEventSubscriber s : this.subscribers) {
            if (subscriber.equals(s)) {
                this.subscribers.remove(s);
                break;
            }
        }
    }

    /**
     * 启用所有的网络
     * since Android Q has no use
     */
    public void enableAllNetwork() {
        // Below Q, and only with both location permissions, marks every saved network enabled
        // without forcing a connection; exceptions, including one from a null configuration list,
        // are printed and swallowed. On Q and later it only logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    !PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
            try {
                for (int i = 0; i < configurationList.size(); i++) {
                    wifiManager.enableNetwork(configurationList.get(i).networkId, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, "enableAllNetwork error:SDK >= Q should not be used");
        }
    }

    /**
     * 获取当前连接wifi的认证方式
     *
     * @return
     */
    public int getAuth() {
        // Finds the saved configuration whose quoted SSID and network ID both match the current
        // connection and maps its key management with getAuthTypeFromConfig; missing permissions,
        // no match and Q or later all yield AUTH_NONE, the same value as an open network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
                if (configurationList != null) {
                    String quotedSsid = "\"" + getCurrentSSID() + "\"";
                    for (WifiConfiguration configuration : configurationList) {
                        if (quotedSsid.equals(configuration.SSID) && wifiInfo != null
                                && wifiInfo.getNetworkId() == configuration.networkId) {
                            return getAuthTypeFromConfig(configuration);
                        }
                    }
                }
            }
        } else {
            Logger.debug(TAG, "getAuth error:SDK >= Q should not be used");
        }
        return AUTH_NONE;
    }

    /**
     * 根据频率获取信道
     *
     * @param frequency 频率
     * @return 信道，未知时返回0
     */
    public int getChannel(int frequency) {
        // is2g picks the 2.4 GHz or the 5 GHz table in WifiUtilConstants, and a frequency absent
        // from that table returns 0; anything outside 2400 to 2500 MHz, including 0, is looked up
        // in the 5 GHz table.
        int channel = 0;
        if (is2g(frequency)) {
            Map<Integer, Integer> channelMap = WifiUtilConstants.MAP_2G;
            if (channelMap.containsKey(frequency)) {
                Integer value = channelMap.get(frequency);
                return value != null ? value : channel;
            }
        } else {
            Map<Integer, Integer> channelMap = WifiUtilConstants.MAP_5G;
            if (channelMap.containsKey(frequency)) {
                Integer value = channelMap.get(frequency);
                if (value != null) {
                    channel = value;
                }
            }
        }
        return channel;
    }

    /**
     * 是否2.4G频段
     *
     * @param frequency 频率
     * @return
     */
    public boolean is2g(int frequency) {
        // Both bounds are exclusive: 2412 gives true, 2400 and 5180 give false.
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * 获取ip地址（int形式）
     *
     * @return
     */
    public int getIPAddress() {
        // 0 when no WifiInfo is available; ipIntToString reads the lowest byte of the result as
        // the first octet.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
    }

    /**
     * 获取ip地址（string形式）
     *
     * @return
     */
    public String getIPAddressString() {
        return ipIntToString(getIPAddress());
    }

    /**
     * 获取当前连接的ip地址
     *
     * @return
     */
    public String getConnectIP() {
        // Returns the same string as getIPAddressString.
        return ipIntToString(getIPAddress());
    }

    /**
     * 获取DHCP服务器地址
     *
     * @return
     */
    @Nullable
    public String getServerAddress() {
        // null when DhcpInfo is unavailable; otherwise formatted by ipIntToString like the other
        // addresses.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo == null ? null : ipIntToString(dhcpInfo.serverAddress);
    }

    /**
     * 获取DHCPInfo的ip地址
     *
     * @return
     */
    @Nullable
    public String getLocalIpAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo == null ? null : ipIntToString(dhcpInfo.ipAddress);
    }

    /**
     * 获取网关ip（int形式）
     *
     * @return
     */
    public int getGateWay() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo == null ? 0 : dhcpInfo.gateway;
    }

    /**
     * 获取网关ip（string形式）
     *
     * @return
     */
    public String getGateWayString() {
        return ipIntToString(getGateWay());
    }

    /**
     * 获取DNS
     *
     * @return
     */
    public String getDns() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Returns an empty string when DhcpInfo is missing, unlike getServerAddress and
        // getLocalIpAddress, which return null.
        return dhcpInfo == null ? "" : ipIntToString(dhcpInfo.dns1);
    }

    /**
     * 获取网络掩码（int形式）
     *
     * @return
     */
    public int getNetWorkMask() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int mask = dhcpInfo == null ? 0 : dhcpInfo.netmask;
        // A missing DhcpInfo or a zero netmask falls back to 0x00ffffff, which ipIntToString
        // renders as 255.255.255.0.
        if (mask == 0) {
            mask = 0x00ffffff;
        }
        return mask;
    }

    /**
     * 获取网络掩码（string形式）
     *
     * @return
     */
    public String getNetWorkMaskString() {
        return ipIntToString(getNetWorkMask());
    }

    /**
     * 获取连接速度
     *
     * @return
     */
    public int getLinkSpeed() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? 0 : wifiInfo.getLinkSpeed();
    }

    /**
     * 获取当前连接wifi的频率
     *
     * @return
     */
    public int getFrequency() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? 0 : wifiInfo.getFrequency();
    }

    /**
     * 获取当前连接wifi的信号强度
     *
     * @return
     */
    public int getRssi() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The RSSI is in dBm; 0 doubles as the value when no WifiInfo exists.
        return wifiInfo == null ? 0 : wifiInfo.getRssi();
    }

    /**
     * 当前连接connected Wi-Fi id
     *
     * @return
     */
    public String getCurrentSSID() {
        Logger.debug(TAG, "GetConnectedSSID");

        // The range check admits only API level 27, where the SSID comes from the active network's
        // extra info; other levels read WifiInfo.getSSID. Both paths strip surrounding quotes and
        // return "unknown id" when nothing is known, which isConnectedWifi simply sees as a
        // non-matching SSID.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { // SDK_INT >= 27 && SDK_INT < 28
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getExtraInfo() == null) {
                    return "unknown id";
                } else {
                    return removeDoubleQuotes(networkInfo.getExtraInfo());
                }
            } else {
                return "unknown id";
            }
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "unknown id";
            }

            return removeDoubleQuotes(wifiInfo.getSSID());
        }
    }

    /**
     * 当前连接wifi的id
     *
     * @return
     */
    public int getNetworkId() {
        // 0 when no WifiInfo exists; enableNetwork treats only IDs above 0 as a current network to
        // disable.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? 0 : wifiInfo.getNetworkId();
    }

    /**
     * 当前连接wifi的基站mac
     *
     * @return
     */
    @Nullable
    public String getBSSID() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getBSSID();
    }

    /**
     * 获取MAC地址
     *
     * @return 如果获取失败，则返回"02:00:00:00:00:00"
     */
    public String getMacAddress() {
        // This default is returned when no interfaces are listed, when wlan0 has no hardware
        // address, or when any exception is thrown.
        String mac = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (null == en) {
                return mac;
            }
            while (en.hasMoreElements()) {
                // Collections.list drains the enumeration, so the outer while runs only once.
                for (NetworkInterface nif : Collections.list(en)) {
                    // actually, there should be just one
                    if ("wlan0".equalsIgnoreCase(nif.getName())) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "02:00:00:00:00:00";
                        }
                        StringBuilder strBuilder = new StringBuilder();
                        for (int index = 0; index < macBytes.length; index++) {
                            // Each byte becomes two uppercase hex digits and a colon, negative
                            // bytes included since %X treats a Byte as unsigned; bytes 0x0A and
                            // 0xFF give "0A:FF:" before the trailing colon is deleted.
                            strBuilder.append(String.format("%02X:", macBytes[index]));
                        }
                        if (strBuilder.length() > 0) {
                            strBuilder.deleteCharAt(strBuilder.length() - 1);
                        }
                        mac = strBuilder.toString();

                    }
                }
            }
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Below Q it asks for Wi-Fi only on the first pass, then polls once a second for at most 10
     * passes, about 10 seconds, blocking the worker thread. From Q on it never tries to switch
     * Wi-Fi on and only reports whether it is enabled.
     */
    private boolean enableWifi() {
        Logger.debug(TAG, "enableWifi");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // below Q enable affected
            int retry = 10;
            while (!this.wifiManager.isWifiEnabled() && retry > 0) {
                Logger.debug(TAG, "retry : " + retry);
                if (retry == 10) {
                    this.wifiManager.setWifiEnabled(true);
                }
                --retry;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug(TAG, "Wifi enabled? " + this.wifiManager.isWifiEnabled());
        return this.wifiManager.isWifiEnabled();
    }

    /**
     * Scans within a 10-second budget. Each round starts a scan, waits on scanLock until
     * ScanResultReceiver signals or the remaining time passes, then filters whatever results
     * WifiManager holds. It stops at the first round with a match; otherwise the next wait
     * shrinks, for example to about 7000 ms after a first round that ended at 3 s. Matches are
     * sorted once at the end.
     */
    private List<TPWifiScanResult> performScan(IWiFiMatcher matcher, Comparator<TPWifiScanResult>
            wifiComparator, boolean canRepeat) {
        Logger.debug(TAG, "Scan begin...");
        List<TPWifiScanResult> result = new ArrayList<>();
        // A null matcher returns an empty list before any receiver is registered.
        if (matcher == null) {
            Logger.warn(TAG, "WifiMatcher is null!");
            return result;
        }
        if (!enableWifi()) {
            Logger.warn(TAG, "EnableWifi failed!");
            return result;
        }

        // Registered before the loop and unregistered after it, so the receiver exists only while
        // this scan runs.
        ScanResultReceiver scanResultsReceiver = new ScanResultReceiver();
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanResultsReceiver, intentFilter);

        long beginTime = System.currentTimeMillis();
        long delayTime = 10000;
            do {
                // A refused startScan is only logged; the wait still runs and the results
                // WifiManager already holds are filtered.
                if (this.wifiManager.startScan()) {
                    Logger.debug(TAG, "start scan successfully");
                } else {
                    Logger.debug(TAG, "start scan failed");
                }

                // wait for get scan result
                synchronized (this.scanLock) {
                    try {
                        this.scanLock.wait(delayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                List<ScanResult> gather = this.wifiManager.getScanResults();
                if (gather.isEmpty()) {
                    Logger.debug(TAG, "scanResult is empty");
                }
                // Fresh maps each round, so duplicate tracking covers only the current batch of
                // results.
                Map<String, ScanResult> results = new HashMap<>(gather.size());
                Map<String, ScanResult> bssis = new HashMap<>(gather.size());
                filterScanResults(result, gather, results, bssis, matcher, canRepeat);
                if (!result.isEmpty()) {
                    break;
                }
                // Remaining budget measured from the first round; once it reaches 0 or less the
                // loop ends with whatever result holds, which is then empty.
                delayTime = 10000 - (System.currentTimeMillis() - beginTime);
            } while (delayTime > 0);

        context.unregisterReceiver(scanResultsReceiver);
        Collections.sort(result, wifiComparator);
        return result;
    }

    /**
     * Converts each raw ScanResult into a TPWifiScanResult, records its SSID and BSSID, and adds
     * it to wifis only if the matcher accepts it; a BSSID seen twice is only logged.
     */
    private void filterScanResults(List<TPWifiScanResult> wifis,
                                   List<ScanResult> scanResults,
                                   Map<String, ScanResult> foundSSIDs,
                                   Map<String, ScanResult> foundBSSIDs,
                                   IWiFiMatcher wifiMatcher,
                                   boolean canRepeat) {
        for (ScanResult r : scanResults) {
            if (foundBSSIDs.containsKey(r.BSSID)) {
                ScanResult old = foundBSSIDs.get(r.BSSID);
                if (old != null) {
                    Logger.warn(TAG, "ScanResult'BSSID conflict ! " +
                            "Already has BSSID: " + old.BSSID + "#SSID: " + old.SSID + "#New found SSID: " + r.SSID);
                }
            }
            // Without canRepeat the first entry per SSID wins, and a later one only copies its
            // frequency onto the kept entry: "Home" at 2412 and then at 5180 yields one entry with
            // frequency 5180. If the first entry failed the matcher, later ones with that SSID are
            // skipped as well.
            if (!canRepeat) {
                if (foundSSIDs.containsKey(r.SSID)) {
                    Logger.warn(TAG, "ScanResult'SSID conflict ! Already has SSID: " + r.SSID);
                    for (TPWifiScanResult wifi : wifis) {
                        if (TextUtils.equals(wifi.getSsid(), r.SSID)) {
                            wifi.setFrequency(r.frequency);
                            break;
                        }
                    }
                    continue;
                }
            }
            foundSSIDs.put(r.SSID, r);
            foundBSSIDs.put(r.BSSID, r);
            // The third argument is the 0 to 4 level from calculateSignalLevel; the raw dBm value
            // is stored separately with setRawRssi.
            TPWifiScanResult wifi = new TPWifiScanResult(
                    r.SSID,
                    r.BSSID,
                    calculateSignalLevel(r.level),
                    getAuthType(r),
                    getEncryptionType(r));
            wifi.setRawRssi(r.level);
            wifi.setFrequency(r.frequency);
            if (wifiMatcher != null && wifiMatcher.match(wifi)) {
                wifis.add(wifi);
            } else {
                Logger.warn(TAG, "Match fail! Invalid wifi : " + wifi);
            }
        }
    }

    /**
     * Works on upper-cased capabilities. "CCMP+TKIP" is tested first because any such string also
     * contains "CCMP" and "TKIP": "[WPA2-PSK-CCMP+TKIP][ESS]" gives ENCRYPT_CCMP_TKIP, and "[ESS]"
     * gives ENCRYPT_NONE.
     */
    private int getEncryptionType(ScanResult r) {
        String caps = r.capabilities.toUpperCase(Locale.US);
        if (caps.contains("CCMP+TKIP")) {
            return ENCRYPT_CCMP_TKIP;
        } else if (caps.contains("CCMP")) {
            return ENCRYPT_CCMP;
        } else if (caps.contains("TKIP")) {
            return ENCRYPT_TKIP;
        } else {
            return ENCRYPT_NONE;
        }
    }

    /**
     * Mixed-mode capabilities such as "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" contain both markers and
     * give AUTH_WPA_WPA2_PSK; "WPA2-PSK" does not contain "WPA-PSK" as a substring, so the two
     * tests do not overlap. PSK markers are checked before WEP and EAP, and EAP maps to
     * AUTH_UNKNOWN.
     */
    private int getAuthType(ScanResult r) {
        String caps = r.capabilities.toUpperCase(Locale.US);
        if (caps.contains("WPA2-PSK") && caps.contains("WPA-PSK")) {
            return AUTH_WPA_WPA2_PSK;
        } else if (caps.contains("WPA2-PSK")) {
            return AUTH_WPA2_PSK;
        } else if (caps.contains("WPA-PSK")) {
            return AUTH_WPA_PSK;
        } else if (caps.contains("WEP")) {
            return AUTH_WEP;
        } else if (caps.contains("EAP")) {
            return AUTH_UNKNOWN;
        } else {
            return AUTH_NONE;
        }
    }

    /**
     * Buckets a dBm value into 5 levels, 0 to 4, through WifiManager.
     */
    public static int calculateSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /**
     * Reads saved key management bits. Any WPA_PSK config reports AUTH_WPA_PSK, since the bits do
     * not separate WPA from WPA2. EAP or 802.1X give AUTH_UNKNOWN, a non-null first WEP key gives
     * AUTH_WEP, and anything else gives AUTH_NONE. Q and later always yield AUTH_NONE.
     */
    private int getAuthTypeFromConfig(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return AUTH_WPA_PSK;
            } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return AUTH_UNKNOWN;
            } else if (config.wepKeys[0] != null) {
                return AUTH_WEP;
            } else {
                return AUTH_NONE;
            }
        } else {
            Logger.debug(TAG, "getAuth error:SDK >= Q should not be used");
            return AUTH_NONE;
        }
    }

    /**
     * Does nothing when no request is pending. Otherwise it unregisters the callback, hands null
     * to TPNetworkUtils.bindNetwork and clears the field, so a second call is a no-op.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void unregisterNetworkAboveAndroidQ() {
        ConnectivityManager.NetworkCallback callback = this.networkCallback;
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            TPNetworkUtils.bindNetwork(connectivityManager, null);
            this.networkCallback = null;
        }
    }

    /**
     * Reports through subscribers instead of a return value. It sends WIFI_EC_OK at once if
     * already on the SSID, and WIFI_EC_GENERAL at once if Wi-Fi is off or the SSID is empty;
     * otherwise the network callback reports later. Any earlier request is dropped first, so at
     * most one callback is registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void connectAboveAndroidQ(TPWifiScanResult wifi, int req) {
        if (wifiManager.isWifiEnabled()) {
            if (!TextUtils.isEmpty(wifi.getSsid())) {
                if (isConnectedWifi(wifi.getSsid())) {
                    Logger.debug(TAG, wifi.getSsid() + " is the connected wifi");
                    notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_OK, null);
                } else {
                    unregisterNetworkAboveAndroidQ();

                    // A non-empty password is always used as a WPA2 passphrase, and an empty one
                    // requests an open network, whatever auth the target reports.
                    if (!TextUtils.isEmpty(wifi.getPassword())) {
                        networkSpecifier = new WifiNetworkSpecifier.Builder()
                                .setSsid(wifi.getSsid())
                                .setWpa2Passphrase(wifi.getPassword())
                                .build();
                    } else {
                        networkSpecifier = new WifiNetworkSpecifier.Builder()
                                .setSsid(wifi.getSsid())
                                .build();
                    }

                    // Removing the INTERNET capability lets the request match an access point that
                    // offers no internet access.
                    NetworkRequest networkRequest = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(networkSpecifier)
                            .build();
                    networkCallback = new ConnectivityManager.NetworkCallback() {

                        // Verification is delayed one second and moved to the worker thread, which
                        // gives WifiInfo time to report the new SSID before isConnectedWifi checks
                        // it.
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            super.onAvailable(network);
                            // Attempt connect delay
                            wifiHandler.postDelayed(() -> verifyAndBindNetwork(wifi, network, req), 1000L);
                        }

                        // Losing the network drops the request and the binding but sends no event.
                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                            unregisterNetworkAboveAndroidQ();
                            Logger.debug(TAG, "onLost");
                        }

                        // Called when the system gives up on the request; subscribers get
                        // WIFI_EC_GENERAL for this req.
                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            Logger.debug(TAG, "onUnavailable");
                            notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_GENERAL, null);
                        }

                        // Binds the process to the network only when WifiInfo confirms the
                        // requested SSID; otherwise it reports failure and leaves the request
                        // registered.
                        private void verifyAndBindNetwork(TPWifiScanResult wifi, Network network, int req) {
                            if (isConnectedWifi(wifi.getSsid())) {
                                Logger.debug(TAG, "onAvailable success");
                                // specify that we want to use this network for all its traffic
                                TPNetworkUtils.bindNetwork(connectivityManager, network);
                                notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_OK, null);
                            } else {
                                Logger.debug(TAG, "onAvailable fail");
                                notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_GENERAL, null);
                            }
                        }

                    };

                    // 启动网络请求
                    connectivityManager.requestNetwork(networkRequest, networkCallback, new Handler(Looper.getMainLooper()));

                }
            } else {
                Logger.warn(TAG, "SSID is empty!");
                notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_GENERAL, null);
            }
        } else {
            Logger.warn(TAG, "wifi is not enable!");
            notifySubscribers(WIFI_MSG_CONNECT, req, WIFI_EC_GENERAL, null);
        }
    }

    /**
     * Blocking connect run on the worker below Q that returns a WIFI_EC code. It rejects an empty
     * SSID, succeeds at once if already connected, and rejects a secured target that no password
     * or saved key can serve. It then finds or adds a network ID and keeps enabling it within 30
     * seconds.
     */
    private int connectBelowQ(TPWifiScanResult wifi, boolean canRepeat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Logger.debug(TAG, "connect wifi error:should use doConnectAboveAndroidQ");
            return WIFI_EC_GENERAL;
        }
        Logger.debug(TAG, "connect wifi : " + wifi);
        if (TextUtils.isEmpty(wifi.getSsid())) {
            Logger.warn(TAG, "SSID is empty!");
            return WIFI_EC_GENERAL;
        }

        if (isConnectedWifi(wifi.getSsid())) {
            Logger.debug(TAG, wifi.getSsid() + " is the connected wifi");
            return WIFI_EC_OK;
        }

        WifiConfiguration wifiConfiguration = findConfiguredNetwork(wifi.getSsid());
        // The saved config is absent or open (key management bit 0 is NONE), the target needs
        // auth, and no password came with it, so nothing can supply a key and WIFI_EC_AUTH returns
        // before any configuration is touched. A target with a saved WPA config and no password
        // passes and reuses the saved key.
        boolean authErrorForNoPasswordWifi = (wifiConfiguration == null ||
                wifiConfiguration.allowedKeyManagement.get(0) /*NONE*/) &&
                wifi.getAuth() != 0 && TextUtils.isEmpty(wifi.getPassword());
        if (authErrorForNoPasswordWifi) {
            Logger.debug(TAG, "Auth Error For WifiConfiguration Configured With NoPassword And Wifi Needs Auth");
            return WIFI_EC_AUTH;
        }

        int netId = getOrAddNetworkId(wifi, canRepeat);
        if (netId != -1) {
            long startTime = System.currentTimeMillis();
            long timeoutMillis = 30000; // 最多等待连接30s
            long delta = timeoutMillis - (System.currentTimeMillis() - startTime);
            // Each round enables the network, waits on connectLock for the remaining time, then
            // polls isConnectedWifi every 100 ms for up to 5 s. A failed round passes on what is
            // left: a wake-up at 4 s plus a full 5 s poll leaves about 21000 ms. A false from
            // enableNetwork starts the next round at once.
            for (; delta > 0;
                 delta = timeoutMillis - (System.currentTimeMillis() - startTime)) {
                if (enableNetwork(netId)) {
                    EnableWifiReceiver enableWifiReceiver = new EnableWifiReceiver(wifi.getSsid());
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    // Registered fresh each round and unregistered right after the wait, still
                    // under connectLock.
                    context.registerReceiver(enableWifiReceiver, intentFilter);
                    synchronized (connectLock) {
                        try {
                            connectLock.wait(delta);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        context.unregisterReceiver(enableWifiReceiver);
                        // Cleared before returning so the next connect does not start with a stale
                        // authentication error.
                        if (authError) {
                            authError = false;
                            return WIFI_EC_AUTH;
                        }
                    }
                    // EnableWifiReceiver also wakes the wait when another SSID is current, so a
                    // wake-up alone is not taken as success; the link is confirmed by polling.
                    long stateChangeStartTime = System.currentTimeMillis();
                    long deltaTime = System.currentTimeMillis() - stateChangeStartTime;
                    long stateChangeTimeoutMills = 5000;
                    while (deltaTime < stateChangeTimeoutMills)
                    {
                        if (isConnectedWifi(wifi.getSsid()))
                        {
                            return WIFI_EC_OK;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        deltaTime = System.currentTimeMillis() - stateChangeStartTime;
                    }
                }
            }
            // Reached when the 30 seconds ran out without the SSID being confirmed.
            return WIFI_EC_TIMEOUT;
        } else {
            Logger.error(TAG, "netId is -1.Can't enableNetwork");
            return WIFI_EC_GENERAL;
        }
    }

    /**
     * Below Q it disables the current network when its ID is above 0 and disconnects if Wi-Fi is
     * connected. It then enables netId with other networks disabled and asks to reconnect even if
     * enabling failed. The enable result is returned; Q and later return false.
     */
    private boolean enableNetwork(int netId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Logger.debug(TAG, "EnableNetwork netId=" + netId);
            int curNetId = getNetworkId();
            if (curNetId > 0) {
                Logger.debug(TAG, "disable current netId : " + curNetId);
                wifiManager.disableNetwork(getNetworkId());
                if (isWifiConnected()) {
                    wifiManager.disconnect();
                }
            }
            boolean enableResult = wifiManager.enableNetwork(netId, true);
            Logger.debug(TAG, "enableResult : " + enableResult);
            if (!enableResult) {
                Logger.warn(TAG, "Unknown error while calling WiFiManager.enableNetwork");
            }
            wifiManager.reconnect();
            return enableResult;
        }

        Logger.debug(TAG, "enableNetwork error:SDK >= Q should not be used");
        return false;
    }

    /**
     * Saved SSIDs are stored in quotes, so the plain SSID is wrapped before comparing and the
     * first match wins; missing location permissions, Q or later, an empty list or no match give
     * null.
     */
    @Nullable
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            if (!PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    !PermissionsUtils.checkHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return null;
            }
            List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
            if (configurationList != null && configurationList.size() > 0) {
                for (WifiConfiguration configuration : configurationList) {
                    if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                        return configuration;
                    }
                }
            }
        } else {
            Logger.debug(TAG, "getWifiConfiguration error:SDK >= Q should not be used");
        }

        return null;
    }

    /**
     * Returns a saved network ID or the one from addNetwork, which reports -1 on failure. Without
     * canRepeat an existing config is reused as is. With canRepeat it is reused when the target is
     * secured but has no password, or when both target and config are open; otherwise it is
     * removed and replaced. For example, a saved WPA config maps to AUTH_WPA_PSK, so an open
     * target removes it and re-adds it as open.
     */
    private int getOrAddNetworkId(TPWifiScanResult wifi, boolean canRepeat) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Logger.warn(TAG, "getNetworkId : " + wifi.getSsid());
            if (TextUtils.isEmpty(wifi.getSsid())) {
                Logger.warn(TAG, "SSID is empty!");
                return -1;
            }

            WifiConfiguration old = findConfiguredNetwork(wifi.getSsid());
            if (old != null) {
                if (canRepeat) {
                    if (wifi.getAuth() != AUTH_NONE && TextUtils.isEmpty(wifi.getPassword())) {
                        Logger.debug(TAG, "Use old WifiConfiguration!");
                        return old.networkId;
                    }
                    if (wifi.getAuth() == AUTH_NONE && getAuthTypeFromConfig(old) == AUTH_NONE) {
                        Logger.debug(TAG, "Use old WifiConfiguration!");
                        return old.networkId;
                    }

                    removeWifiConfiguration(old); // 清除旧的配置
                } else {
                    Logger.debug(TAG, "Use old WifiConfiguration!");
                    return old.networkId;
                }
            }

            WifiConfiguration newConfig = createWifiConfiguration(wifi);
            if (newConfig != null) {
                return wifiManager.addNetwork(newConfig);
            } else {
                Logger.warn(TAG, "Configuration is null");
                return -1;
            }
        } else {
            Logger.debug(TAG, "getNetworkId error:SDK >= Q should not be used");
            return -1;
        }
    }

    /**
     * Builds a config from the target's auth kind and password, with the SSID quoted. Open
     * networks need no password. WEP and all three WPA kinds return null without one, and
     * AUTH_UNKNOWN or any other value returns null. WEP and WPA configs set hiddenSSID.
     */
    @Nullable
    private WifiConfiguration createWifiConfiguration(TPWifiScanResult wifi) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Logger.warn(TAG, "CreateWifiConfiguration : " + wifi.getSsid());
            if (TextUtils.isEmpty(wifi.getSsid())) {
                Logger.warn(TAG, "SSID is empty!");
                return null;
            }

            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + wifi.getSsid() + "\"";


            if (wifi.getAuth() == AUTH_NONE) {
                config.wepKeys[0] = null;
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (wifi.getAuth() == AUTH_WEP) {
                // WEP
                if (TextUtils.isEmpty(wifi.getPassword())) {
                    Logger.warn(TAG, "Password is empty!");
                    return null;
                }
                Logger.info(TAG, "----WEP CONFIG");
                config.hiddenSSID = true;
                String wepKey = wifi.getPassword();
                // 十六进制密钥直接使用，否则作为ASCII密钥加引号
                if (wepKey.matches("[\\dA-Fa-f]{10}|[\\dA-Fa-f]{26}|[\\dA-Fa-f]{58}")) {
                    config.wepKeys[0] = wepKey;
                } else {
                    config.wepKeys[0] = "\"" + wepKey + "\"";
                }
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (wifi.getAuth() == AUTH_WPA_PSK || // WPA/WAP2
                    wifi.getAuth() == AUTH_WPA2_PSK ||
                    wifi.getAuth() == AUTH_WPA_WPA2_PSK)
            {
                if (TextUtils.isEmpty(wifi.getPassword())) {
                    Logger.warn(TAG, "Password is empty!");
                    return null;
                }
                // The WPA passphrase is always quoted here, whereas createConfigurationWithKey
                // passes a 64-digit hex key through raw.
                config.preSharedKey = "\"" + wifi.getPassword() + "\"";
                config.hiddenSSID = true;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            } else {
                Logger.warn(TAG, "Unsupport auth : " + wifi.getAuth());
                return null;
            }

            return config;
        } else {
            Logger.debug(TAG, "CreateWifiConfiguration error:SDK >= Q should not be used");
            return null;
        }
    }

    /**
     * A null config or one with networkId -1 is skipped, and a failed removeNetwork is only
     * logged.
     */
    private void removeWifiConfiguration(WifiConfiguration config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            if (config == null || config.networkId == -1) {
                Logger.debug(TAG, "No such wifi configuration");
                return;
            }
            if (wifiManager.removeNetwork(config.networkId)) {
                Logger.debug(TAG, "removeWifiConfiguration success!");
            } else {
                Logger.warn(TAG, "removeWifiConfiguration fail!");
            }
        } else {
            Logger.debug(TAG, "removeWifiConfiguration error:SDK >= Q should not be used");
        }
    }

    /**
     * 更新wifi信息（用于平台配网）
     *
     * @param ssid 待更新的wifi
     * @param pwd  密码
     */
    public void updateWifiConfiguration(String ssid, String pwd) {
        // Replaces any saved entry for ssid with a new one: an empty pwd gives an open config,
        // otherwise WPA-PSK. It only stores the network and does not connect, and an addNetwork
        // failure is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            WifiConfiguration oldConf = findConfiguredNetwork(ssid);
            removeWifiConfiguration(oldConf);

            WifiConfiguration newConfig = createConfigurationWithKey(ssid, pwd);
            if (newConfig != null) {
                if (wifiManager.addNetwork(newConfig) == -1) {
                    Logger.debug(TAG, "add error");
                }
            }
        } else {
            Logger.debug(TAG, "updateWifiConfiguration error:SDK >= Q should not be used");
        }
    }

    /**
     * 通过配置文件创建wifi
     *
     * @param ssid    ssid
     * @param psw     密码
     */
    @Nullable
    private WifiConfiguration createConfigurationWithKey(String ssid, String psw) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.hiddenSSID = true;
            if (TextUtils.isEmpty(psw)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // 64位十六进制密钥直接使用，否则作为口令加引号
                if (psw.matches("[\\dA-Fa-f]{64}")) {
                    config.preSharedKey = psw;
                } else {
                    config.preSharedKey = "\"" + psw + "\"";
                }
            }
            return config;
        } else {
            Logger.debug(TAG, "createWifiInfo error:SDK >= Q should not be used");
            return null;
        }
    }

    /**
     * Builds the event on the calling thread and delivers it on the main thread to the subscribers
     * registered when the Runnable runs; payload is null except for scan results.
     */
    private void notifySubscribers(int msgID, int reqID, int errorCode, ArrayList<TPWifiScanResult> payload) {
        final WifiEvent event = new WifiEvent(msgID, reqID, errorCode, payload);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WifiEventSubscriber subscriber : subscribers) {
                    subscriber.onEventMainThread(event);
                }
            }
        });

    }

    public static String ipIntToString(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
                + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    /**
     * Strips one pair of quotes only when the length is at least 2 and both ends are quotes:
     * "\"Home\"" becomes "Home", while "\"" and "Home" come back unchanged. A null argument throws
     * NullPointerException.
     */
    public static String removeDoubleQuotes(String string) {
        int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }
        return string;
    }

    /**
     * Called on the main thread for every scan result, every connect result and every below-Q
     * link-state change; msgID tells which kind arrived.
     */
    public interface WifiEventSubscriber {
        /**
         * 事件回调
         *
         * @param event
         */
        void onEventMainThread(WifiEvent event);
    }

    /**
     * param1 holds a WIFI_EC code for scan and connect events and a STATE code for state-change
     * events; payload is set only for scans.
     */
    public static class WifiEvent {
        public int msgID;
        public int reqID;
        public int param1;
        public ArrayList<TPWifiScanResult> payload;

        public WifiEvent(int msgID, int reqID) {
            this.msgID = msgID;
            this.reqID = reqID;
        }

        public WifiEvent(int msgID, int reqID, int errCode, ArrayList<TPWifiScanResult> result) {
            this.msgID = msgID;
            this.reqID = reqID;
            this.param1 = errCode;
            this.payload = result;
        }

        @NotNull
        @Override
        public String toString() {
            // Formats with the default locale, so digits follow the device's language settings.
            return this.getClass().getSimpleName() + String.format(Locale.getDefault(),
                    "( msgID = %d , errorCode = %d )", msgID, param1);
        }
    }

    public interface IWiFiMatcher {
        boolean match(TPWifiScanResult wifi);
    }

    /**
     * Accepts a result whose SSID starts with any listed prefix, provided the result is non-null,
     * has a non-empty SSID and an auth other than AUTH_UNKNOWN. A null array becomes one empty
     * prefix, which every non-empty SSID starts with, while an empty array matches nothing. For
     * example {"Cam_"} accepts "Cam_01" but not "MyCam_01".
     */
    public static class DefaultWifiMatcher implements IWiFiMatcher {
        private String[] ssids;

        public DefaultWifiMatcher(String[] ssids) {
            super();
            this.ssids = ssids;
            if (ssids == null) {
                this.ssids = new String[]{""}; // 空字符串将匹配所有的SSID
            }
        }

        @Override
        public boolean match(TPWifiScanResult wifi) {
            boolean matched = false;

            for (String ssid : ssids) {
                if (wifi != null
                        && !TextUtils.isEmpty(wifi.getSsid())
                        && wifi.getAuth() != AUTH_UNKNOWN
                        && wifi.getSsid().startsWith(ssid)) {
                    matched = true;
                    break;
                }
            }

            return matched;
        }
    }

    /**
     * Orders by getRssi, larger first, and breaks ties by natural String order of SSID, so with
     * equal values "A" precedes "B".
     */
    public static class DefaultWifiSortComparetor
            implements Comparator<TPWifiScanResult>, Serializable
    {
        @Override
        public int compare(TPWifiScanResult lhs, TPWifiScanResult rhs) {
            // 信号强度大的排在前面，如果相同，按照SSID字符串比较
            int result = (lhs.getRssi() > rhs.getRssi() ? -1
                    : (lhs.getRssi() < rhs.getRssi() ? 1 : 0));
            if (result == 0) {
                result = lhs.getSsid().compareTo(rhs.getSsid());
            }
            return result;
        }
    }

    /**
     * For WIFI_MSG_SCAN, arg1 is the matcher, arg2 the comparator and arg3 the canRepeat Boolean.
     * For WIFI_MSG_CONNECT, arg1 is the TPWifiScanResult, arg2 the Boolean flag, and arg3 is
     * unused.
     */
    public static final class WifiRequestMessage {
        private int msgType;
        private int reqId;
        private Object arg1;
        private Object arg2;
        private Object arg3;

        public WifiRequestMessage(int msgType, int reqId) {
            this.msgType = msgType;
            this.reqId = reqId;
        }

        public WifiRequestMessage(int msgType, int reqId, Object arg1, Object arg2, Object arg3) {
            this.msgType = msgType;
            this.reqId = reqId;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.arg3 = arg3;
        }
    }

    /**
     * Runs on the HandlerThread, so each request finishes before the next starts; a queued scan
     * waits behind a connect that may block for tens of seconds.
     */
    public final class WifiHandler extends android.os.Handler
    {
        public WifiHandler(Looper looper) {
            super(looper);
        }

        private boolean sendImmediately(WifiRequestMessage m){ return postRequest(m, 0); }

        /**
         * Wraps the request in a pooled Message; sendMessageDelayed returns false once the looper
         * is quitting.
         */
        private boolean postRequest(WifiRequestMessage m, long delayMillis){
            Message message = obtainMessage();
            message.obj = m;
            return sendMessageDelayed(message, delayMillis);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WifiRequestMessage m = (WifiRequestMessage) msg.obj;
            // Message types other than scan and connect are ignored.
            switch (m.msgType)
            {
                case WIFI_MSG_SCAN:
                    handleScanRequest(m);
                    break;
                case WIFI_MSG_CONNECT:
                    handleConnectRequest(m);
                    break;
            }
        }

        private void handleConnectRequest(WifiRequestMessage m)
        {
            TPWifiScanResult wifi = (TPWifiScanResult) m.arg1;
            // connect always stores a Boolean in arg2, which this unboxes.
            boolean wpa = (Boolean) m.arg2;

            // From Q on the result comes later from the network callback; below Q the blocking
            // call's code is sent right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                connectAboveAndroidQ(wifi, m.reqId);
            }
            else
            {
                int errCode = connectBelowQ(wifi, wpa);
                notifySubscribers(WIFI_MSG_CONNECT, m.reqId, errCode, null);
            }
        }

        private void handleScanRequest(WifiRequestMessage m)
        {
            // Null matcher or comparator fall back to defaults, and a missing canRepeat counts as
            // false.
            IWiFiMatcher wifiMather = m.arg1 == null ?
                    new DefaultWifiMatcher(new String[]{""}) :
                    (IWiFiMatcher) m.arg1;
            Comparator comparator = m.arg2 == null ?
                    new DefaultWifiSortComparetor() :
                    (Comparator) m.arg2;
            boolean canRepeat = m.arg3 != null && (Boolean) m.arg3;
            ArrayList<TPWifiScanResult> result = new ArrayList<>(performScan(wifiMather, comparator, canRepeat));
            // An empty list counts as failure, whether the scan timed out or nothing matched.
            int errCode = result.isEmpty() ? WIFI_EC_GENERAL : WIFI_EC_OK;
            notifySubscribers(WIFI_MSG_SCAN, m.reqId, errCode, result);
        }
    }

    /**
     * Exists only while performScan runs; a results broadcast wakes the waiting worker so the
     * round need not wait out its timeout.
     */
    public final class ScanResultReceiver extends BroadcastReceiver {
        private ScanResultReceiver() {
        }

        @Override
        public void onReceive(Context c, Intent i) {
            Logger.debug(TAG, "ScanResultReceiver onReceive thread id = " + Thread.currentThread().getId());
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(
                        i.getAction())) {
                synchronized (scanLock) {
                    scanLock.notifyAll();
                }
            }
        }
    }

    /**
     * Created per connect round with the target SSID. It wakes connectBelowQ on a Wi-Fi CONNECTED
     * state, on a supplicant change while the current SSID differs from the target, or on an
     * authentication error for the target. Error-free supplicant changes on the target SSID do not
     * wake it.
     */
    public final class EnableWifiReceiver extends BroadcastReceiver {

        private final String ssid;

        public EnableWifiReceiver(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public void onReceive(Context c, Intent i) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                return;
            String action = i.getAction();
            Logger.debug(TAG, "EnableWifiReceiver.onReceive " + action);
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = i
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    int type = networkInfo.getType();
                    NetworkInfo.State state = networkInfo.getState();
                    if (ConnectivityManager.TYPE_WIFI == type) {
                        if (NetworkInfo.State.CONNECTED == state) {
                            synchronized (connectLock) {
                                connectLock.notifyAll();
                            }
                        }
                    }
                }
            }
            else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                SupplicantState supplicantState =
                        i.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                String ssid = getCurrentSSID();
                Logger.debug(TAG, "SUPPLICANT state:" + supplicantState
                        + " connect wifi: " + getCurrentSSID());
                // A different SSID, or "unknown id", still ends the wait; connectBelowQ then
                // decides by polling isConnectedWifi.
                if (!this.ssid.equals(ssid))
                {
                    Logger.debug(TAG, "current SSID is not the connected id");
                    synchronized (connectLock)
                    {
                        connectLock.notifyAll();
                    }
                    return;
                }

                if (!i.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR))
                {
                    Logger.debug(TAG, "SUPPLICANT has no error");
                    return;
                }

                int supplicantError = i.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                Logger.debug(TAG, "EXTRA_SUPPLICANT_ERROR = " + supplicantError);

                /*
                 * see WifiManager.java The reasons why the supplicant state change failed. Only
                 * the ERROR_AUTHENTICATING status is handled here.
                 */
                if (supplicantError == WifiManager.ERROR_AUTHENTICATING) {
                    Logger.debug(TAG, "mSsid = " + this.ssid);
                    Logger.debug(TAG, "WifiInfo's ssid = " + ssid);
                    synchronized (connectLock) {
                        // The flag is set in the same synchronized block as notifyAll, so
                        // connectBelowQ sees it as soon as its wait returns.
                        authError = true;
                        connectLock.notifyAll();
                    }
                }
            }
        }

    }

    /**
     * Lives as long as the instance. Below Q it turns Wi-Fi CONNECTED and DISCONNECTED states into
     * WIFI_MSG_STATE_CHANGED events with request ID 0 and ignores intermediate states and
     * non-Wi-Fi info. From Q on it does nothing.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                return;
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    return;
                }
                NetworkInfo.State state = networkInfo.getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    notifySubscribers(WIFI_MSG_STATE_CHANGED, WIFI_STATE_CHANGE_BROADCAST_ID, STATE_CONNECTED, null);
                } else if (NetworkInfo.State.DISCONNECTED == state) {
                    notifySubscribers(WIFI_MSG_STATE_CHANGED, WIFI_STATE_CHANGE_BROADCAST_ID, STATE_DISCONNECTED, null);
                }
            }
        }
    }
}
