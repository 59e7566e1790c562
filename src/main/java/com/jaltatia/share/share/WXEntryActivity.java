/*
 * Intercepts WeChat responses. An authorization response whose state starts with wechat_login_ or
 * wechat_bind_ hands its code to TPUmengShare and closes this activity. Every other response goes
 * to the Umeng callback handling.
 */
package com.jaltatia.share.share;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltatia.share.TPUmengShare;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(final BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            final String state = resp.state;
            // A null state, or any other prefix, falls through to the Umeng handler.
            if (state!=null&&
                    (state.startsWith("wechat_login_")
                            || state.startsWith("wechat_bind_"))) {
                TPUmengShare.getInstance().onWechatAuthComplete(resp.code);
                finish();
            } else {
                super.onResp(baseResp);
            }
        } else {
            super.onResp(baseResp);
        }
    }
}
