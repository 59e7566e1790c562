/*
 * Wraps the vivo PushClient as a BasePushCenter. The constructor reads the app id and key from
 * manifest metadata, runs the client's manifest check, and initialises the client only when
 * isEnabled holds. registerPush turns push on and, on a zero result code, passes the client's
 * registration id as a Vivo-branded TPPushMsgInfo to TPMsgDispatcher.onReceiveToken.
 * unregisterPush turns push off and only logs the result code, and both methods call the
 * superclass version first.
 */
package com.jaltatia.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import java.util.Objects;

import log.Logger;

public class VIVOPushCenter extends BasePushCenter {
    private static final String logTag = VIVOPushCenter.class.getSimpleName();
    private final Context context;
    private final TPPushAppInfo appInfo;


    public VIVOPushCenter(Context context) {
        this.context = context;
        this.appInfo = new TPPushAppInfo();
        // The integer metadata is stored as text, so a zero id becomes the string "0", which
        // isEnabled treats as not configured.
        this.appInfo.setAppId(String.valueOf(TPMsgPushUtils.getIntMetaData(context, "com.vivo.push.app_id")));
        this.appInfo.setAppKey(TPMsgPushUtils.getMetaData(context, "com.vivo.push.api_key"));
        Log.d(logTag, "getAppId:" + appInfo.getAppId() + ", getAppKey:" + appInfo.getAppKey() + ", isEnabled():" + isEnabled());
        try {
            // A failed manifest check is only logged, and construction continues, so initialize
            // still runs when the id and key are set.
            PushClient.getInstance(context).checkManifest();
        } catch (VivoPushException e) {
            Logger.e(logTag, "vivo push is not registered in manifest\n" + e);
        }
        if (isEnabled()) {
            PushClient.getInstance(context).initialize();
        }
    }

    /**
     * Static, so callers can ask whether the device supports vivo push before constructing a
     * center.
     */
    public static boolean isSupportPush(Context context) {
        return PushClient.getInstance(context).isSupport();
    }

    @Override
    public boolean isEnabled() {
        // Needs an id other than "0" and a non-empty key. For example, id "0" with any key gives
        // false.
        return this.appInfo != null && !Objects.equals(this.appInfo.getAppId(), "0") && !TextUtils.isEmpty(this.appInfo.getAppKey());
    }

    @Override
    public String name() {
        return TPMobilePhoneBrand.Vivo.name();
    }

    @Override
    public void registerPush() {
        super.registerPush();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int errorCode) {
                // Zero means success, and any other code is only logged without dispatching a
                // token.
                if (errorCode == 0) {
                    // The registration id is read from the client when the callback fires and is
                    // carried as the message content.
                    TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Vivo).setContent(PushClient.getInstance(context).getRegId()).build();
                    TPMsgDispatcher.onReceiveToken(context, msgInfo);
                    Log.d(logTag, "vivo push regid:" + msgInfo.getContent());
                    return;
                }
                Log.d(logTag, "register vivo push failed, errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void unregisterPush() {
        super.unregisterPush();
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int errorCode) {
                Log.d(logTag, "vivo push turn off, errorCode = " + errorCode);
            }
        });
    }
}
