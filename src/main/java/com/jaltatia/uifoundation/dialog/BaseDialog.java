/*
 * Shared base for dialog fragments that centres the window and lets subclasses choose cancel
 * behaviour, width and dimming through overridable hooks. onCreateView drops the title bar and
 * hands the content to createContentView. onStart then reads isBackCancelable,
 * isOutsideTouchCancelable, shouldUseFixedWidth and shouldDimBackground and applies them through
 * applyWindowLayout. By default the dialog can't be cancelled, has a fixed width and dims the
 * screen behind it.
 */
package com.jaltatia.uifoundation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.jaltatia.phone.screen.TPScreenUtils;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialog extends SafeStateDialogFragment {

    /**
     * Upper bound for the fixed width, in pixels as returned by dp2px.
     */
    public static final int MAX_WIDTH = TPScreenUtils.dp2px(360);

    public boolean isBackCancelable() {
        return false;
    }

    public boolean isOutsideTouchCancelable() {
        return false;
    }

    public boolean shouldUseFixedWidth() {
        return true;
    }

    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (shouldUseFixedWidth() && getActivity() != null) {
                // The width is three quarters of the first entry of the screen size, capped at
                // MAX_WIDTH. For example, 1080 * 0.75 = 810 stays 810 when MAX_WIDTH is 1080,
                // while a 2000-wide screen gives 1500, which is capped to 1080.
                double width = TPScreenUtils.getScreenSize(getActivity())[0] * 0.75;
                attributes.width = (int) Math.min(width, MAX_WIDTH);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            } else {
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            attributes.dimAmount = shouldDimBackground() ? 0.4f : 0f;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    public boolean shouldDimBackground() {
        return true;
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = o();
        if (dialog != null) {
            // The no-title feature is requested here, before any content is created, because
            // window features must be requested before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = o();
        if (dialog != null) {
            // This runs on every start, after super.onStart(), so the hook values are read again
            // each time the dialog becomes visible.
            dialog.setCancelable(isBackCancelable());
            dialog.setCanceledOnTouchOutside(isOutsideTouchCancelable());
            applyWindowLayout(dialog);
        }
    }
}
