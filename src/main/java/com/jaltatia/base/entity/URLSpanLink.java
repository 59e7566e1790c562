/*
 * Link span that opens its URL inside ReadWebContentActivity, passing the link name along, instead
 * of using URLSpan's default click. It draws the link in a fixed blue with no underline. The
 * Activity passed to the constructor is held strongly for as long as the span exists.
 */
package com.jaltatia.base.entity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltatia.base.webview.ReadWebContentActivity;

public class URLSpanLink extends URLSpan {
    private final String linkUrl;
    private final String linkName;
    private final Activity activity;

    public URLSpanLink(@NonNull Activity activity, @NonNull String linkUrlValue, @NonNull String linkNameValue) {
        super(linkUrlValue);
        this.activity = activity;
        linkUrl = linkUrlValue;
        linkName = linkNameValue;
    }

    @Override
    public void onClick(@NonNull View view) {
        // super.onClick is not called, so the default URL handling never runs.
        ReadWebContentActivity.launcher.start(activity, linkUrl, linkName);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // super runs first because it sets underline and link color, which the next two lines then
        // override.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(Color.parseColor("#1994FF"));
    }
}
