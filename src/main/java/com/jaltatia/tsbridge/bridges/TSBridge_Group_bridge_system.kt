/*
 * Registers the "system" group of bridge routes into a map supplied by the caller, with one
 * BridgeMeta for each route. Each entry is keyed by the same path string that is passed as the
 * first argument to BridgeMeta.create. Every entry uses the group "system", points at the
 * WebNativeSystemMethodKt class obtained by reflection, names the method to call there, and passes
 * true as the last argument. The last segment of the path usually matches the method name, but
 * several differ; for example, notifyH5LifeCycle calls notifyH5Event and selectImageFromAlbum
 * calls chooseImage. Only getStatusBarHeight is registered as SYNC, and its path ends in "/sync".
 */
package com.jaltatia.tsbridge.bridges

import app.bridge.BridgeMeta
import app.router.RouteGroupLoader
import com.jaltatia.tsbridge.annotation.MethodType

/** The file facade of com/jaltatia/bridge/WebNativeSystemMethod.kt, which Kotlin source cannot name. */
private val WebNativeSystemMethodKt: Class<*> = Class.forName("com.jaltatia.bridge.WebNativeSystemMethodKt")

public class TSBridge_Group_bridge_system : RouteGroupLoader {
  // Uses put, so a key already in the map is overwritten; calling this twice leaves the same
  // entries, not duplicates.
  override fun loadInto(bridges: MutableMap<String, BridgeMeta>) {
    bridges.put("system/trackPageShow", BridgeMeta.create("system/trackPageShow", "system",
        MethodType.ASYNC, "trackPageShow", WebNativeSystemMethodKt, true))
    bridges.put("system/reloadApp", BridgeMeta.create("system/reloadApp", "system",
        MethodType.ASYNC, "reloadApp", WebNativeSystemMethodKt, true))
    bridges.put("system/handleLoginSuccessEvent", BridgeMeta.create("system/handleLoginSuccessEvent",
        "system", MethodType.ASYNC, "handleLoginSuccessEvent",
        WebNativeSystemMethodKt, true))
    bridges.put("system/handleLogoutSuccessEvent", BridgeMeta.create("system/handleLogoutSuccessEvent",
        "system", MethodType.ASYNC, "handleLogoutSuccessEvent",
        WebNativeSystemMethodKt, true))
    bridges.put("system/notifyH5LifeCycle", BridgeMeta.create("system/notifyH5LifeCycle", "system",
        MethodType.ASYNC, "notifyH5Event", WebNativeSystemMethodKt, true))
    bridges.put("system/navigateTo", BridgeMeta.create("system/navigateTo", "system",
        MethodType.ASYNC, "navigateTo", WebNativeSystemMethodKt, true))
    bridges.put("system/navigateBack", BridgeMeta.create("system/navigateBack", "system",
        MethodType.ASYNC, "navigateBack", WebNativeSystemMethodKt, true))
    bridges.put("system/finish", BridgeMeta.create("system/finish", "system",
        MethodType.ASYNC, "finish", WebNativeSystemMethodKt, true))
    bridges.put("system/showToast", BridgeMeta.create("system/showToast", "system",
        MethodType.ASYNC, "showToast", WebNativeSystemMethodKt, true))
    bridges.put("system/openLocalBrowserApplication", BridgeMeta.create("system/openLocalBrowserApplication",
        "system", MethodType.ASYNC, "openLocalBrowserApp", WebNativeSystemMethodKt,
        true))
    bridges.put("system/callPhone", BridgeMeta.create("system/callPhone", "system",
        MethodType.ASYNC, "callPhone", WebNativeSystemMethodKt, true))
    bridges.put("system/downloadFile", BridgeMeta.create("system/downloadFile", "system",
        MethodType.ASYNC, "downloadFile", WebNativeSystemMethodKt, true))
    bridges.put("system/shareToThirdParty", BridgeMeta.create("system/shareToThirdParty", "system",
        MethodType.ASYNC, "shareToThirdParty", WebNativeSystemMethodKt, true))
    // This is the one synchronous route; its key and path end in "/sync", while the method it
    // calls is plain getStatusBarHeight.
    bridges.put("system/getStatusBarHeight/sync", BridgeMeta.create("system/getStatusBarHeight/sync",
        "system", MethodType.SYNC, "getStatusBarHeight", WebNativeSystemMethodKt,
        true))
    // The path name showAlert differs from the method string showAlertDialog, as with
    // openLocalBrowserApp, chooseImage and openKeyboard.
    bridges.put("system/showAlert", BridgeMeta.create("system/showAlert", "system",
        MethodType.ASYNC, "showAlertDialog", WebNativeSystemMethodKt, true))
    bridges.put("system/selectImageFromAlbum", BridgeMeta.create("system/selectImageFromAlbum", "system",
        MethodType.ASYNC, "chooseImage", WebNativeSystemMethodKt, true))
    bridges.put("system/takePhoto", BridgeMeta.create("system/takePhoto", "system",
        MethodType.ASYNC, "takePhoto", WebNativeSystemMethodKt, true))
    bridges.put("system/invokeNativeKeyboard", BridgeMeta.create("system/invokeNativeKeyboard", "system",
        MethodType.ASYNC, "openKeyboard", WebNativeSystemMethodKt, true))
  }
}
