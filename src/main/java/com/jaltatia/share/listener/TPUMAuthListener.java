/*
 * Receives authorization events from TPUmengShare. The platform is converted to TP_SHARE_MEDIA,
 * and the int and map arguments come through from Umeng unchanged.
 */
package com.jaltatia.share.listener;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;

import java.util.Map;

public interface TPUMAuthListener {
    void onStart(TP_SHARE_MEDIA share_media);

    void onComplete(TP_SHARE_MEDIA share_media, int i, Map<String, String> map);

    void onError(TP_SHARE_MEDIA share_media, int i, Throwable throwable);

    void onCancel(TP_SHARE_MEDIA share_media, int i);
}
