/*
 * Drives Huawei Mobile Services push for one Application. The constructor reads the HMS app id
 * from manifest meta-data, on which isEnabled depends, and turns HMS auto-init off so that no
 * token is requested until registerPush. registerPush logs the AAID, fetches the token on
 * ThreadUtils.executor and sends it to TPMsgDispatcher.onReceiveToken, then turns push on.
 * unregisterPush deletes the AAID and the token on the same executor. The token calls read the app
 * id from agconnect-services.json, a different source from the meta-data that isEnabled checks.
 */
package com.jaltatia.push.huawei;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;

import threading.ThreadUtils;

/**
 * A push center of Huawei push service provider
 */
public class HuaWeiPushCenter extends BasePushCenter {
    private static final String TAG = HuaWeiPushCenter.class.getSimpleName();

    /**
     * Holds the manifest app id only. An empty value makes isEnabled false, so the manager never
     * calls registerPush.
     */
    private final TPPushAppInfo appInfo;

    private final Application application;

    public HuaWeiPushCenter(Application application) {
        this.application = application;

        this.appInfo = new TPPushAppInfo();
        this.appInfo.setAppId(TPMsgPushUtils.getMetaData(this.application,"com.huawei.hms.client.appid"));

        Log.d(TAG, "getAppId:" + this.appInfo.getAppId() +", isEnabled():"+this.isEnabled());
        // With auto-init off, HMS does not fetch a token by itself, so a token comes only from
        // fetchToken here or from the receiver's onNewToken.
        this.setAutoInitEnabled2(false);

    }

    @Override
    public boolean isEnabled() {
        return this.appInfo != null && !TextUtils.isEmpty(this.appInfo.getAppId());
    }

    @Override
    public String name() {
        return TPMobilePhoneBrand.Huawei.name();
    }

    /**
     * The AAID request and the turn-on are asynchronous HMS tasks, and the token fetch runs on the
     * executor, so their results can arrive in any order.
     */
    @Override
    public void registerPush() {
        super.registerPush();

        fetchAaid();

        fetchTokenInBackground();

        turnOnOrOffPush(true);
    }

    @Override
    public void turnOnOrOffPush(boolean on) {
        // Results are only logged. A failed turn-on or turn-off is not retried and not reported to
        // the caller.
        super.turnOnOrOffPush(on);

        if(on) {
            HmsMessaging.getInstance(this.application).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if(task.isSuccessful()) {
                        Log.d(TAG, "turnOnPush Complete");
                    }
                    else {
                        Log.d(TAG, "turnOnPush failed reason = " + task.getException().getMessage());
                    }
                }
            });
        }
        else {
            HmsMessaging.getInstance(this.application).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if(task.isSuccessful()) {
                        Log.d(TAG, "turnOffPush Complete");
                    }
                    else {
                        Log.d(TAG, "turnOffPush failed reason = " + task.getException().getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void unregisterPush() {
        super.unregisterPush();

        deleteAaidInBackground();
        deleteTokenInBackground();
    }

    /**
     * The AAID is logged only, not stored or dispatched.
     */
    private void fetchAaid() {
        // 该方法调用结果需通过 AAIDResult 获取 AAID 值
        HmsInstanceId.getInstance(this.application).getAAID()
                .addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                    @Override
                    public void onSuccess(AAIDResult aaidResult) {
                        String aaid = aaidResult.getId();
                        Log.d(TAG, "getAAID success:" + aaid);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "getAAID failed:" + e);
                    }
                });
    }

    /**
     * HmsInstanceId.getToken blocks while it contacts HMS, so it runs on the executor instead of
     * the caller's thread.
     */
    private void fetchTokenInBackground() {
        ThreadUtils.executor.execute(() -> fetchToken());
    }

    /**
     * An empty token dispatches nothing here. In that case a token delivered later reaches the app
     * through HuaWeiPushReceiver.onNewToken, which builds the same Huawei-branded message.
     * ApiException is logged and ends the attempt.
     */
    private void fetchToken() {
        try {
            // read from agconnect-services.json
            String appId = AGConnectServicesConfig.fromContext(this.application).getString("client/app_id");
            String token = HmsInstanceId.getInstance(this.application).getToken(appId, "HCM");
            Log.d(TAG, "get token:" + token);
            if (!TextUtils.isEmpty(token)) {
                TPPushMsgInfo.Builder builder = new TPPushMsgInfo.Builder();
                TPPushMsgInfo msgInfo = builder.setBrand(TPMobilePhoneBrand.Huawei).setContent(token).build();
                TPMsgDispatcher.onReceiveToken(this.application, msgInfo);
            }
        } catch (ApiException e) {
            Log.d(TAG, "get token failed, " + e);
        }
    }

    /**
     * deleteAAID is a blocking call, so it runs off the caller's thread. Any exception is logged.
     */
    private void deleteAaidInBackground() {
        ThreadUtils.executor.execute(() -> deleteAaid());
    }

    private void deleteAaid() {
        try {
            // 删除AAID和对应生成时间
            HmsInstanceId.getInstance(this.application).deleteAAID();
            Log.d(TAG, "delete aaid and its generation timestamp success.");
        } catch (Exception e) {
            Log.d(TAG, "deleteAAID failed. " + e);
        }
    }

    private void deleteTokenInBackground() {
        ThreadUtils.executor.execute(() -> deleteToken2());
    }

    /**
     * Deletes the token for the same app id and "HCM" scope used by fetchToken, so the token that
     * was registered is the one removed.
     */
    private void deleteToken2() {
        try {
            String appId = AGConnectServicesConfig.fromContext(this.application).getString("client/app_id");
            HmsInstanceId.getInstance(this.application).deleteToken(appId, "HCM");
            Log.d(TAG, "deleteToken success.");
        } catch (ApiException e) {
            Log.e(TAG, "deleteToken failed." + e);
        }
    }

    /**
     * HMS keeps this setting, so it also holds for later launches until it is set again.
     */
    private void setAutoInitEnabled2(boolean enable) {
        Log.d(TAG, "setAutoInitEnabled: " + enable);

        HmsMessaging.getInstance(this.application).setAutoInitEnabled(enable);
    }

}
