/*
 * Compile-time constants that name the offline package and its assets folder.
 */
package app.offline

object OfflineConstants {

    // 离线包版本
    const val offlineVersion = 1

    const val assetsFolderName = "assets"

    const val offlinePackageName = "offlinepackage"
}
