/*
 * Wraps the Umeng social SDK as a process-wide singleton that sets the SDK up lazily and relays
 * its authorization callbacks. preInit stores the application, app key, a channel value and a
 * per-platform key/secret map, and clears the initialized flag. Each SDK operation here first
 * calls checkIfInitComplete, which on its first run after preInit calls init and registers each
 * stored platform's credentials with PlatformConfig. deleteOauth and getPlatformInfo put the
 * caller's listener into one shared field, and umAuthListener forwards Umeng events to it after
 * converting the platform enum through TPShareUtils. WeChat login codes arrive separately, through
 * onWechatAuthComplete.
 */
package com.jaltatia.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.bean.UMKeySecretBean;
import com.jaltatia.share.listener.TPUMAuthListener;
import com.jaltatia.share.listener.WechatAuthListener;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 主入口，注意，UM的所有操作前需先设置 key 和 secret
 *
 */
public class TPUmengShare {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to an instance that is not fully constructed.
     */
    protected static volatile TPUmengShare INSTANCE = null;
    /**
     * Cleared by preInit and set by init, so checkIfInitComplete does the full SDK init and
     * credential registration once per preInit call.
     */
    private boolean initialized = false;
    /**
     * Only one listener is kept: a later deleteOauth or getPlatformInfo call replaces it, and
     * events from an earlier request still in progress then reach the newer listener.
     */
    private TPUMAuthListener authListener;
    private String appKey;
    private WechatAuthListener wechatAuthListener;

    /**
     * Replaced as a whole by preInit with the caller's map. checkIfInitComplete registers only
     * SINA, QQ, WEIXIN and DINGTALK entries, and it skips null values.
     */
    Map<TP_SHARE_MEDIA, UMKeySecretBean> keySecrets = new HashMap<>();

    public static TPUMAuthListener getAuthListener(TPUmengShare tpUmengShare) {
        return tpUmengShare.authListener;
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static TPUmengShare getInstance() {
        if (INSTANCE == null) {
            synchronized (TPUmengShare.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TPUmengShare();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Passed as the callback to every Umeng auth call. Each method converts SHARE_MEDIA back to
     * TP_SHARE_MEDIA and drops the event when no authListener is set.
     */
    private final UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (authListener != null) {
                authListener.onCancel(TPShareUtils.covertFromUmengShareMedia(share_media), i);
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (authListener != null) {
                authListener.onComplete(TPShareUtils.covertFromUmengShareMedia(share_media), i, map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (authListener != null) {
                authListener.onError(TPShareUtils.covertFromUmengShareMedia(share_media), i, throwable);
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (authListener != null) {
                authListener.onStart(TPShareUtils.covertFromUmengShareMedia(share_media));
            }
        }
    };

    private String channel;
    private Application application;

    /**
     * Reads application, appKey and channel, which only preInit sets, so preInit must run first.
     * Because init sets initialized to true, later calls do nothing until preInit runs again.
     */
    public void checkIfInitComplete() {
        if (!initialized) {
            init(application.getApplicationContext(), appKey, channel);
            Set<TP_SHARE_MEDIA> keys = keySecrets.keySet();
            for (TP_SHARE_MEDIA key : keys) {
                UMKeySecretBean bean = keySecrets.get(key);
                if(bean==null){
                    continue;
                }
                // Each platform takes different credentials: SINA also takes the callback URL, and
                // DINGTALK takes only the key. For example, QQ mapped to a bean with key "k" and
                // secret "s" leads to setKeySecretQQ("k", "s"), which also sets the QQ file
                // provider.
                switch (key) {
                    //sina
                    case SINA:
                        setKeySecretSina(bean.getKey(), bean.getSecret(), bean.getCallbackUrl());
                        break;
                    //qq
                    case QQ:
                        setKeySecretQQ(bean.getKey(), bean.getSecret());
                        break;
                    //weixin
                    case WEIXIN:
                        setKeySecretWeixin(bean.getKey(), bean.getSecret());
                        break;
                    //dingding
                    case DINGTALK:
                        setKeySecretDingDing(bean.getKey());
                        break;
                }
            }
        }
    }

    /**
     * 删除登录授权
     *
     * @param activity     activity
     * @param shareMedia   shareMedia
     * @param authListener authListener
     */
    public void deleteOauth(Activity activity, TP_SHARE_MEDIA shareMedia, TPUMAuthListener authListener) {
        checkIfInitComplete();
        // The listener is stored before the SDK call, so callbacks fired during or after the call
        // reach this caller's listener.
        this.authListener = authListener;
        UMShareAPI.get(activity).deleteOauth(activity, TPShareUtils.covertToUmengShareMedia(shareMedia), umAuthListener);
    }

    /**
     * 获得授权信息
     *
     * @param activity     activity
     * @param shareMedia: 要授权的平台
     * @param authListener 授权回调
     */
    public void getPlatformInfo(Activity activity, TP_SHARE_MEDIA shareMedia, TPUMAuthListener authListener) {
        checkIfInitComplete();
        this.authListener = authListener;
        UMShareAPI.get(activity).getPlatformInfo(activity, TPShareUtils.covertToUmengShareMedia(shareMedia), umAuthListener);
    }

    /**
     * 授权初始化
     *
     * @param context context
     * @param key     key
     * @param channel Umeng的渠道
     */
    public TPUmengShare init(Context context, String key, String channel) {
        // Defaults the device type to UMConfigure.DEVICE_TYPE_PHONE.
        return init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE);
    }

    /**
     * 使用默认渠道"umeng"初始化
     *
     * @param context context
     * @param key key
     * @return TPUmengShare
     */
    public TPUmengShare init(Context context, String key) {
        // Uses "umeng" as the channel.
        return init(context, key, "umeng");
    }

    /**
     * 初始化Umeng
     * @param context context
     * @param key key
     * @param channel channel
     * @param deviceType deviceType
     * @return TPUmengShare
     */
    public TPUmengShare init(Context context, String key, String channel, int deviceType) {
        UMConfigure.init(context, key, channel, deviceType, "");
        // Calling init directly also sets this flag, so a later checkIfInitComplete will not
        // register the credentials that preInit stored.
        this.initialized = true;
        return this;
    }

    /**
     * 是否被授权
     *
     * @param activity    activity
     * @param shareMedia: 要授权的平台
     * @return 是否已授权
     */
    public boolean isAuthorize(Activity activity, TP_SHARE_MEDIA shareMedia) {
        checkIfInitComplete();
        // Initialization runs first, so the platform credentials are registered before the SDK is
        // asked about authorization.
        return UMShareAPI.get(activity).isAuthorize(activity, TPShareUtils.covertToUmengShareMedia(shareMedia));
    }

    /**
     * 返回消息回调
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        checkIfInitComplete();
        // The host activity must forward its onActivityResult here. The SDK uses it to finish auth
        // flows, which then reach umAuthListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录回调
     *
     * @param code code
     */
    public void onWechatAuthComplete(String code) {
        // Called by WXEntryActivity for login and bind responses. The code is dropped if no WeChat
        // listener has been set.
        if (wechatAuthListener != null) {
            wechatAuthListener.onAuth(code);
        }
    }

    /**
     * 打开debug模式，发布时关闭debug
     *
     * @param debug debug
     */
    public TPUmengShare openDebugMode(boolean debug) {
        UMConfigure.setLogEnabled(debug);
        return this;
    }

    /**
     * 预初始化，保存参数，在首次使用时完成初始化
     *
     * @param application    application
     * @param appKey         appKey
     * @param messageSecret  messageSecret
     * @param stringHashMap  stringHashMap
     */
    public TPUmengShare preInit(Application application, String appKey, String messageSecret, HashMap<TP_SHARE_MEDIA, UMKeySecretBean> stringHashMap) {
        // The messageSecret argument is passed to UMConfigure.preInit and is also stored below as
        // the channel that checkIfInitComplete later gives to init.
        UMConfigure.preInit(application, appKey, messageSecret);
        // Resetting the flag makes the next SDK operation run init again and register the newly
        // supplied map.
        initialized = false;
        this.application = application;
        this.channel = messageSecret;
        this.appKey = appKey;
        // The caller's map is kept by reference, so changes the caller makes before the first SDK
        // operation are seen by checkIfInitComplete.
        this.keySecrets = stringHashMap;
        return this;
    }

    /**
     * 生命周期管理，页面销毁时releaseShare
     *
     * @param activity activity
     */
    public void release(Activity activity) {
        checkIfInitComplete();
        UMShareAPI.get(activity).release();
    }

    /**
     * 设置钉钉的key
     *
     * @param key key
     */
    public TPUmengShare setKeySecretDingDing(String key) {
        PlatformConfig.setDing(key);
        return this;
    }

    /**
     * 设置qq的key
     *
     * @param key    key
     * @param secret secret
     */
    public TPUmengShare setKeySecretQQ(String key, String secret) {
        PlatformConfig.setQQZone(key, secret);
        // The file provider authority is the application's package name plus ".fileprovider", so
        // the package com.example.app gives com.example.app.fileprovider. It needs the application
        // set by preInit.
        PlatformConfig.setQQFileProvider(application
                .getApplicationContext().getPackageName() + ".fileprovider");
        return this;
    }

    /**
     * 设置新浪的key
     *
     * @param key         key
     * @param secret      secret
     * @param callbackUrl callbackUrl
     */
    public TPUmengShare setKeySecretSina(String key, String secret, String callbackUrl) {
        PlatformConfig.setSinaWeibo(key, secret, callbackUrl);
        PlatformConfig
                .setSinaFileProvider(application
                        .getApplicationContext().getPackageName() + ".fileprovider");
        return this;
    }

    /**
     * 设置微信的key
     *
     * @param key    key
     * @param secret secret
     */
    public TPUmengShare setKeySecretWeixin(String key, String secret) {
        // Like the QQ and Sina setters, this also registers a file provider named after the
        // application's package, so it needs preInit to have run.
        PlatformConfig.setWeixin(key, secret);
        PlatformConfig.setWXFileProvider(application
                .getApplicationContext().getPackageName() + ".fileprovider");
        return this;
    }

    /**
     * set微信授权回调
     *
     * @param wechatAuthListener wechatAuthListener
     */
    public void setWechatAuthListener(WechatAuthListener wechatAuthListener) {
        this.wechatAuthListener = wechatAuthListener;
    }

}
