/*
 * The constructor reads the key and secret and initialises the HeyTap SDK only when both are
 * present. registerPush passes a callback that turns a successful register id into token info sent
 * through TPMsgDispatcher.onReceiveToken, and unregisterPush calls the SDK's unRegister. Each
 * override calls the base method first for its log line.
 */
package com.jaltatia.push.oppo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;

/**
 * Push center for OPPO phones (HeyTap push). The app key and secret come from manifest meta-data.
 */
public class OPPOPushCenter extends BasePushCenter {
    private static final String TAG = OPPOPushCenter.class.getSimpleName();

    private final Context context;
    private final String appKey;
    private final String appSecret;

    public OPPOPushCenter(Context context) {
        this.context = context;
        this.appKey = TPMsgPushUtils.getMetaData(context, "com.heytap.push.app_key");
        this.appSecret = TPMsgPushUtils.getMetaData(context, "com.heytap.push.app_secret");
        // isEnabled reads appKey and appSecret, so it must come after both are assigned.
        Log.d(TAG, "isEnabled():" + isEnabled());
        if (isEnabled()) {
            HeytapPushManager.init(context, false);
        }
    }

    public static boolean isSupportPush(Context context) {
        return HeytapPushManager.isSupportPush(context);
    }

    @Override
    public boolean isEnabled() {
        // A null or empty value in either one disables the center.
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
    }

    @Override
    public String name() {
        return TPMobilePhoneBrand.Oppo.name();
    }

    @Override
    public void registerPush() {
        super.registerPush();
        // Nothing here checks isEnabled; whether registerPush is called rests with the caller.
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerId) {
                // Only code 0 with a non-empty id counts as success; otherwise no token is
                // dispatched and there is no retry.
                if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
                    // Only brand and content are set: title and key stay null, and notifyId is 0.
                    TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Oppo).setContent(registerId).build();
                    TPMsgDispatcher.onReceiveToken(context, msgInfo);
                    return;
                }
                Log.d(TAG, "register oppo push failed, responseCode = " + responseCode);
            }

            @Override
            public void onUnRegister(int responseCode) {
                Log.d(TAG, "unregister oppo push, responseCode = " + responseCode);
            }
        });
    }

    @Override
    public void unregisterPush() {
        super.unregisterPush();
        HeytapPushManager.unRegister();
    }
}
