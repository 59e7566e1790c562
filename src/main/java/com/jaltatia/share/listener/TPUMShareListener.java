/*
 * Receives share events from TPUmengShareShowSocial, with Umeng's platform converted to
 * TP_SHARE_MEDIA before each callback.
 */
package com.jaltatia.share.listener;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;

public interface TPUMShareListener {
    void onStart(TP_SHARE_MEDIA share_media);

    void onResult(TP_SHARE_MEDIA share_media);

    void onError(TP_SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(TP_SHARE_MEDIA share_media);
}
