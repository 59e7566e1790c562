package com.jaltatia.share.share;

import com.umeng.socialize.media.DingCallBack;

/**
 * This activity is used to handle callback from DingDing Client
 */
public class DDShareActivity extends DingCallBack {
}
