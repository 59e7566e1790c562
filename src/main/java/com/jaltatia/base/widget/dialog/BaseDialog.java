/*
 * Base for the app's dialog fragments: subclasses supply their view through createContentView and
 * tune behaviour by overriding the boolean hooks for cancelability, touch-outside cancel, width
 * limit and dim. onCreateView removes the title bar before asking for content. onStart runs the
 * superclass first, then pushes the hook values and the window size, dim and centre gravity onto
 * the dialog, so overrides take effect on each start.
 */
package com.jaltatia.base.widget.dialog;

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
    public static final double WIDTH_RATIO = 0.75d;
    public static final int MAX_WIDTH = TPScreenUtils.dp2px(360);

    public boolean shouldBeCancelable() {
        return false;
    }

    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    public boolean isWidthLimited() {
        return true;
    }

    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        if (isWidthLimited() && getActivity() != null) {
            // Width is 75% of the first element of the screen size, capped at MAX_WIDTH; e.g. a
            // first element of 1000 gives 750, kept unless MAX_WIDTH is smaller. The background
            // turns transparent only on this branch.
            windowLayoutParams.width = (int)Math.min(WIDTH_RATIO * TPScreenUtils.getScreenSize(getActivity())[0], MAX_WIDTH);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.dimAmount = shouldDim() ? .4f : 0.f;
        windowLayoutParams.gravity = Gravity.CENTER;

        window.setAttributes(windowLayoutParams);
    }

    public boolean shouldDim() {
        return true;
    }

    /**
     * Final, so every subclass gets a title-less window; the feature is requested before the
     * content view is created.
     */
    @Nullable
    @Override
    public final View onCreateView(@NotNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createContentView(inflater, container);
    }

    public abstract View createContentView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container);

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(shouldBeCancelable());
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        applyWindowLayout(dialog);
    }
}
