// Stand-in for Umeng share's UMShareAPI (the Umeng share SDK is not served; README, "Stand-ins").
// No sign-in service is rebuilt: the authorisation calls answer as a service that signs nobody in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    // UMConfigure.init takes a share SDK as 7.1.0 or later by this declared field, else toasts a version warning
    private static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nobody is signed in, so there is nothing to remove: done at once. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /** Nobody can sign in: reported as an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_INFO,
                new IllegalStateException("no sign-in service: nobody is signed in to " + platform));
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
