// Stand-in for Umeng share's WeChat callback screen (the Umeng share SDK is not served; README, "Stand-ins").
// It hands the intent WeChat sends to the WeChat open SDK, which calls onReq/onResp; its own onResp closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformConfig.Platform config = PlatformConfig.configs.get(SHARE_MEDIA.WEIXIN);
        String appId = config == null ? null : config.getAppid();
        if (!WXAPIFactory.createWXAPI(this, appId, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
