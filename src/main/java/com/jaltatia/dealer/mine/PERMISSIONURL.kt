/*
 * Maps each permission type to a bundled asset HTML page that explains it.
 */
package com.jaltatia.dealer.mine

enum class PERMISSIONURL constructor(val url: String) {
    STORAGE("file:///android_asset/permission/storage.html"),
    MOBILE_INFO("file:///android_asset/permission/mobileInfo.html"),
    CAMERA("file:///android_asset/permission/camera.html");
}
