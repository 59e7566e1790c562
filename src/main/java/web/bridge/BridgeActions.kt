/*
 * Defines the web bridge's action and callback name strings as compile-time constants, grouped by
 * feature. Most action values share the "system/" path prefix.
 */
package web.bridge

/**
 * Each value is a const, so it is inlined where used, and changing a value needs every dependent
 * module rebuilt.
 */
internal object BridgeActions {
    /*通用部分*/
    internal const val trackPageShowAction = "system/trackPageShow"
    internal const val reloadAppAction = "system/reloadApp"

    /*登入登出*/
    internal const val handleLoginSuccessAction = "system/handleLoginSuccessEvent"
    internal const val handleLogoutSuccessAction = "system/handleLogoutSuccessEvent"

    /*Webview生命周期处理的方法*/
    internal const val notifyH5LifeCycleAction = "system/notifyH5LifeCycle"

    /*js路由*/
    internal const val navigateToAction = "system/navigateTo"
    internal const val navigateBackAction = "system/navigateBack"
    internal const val finishAction = "system/finish"

    /*打开浏览器和消息提示*/
    internal const val openLocalBrowserAction = "system/openLocalBrowserApplication"
    internal const val showToastAction = "system/showToast"

    /*拨打电话、下载文件和分享*/
    internal const val callPhoneAction =
        "system/callPhone"
    internal const val downloadFileAction = "system/downloadFile"
    internal const val shareToThirdPartyAction = "system/shareToThirdParty"

    /*底层设置*/
    internal const val getStatusBarHeightSyncAction = "system/getStatusBarHeight/sync"

    /*底层弹窗*/
    internal const val showAlertAction = "system/showAlert"
    internal const val selectImageFromAlbumAction = "system/selectImageFromAlbum"
    internal const val takePhotoAction = "system/takePhoto"

    /*底层键盘*/
    internal const val invokeNativeKeyboardAction = "system/invokeNativeKeyboard"
    /**
     * Uses a "dealers/office/" prefix instead of "system/", so a test for the "system/" prefix
     * would not match it.
     */
    internal const val savePhotoToLocalAlbumAction = "dealers/office/savePhotoToLocalAlbum"

    /*回调*/
    internal const val onActivityResultName = "onActivityResult"
    /**
     * Like onActivityResultName, these callback names are bare method names with no path prefix.
     */
    internal const val onResumeName = "onResume"
    internal const val onStopName = "onStop"
    internal const val onBackPressedName = "onBackPressed"

    /*JS调用原生*/
    internal const val getUserNameAction = "getUserName"
}
