package com.jaltatia.base.webview

import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.webview.WebPathConstants.DIST_DIR
import com.jaltatia.base.webview.WebPathConstants.HOME_PATH
import com.jaltatia.base.webview.WebPathConstants.INDEX_PATH
import app.util2.FileUtil

object WebRouteMap {
    // Maps each path below the dist asset folder to its full asset path; the index page is also served as the home path
    val routeMap = mutableMapOf<String, String>().apply {
        val allFiles = FileUtil.listAssetFiles(BaseApplication.BASEINSTANCE, DIST_DIR)
        allFiles.forEach {
            // For example "dist/index.html" gives "/index.html", which is stored under both
            // "/home" and "/index.html".
            val originString = it.substringAfter(DIST_DIR)
            if (originString == INDEX_PATH) {
                put(HOME_PATH, it)
            }
            put(originString, it)
        }
    }
}
