/*
 * Defines the asset folder name and two page paths as constants.
 */
package com.jaltatia.base.webview

object WebPathConstants {
    const val DIST_DIR = "dist"

    const val HOME_PATH = "/home"

    const val INDEX_PATH = "/index.html"
}
