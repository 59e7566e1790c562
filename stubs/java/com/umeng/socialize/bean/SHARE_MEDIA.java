// Stand-in for Umeng share's platform enum (the Umeng share SDK is not served; README, "Stand-ins").
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    DINGTALK,
    SMS
}
