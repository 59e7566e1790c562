package app.util2

object WebPageTimingKeys {
    /**
     * The constant name ends in "Timestamp" but the stored key is "homePageLoadTimeStamp"; match
     * the value.
     */
    const val homePageLoadTimestamp = "homePageLoadTimeStamp"  // 进入首页时间戳
    const val didStartTimestamp = "didStartTimestamp"    // webview 开始加载 时间戳
    const val mountedTimestamp = "mountedTimestamp"  // h5 页面 mounted 时间戳
    const val didFinishTimestamp = "didFinishTimestamp"  // webview加载完成的时间戳
    const val pageLoadEvent = "pageLoadEvent"  //标识当前页面属于哪个埋点事件
    const val nativePageInitTime = "nativePageInitTime"
    const val webPageInitTime = "webPageInitTime"
    const val webPageLoadTimeInfo = "webPageLoadTimeInfo"  //页面加载详情
}
