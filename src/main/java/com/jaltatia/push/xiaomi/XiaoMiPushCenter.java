/*
 * Connects the Xiaomi push service to the shared push-center contract. The constructor loads the
 * app id and key configured for the Xiaomi brand, and isEnabled reports whether both values are
 * present. registerPush and unregisterPush run the base-class step first, then call MiPushClient.
 * registerPush reads the id and key from the loaded info, so it expects isEnabled to have returned
 * true.
 */
package com.jaltatia.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiPushCenter extends BasePushCenter {

    private static final String TAG = XiaoMiPushCenter.class.getSimpleName();

    private final Context context;
    private final TPPushAppInfo pushInfo;

    public static String getTag() {
        return TAG;
    }

    public XiaoMiPushCenter(Context context) {
        this.context = context;
        // The info is looked up once here; a null result or blank fields make isEnabled false.
        pushInfo = TPMsgPushUtils.getPushInfo(context, TPMobilePhoneBrand.Xiaomi);
    }

    @Override
    public boolean isEnabled() {
        // Both the id and the key must be non-empty, so a config holding only one of them still
        // disables this channel.
        return pushInfo != null && !TextUtils.isEmpty(pushInfo.getAppId()) && !TextUtils.isEmpty(pushInfo.getAppKey());
    }

    @Override
    public String name() {
        return TPMobilePhoneBrand.Xiaomi.name();
    }

    @Override
    public void registerPush() {
        super.registerPush();
        MiPushClient.registerPush(context, pushInfo.getAppId(), pushInfo.getAppKey());
        // The SDK logger is installed after registration is requested. Plain messages go to Log.d
        // and messages with a throwable go to Log.e, both under this class's tag.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String s) {
            }

            @Override
            public void log(String s) {
                Log.d(XiaoMiPushCenter.getTag(), s);
            }

            @Override
            public void log(String s, Throwable throwable) {
                Log.e(XiaoMiPushCenter.getTag(), s, throwable);
            }
        });
    }

    @Override
    public void unregisterPush() {
        super.unregisterPush();
        MiPushClient.unregisterPush(context);
    }
}
