package com.jaltatia.base.entity

import com.jaltatia.share.bean.TP_SHARE_MEDIA

/**
 * What SocialShareBuilder shares: a web page (title, link, description), its thumbnail (a drawable
 * id, a URL or a Bitmap), the share type (0 = web page) and the platform, WeChat unless a share
 * call picks another.
 */
class ShareParam {
    var title: String = ""
    var shareUrl: String = ""
    var description: String = ""
    var thumb: Any? = null
    var shareType: Int = 0
    var platform: TP_SHARE_MEDIA = TP_SHARE_MEDIA.WEIXIN
}
