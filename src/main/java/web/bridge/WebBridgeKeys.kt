/*
 * Gathers the web bridge's string keys, fixed values and small integer codes into one object of
 * compile-time constants, each inlined where used. Unrelated entries are interleaved, for example
 * barcode format names alternating with parameter keys, so position says little about purpose.
 * Several values repeat: messageEvent and notificationMessage are both "message", and userNameKey
 * equals SettingsKeys.settingsUserName.
 */
package web.bridge

internal object WebBridgeKeys {

    /*基础配置*/
    internal const val fileProviderAuthority = "com.jaltatia.dealer.fileprovider"

    internal const val dataRecordName = "DataRecord"
    internal const val dataRecordAppKey = "YOUR_DATA_RECORD_APP_KEY"
    internal const val dataRecordAppSecret = "YOUR_DATA_RECORD_APP_SECRET"

    /**
     * Spelled as Android ABI names; string comparison against them is exact and case-sensitive.
     */
    internal const val abiArm64 = "arm64-v8a"
    internal const val abiArmeabi = "armeabi-v7a"

    /**
     * MIME wildcard that matches any type and any subtype.
     */
    internal const val mimeAnyType = "*/*"

    internal const val platformAndroid = "ANDROID"

    /**
     * An Int equal to ErrorCodes.errorCodeNone; it will not equal a status carried as the string
     * "0".
     */
    internal const val statusSuccess = 0

    internal const val newestVersionAction = "getNewestAppVersionWithPlatform"

    internal const val appPackageKey = "appPackageName"
    internal const val currentVersionKey = "currentVersionCode"
    internal const val platformKey = "platform"
    internal const val platformVersionKey = "platformVersion"
    internal const val cloudUserName = "cloudUserName"

    internal const val svgSuffix = ".svg"

    /**
     * Ends with the colon, so script text is appended directly: "javascript:" + "f()" gives
     * "javascript:f()".
     */
    internal const val javascriptPrefix = "javascript:"
    /**
     * Same pattern as javascriptPrefix: "tel:" + "123" gives "tel:123".
     */
    internal const val telPrefix = "tel:"

    /**
     * HTTP method names in upper case, since method tokens are case-sensitive.
     */
    internal const val httpGet = "GET"
    internal const val httpPost = "POST"

    internal const val cookieHeader = "Cookie"
    /**
     * Joins a URL and its query: "a/b" + "?" + "x=1" gives "a/b?x=1", while a URL that already
     * holds "?" would get a second one.
     */
    internal const val queryMarker = "?"

    internal const val userNameKey = "userName"
    internal const val methodKey = "method"
    internal const val paramsKey = "params"
    internal const val finishedMethod = "finishedMethod"

    internal const val phoneNumber = "phoneNumber"

    internal const val qqPlatform = "qq"

    internal const val cloudSecret = "YOUR_CLOUD_SECRET"

    /**
     * Differs from urls only by the plural s; the two are separate keys.
     */
    internal const val url = "url"

    internal const val sinaWeiboPlatform = "sinaWeiBo"
    internal const val tencentPlatform = "tencent"

    internal const val urls = "urls"

    internal const val copyLink = "copyLink"

    internal const val sinaAppKey = "YOUR_SINA_APP_KEY"

    internal const val event = "event"
    /**
     * Spelled with the exact capitals of the DOM event name.
     */
    internal const val domContentLoaded = "DOMContentLoaded"

    internal const val shareKey = "YOUR_SHARE_KEY"
    internal const val name = "name"
    internal const val homeViewMounted = "HomeViewMounted"

    internal const val sinaCallbackUrl = "http://sna.whalecloud.com/sina2/callback"

    internal const val fileName = "fileName"

    internal const val trackPageLoadEvent = "trackPageLoadEvent"
    internal const val filePath = "filePath"

    /**
     * The image source codes are 1, 2 and 3 and are spread among string keys; a new source needs a
     * number none of them uses.
     */
    internal const val imageSourceAlbum = 1
    internal const val download = "download"

    internal const val imageSourceCamera = 2
    internal const val isDownloadSuccess = "isDownloadSuccess"

    internal const val imageSourceFile = 3
    internal const val qrCodeUrl = "qrCodeUrl"

    internal const val notificationRequestCode = 23

    internal const val officeName = "officeName"
    /**
     * Has the value 1, as imageSourceAlbum does, so the two can't be told apart by value alone.
     */
    internal const val scanTypeQr = 1
    internal const val wechatNumber = "wechatNumber"

    /**
     * The barcode* values are upper-case format names with underscores, alternating with unrelated
     * keys down to barcodeUpcEanExtension.
     */
    internal const val barcodeAztec = "AZTEC"
    internal const val decodeFormatList = "decodeFormatList"
    internal const val barcodeCodabar = "CODABAR"
    internal const val resultKey = "result"

    internal const val barcodeCode39 = "CODE_39"
    internal const val responseKey = "response"
    internal const val barcodeCode93 = "CODE_93"
    internal const val serialNumber = "serialNumber"
    internal const val barcodeCode128 = "CODE_128"
    internal const val statusBarHeight = "statusBarHeight"
    internal const val barcodeDataMatrix = "DATA_MATRIX"
    internal const val httpMethod = "httpMethod"
    internal const val barcodeEan8 = "EAN_8"
    internal const val requestBody = "requestBody"
    internal const val barcodeEan13 = "EAN_13"
    internal const val eventId = "eventId"
    internal const val barcodeItf = "ITF"
    internal const val eventPath = "eventPath"
    internal const val barcodeMaxicode = "MAXICODE"
    internal const val eventParam = "eventParam"
    internal const val barcodePdf417 = "PDF_417"
    internal const val pageId = "pageId"
    internal const val barcodeQrCode = "QR_CODE"
    internal const val errorCode = "errorCode"
    internal const val barcodeRss14 = "RSS_14"
    internal const val dataKey = "data"
    internal const val barcodeRssExpanded = "RSS_EXPANDED"
    internal const val dataJson = "dataJson"
    internal const val barcodeUpcA = "UPC_A"
    internal const val pageType = "pageType"
    internal const val barcodeUpcE = "UPC_E"
    internal const val navigationBar = "navigationBar"
    internal const val barcodeUpcEanExtension = "UPC_EAN_EXTENSION"
    internal const val navigationTitle = "navigationTitle"

    internal const val httpScheme = "http"

    internal const val saveShareAppQrCodeFunction = "saveShareAppQrCodeFunction"
    /**
     * Unlike saveShareAppQrCodeFunction, this value lacks the "Function" ending of its constant
     * name.
     */
    internal const val saveOfficePhotoToLocalAlbumFunction = "saveOfficePhotoToLocalAlbum"
    /**
     * The four-letter text "null", not a null reference; it equals null.toString() in Kotlin.
     */
    internal const val nullString = "null"

    /**
     * Capitalized differently from the other function names, and comparison is case-sensitive.
     */
    internal const val scanQrCodeFunction = "ScanQRCode"

    internal const val messageEvent = "message"

    internal const val shareQqFunction = "shareQQ"
    internal const val duration = "duration"

    internal const val openAlbum = "openAlbum"
    internal const val reload = "reload"
    /**
     * A bare "takePhoto", unlike BridgeActions.takePhotoAction, which carries the "system/"
     * prefix.
     */
    internal const val takePhoto = "takePhoto"
    internal const val titleKey = "title"

    internal const val attachments = "attachments"
    internal const val description = "description"

    internal const val defaultValue = "default"

    internal const val thumbImageUrl = "thumbImageUrl"

    internal const val notificationMessage = "message"
    internal const val destUrl = "destUrl"

    internal const val notificationGroup = "notificationGroup"

    internal const val confirmText = "confirmText"
    internal const val confirmStyle = 0x1
    internal const val confirmTextColor = "confirmTextColor"
    internal const val confirmButtonColor = 0xE9

    internal const val cancelText = "cancelText"

    /**
     * This value and the other push_ and message_ values use snake_case rather than camelCase.
     */
    internal const val pushEnterMode = "push_enter_mode"

    internal const val cancelTextColor = "cancelTextColor"
    internal const val pushMsgBean = "push_msg_bean"

    internal const val confirm = "confirm"

    internal const val messageNotificationClicked = "message_notification_clicked"

    internal const val imageData = "imageData"

    internal const val onNotificationArrived = "onNotificationArrived"

    internal const val imageDataList = "imageDataList"

    internal const val salesOrderListDetail = "salesOrderListDetail"

    internal const val maxImagesCount = "maxImagesCount"

    internal const val borrowFormDetail = "borrowFormDetail"

    internal const val maxImageDataSize = "maxImageDataSize"

    internal const val orderDetail = "orderDetail"

    internal const val orderId = "orderId"

    internal const val mobilePromotionOrderDetailView = "mobilePromotionOrderDetailView"

    internal const val messageId = "messageId"

    internal const val umengAppKey = "YOUR_UMENG_APP_KEY"

    internal const val shared = "shared"
    internal const val umengName = "umeng"

    internal const val weChat = "weChat"

    internal const val weChatAppId = "YOUR_WECHAT_APP_ID"

    internal const val weChatMoment = "weChatMoment"

    internal const val pushAppSecret = "YOUR_PUSH_APP_SECRET"

}
