/*
 * Forwards client info, cloud login state, network type and log server settings to the NetworkUtil
 * native library. Every wrapper passes one native handle, created once when this object is
 * initialized. The loadLibrary block runs before that handle is created.
 */
package com.jaltatia.tplogservice

object TPLogServiceUtils {
    init {
        // This runs before the nativeHandle initializer below, because object initializers run in
        // textual order, so init() finds its native library already loaded.
        System.loadLibrary("NetworkUtil")
    }

    private external fun init(): Long

    private external fun setClientInfoNative(
        systemModel: String?,
        systemVersion: String?,
        buildNumber: String?,
        appID: String?,
        appCategory: String?,
        handle: Long
    )

    private external fun setCloudLoginNative(token: String?, handle: Long)

    private external fun setCloudLogoutNative(handle: Long)

    private external fun setNetworkTypeNative(networkType: String?, handle: Long)

    private external fun setupNative(logServer: String?, port: Int, handle: Long)

    /**
     * This is created once, when the object is first accessed. Each wrapper passes it as the last
     * argument, so all the native calls act on the same native instance.
     */
    private val nativeHandle: Long = init()

    /**
     * @param systemModel 机型
     * @param systemVersion 版本
     * @param buildNumber 内部版本号
     */
    fun setClientInfo(
        systemModel: String,
        systemVersion: String,
        buildNumber: String,
        appID: String,
        appCategory: String
    ) {
        setClientInfoNative(
            systemModel, systemVersion, buildNumber, appID, appCategory, nativeHandle
        )
    }

    fun setCloudLogin(token: String) {
        setCloudLoginNative(token, nativeHandle)
    }

    fun setCloudLogout() {
        setCloudLogoutNative(nativeHandle)
    }

    /**
     * @param networkType 网络类型
     */
    fun setNetworkType(networkType: String) {
        setNetworkTypeNative(networkType, nativeHandle)
    }

    /** 使用默认日志服务器 */
    fun useDefaultLogServer() {
        // This goes through setLogServer, so it forwards the two constants below to setupNative.
        setLogServer(defaultLogServer, defaultLogPort)
    }

    /**
     * 设置日志服务器地址及端口
     */
    fun setLogServer(logServer: String, port: Int) {
        setupNative(logServer, port, nativeHandle)
    }

    const val defaultLogServer: String = "https://logs.example"

    const val defaultLogPort: Int = 443
}
