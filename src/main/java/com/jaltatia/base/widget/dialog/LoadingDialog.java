/*
 * Shows a progress bar or a fixed icon with an optional message, at content width, without
 * dimming, and optionally shifted vertically. Message, icon and position live in the fragment
 * arguments. Setters called before the fragment is added write there, createContentView reads them
 * back through the same setters, and once added the setters change the views directly. onCreate
 * applies the loading theme before the dialog exists.
 */
package com.jaltatia.base.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.base.widget.progressbar.RoundProgressBar;
import com.jaltatia.phone.screen.TPScreenUtils;

import res.AppResources.LayoutIds;
import res.AppResources.StyleIds;
import res.AppResources.ViewIds;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = "LoadingDialog";

    public static final String KEY_TEXT = "loading_tv";
    public static final String KEY_ICON = "loading_iv";
    public static final String KEY_POSITION = "loading_position";
    /**
     * Gap placed above the progress bar only while a message is shown.
     */
    public static final int TOP_MARGIN = TPScreenUtils.dp2px(20);

    public RoundProgressBar progress;
    public TextView text;
    public ImageView icon;

    public boolean initialized = false;

    /**
     * Stores no icon, so createContentView reads 0 and shows the progress bar.
     */
    public static LoadingDialog newInstance(@Nullable String text) {
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static LoadingDialog newInstanceWithIcon(@Nullable String text, int iconId) {
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        args.putInt(KEY_ICON, iconId);
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = inflater.inflate(LayoutIds.LOADING, container, false);
        text = contentView.findViewById(ViewIds.MESSAGE);
        progress = contentView.findViewById(ViewIds.PROGRESS);
        icon = contentView.findViewById(ViewIds.ICON);
        // getString's default covers a missing key; with no arguments at all null is passed, and
        // setMessage hides the text either way.
        String textMsg = (getArguments() != null) ? getArguments().getString(KEY_TEXT, "") : null;
        setMessage(textMsg);
        // An icon id of 0 selects the progress bar; any other value is used as a drawable
        // resource.
        int iconResId = (getArguments() != null) ? getArguments().getInt(KEY_ICON, 0) : 0;
        setIcon(iconResId);
        return contentView;
    }

    @Override
    public boolean isWidthLimited() {
        return false;
    }

    @Override
    public boolean shouldDim() {
        return false;
    }

    /**
     * The stored position is the window's vertical offset from the centre, in pixels; 0 keeps the
     * dialog centred.
     */
    @Override
    public void applyWindowLayout(Dialog dialog) {
        // The superclass sets width, dim and gravity first; the offset is laid on top and written
        // back with setAttributes.
        super.applyWindowLayout(dialog);
        if (dialog.getWindow() != null && getArguments() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.y = getArguments().getInt(KEY_POSITION, 0);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Stored in the arguments like the message, and applied at once when the dialog is showing.
     */
    public void setPosition(int position) {
        if (getArguments() != null) {
            getArguments().putInt(KEY_POSITION, position);
        }
        if (getDialog() != null) {
            applyWindowLayout(getDialog());
        }
    }

    public void dismissAfterDelay() {
        // Posts on the progress bar's handler, so the view must exist. The delay is the bar's own
        // duration, and dismissAllowingStateLoss lets the dismissal run even if state has already
        // been saved.
        progress.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, progress.getDuration());
    }

    public void setIcon(int iconResId) {
        // While added, the views are switched in place and the arguments are left untouched;
        // otherwise only the argument is stored for createContentView.
        if (isAdded()) {
            if (iconResId == 0) {
                progress.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconResId);
            }
            return;
        }
        if (getArguments() != null) {
            getArguments().putInt(KEY_ICON, iconResId);
        }
    }

    public void setMessage(String msg) {
        if (isAdded()) {
            // The margin is only adjusted when the bar sits in a LinearLayout; e.g. a message
            // "Saving" sets it to TOP_MARGIN, an empty one to 0.
            if (progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress.getLayoutParams();
                params.topMargin = TextUtils.isEmpty(msg) ? 0 : TOP_MARGIN;
                progress.setLayoutParams(params);
            }
            if (TextUtils.isEmpty(msg)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(msg);
            }
            return;
        }
        if (getArguments() != null) {
            getArguments().putString(KEY_TEXT, msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set here, before DialogFragment builds the dialog, for it to apply.
        setStyle(STYLE_NORMAL, StyleIds.LOADING_THEME);
    }
}
