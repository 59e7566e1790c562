package com.jaltatia.share.bean;

/**
 * Only SINA, QQ, WEIXIN and DINGTALK carry keys; SMS goes through the system share.
 */
public enum TP_SHARE_MEDIA {
    /**
     * 新浪微博
     */
    SINA,
    /**
     * qq空间
     */
    QQ,
    /**
     * 微信
     */
    WEIXIN,
    /**
     * 微信朋友圈
     */
    WEIXIN_CIRCLE,
    /**
     * 钉钉
     */
    DINGTALK,

    /**
     * 短信
     */
    SMS
}
