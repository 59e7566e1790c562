/*
 * Progress dialog that shows either a RoundProgressBar or a static icon, plus an optional message.
 * The message and icon are kept in the fragment arguments under "loading_tv" and "loading_iv", so
 * setMessage and setIconRes work both before and after the view exists. Before the view exists
 * they rewrite the arguments, which createContentView later replays through the same setters;
 * after that they update the views directly. The window is sized to its content and not dimmed,
 * and dismissDelayed closes it after the bar's delay.
 */
package com.jaltatia.uifoundation.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AppResources;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

public class LoadingDialog extends BaseDialog {
    public static final int MARGIN_TOP = TPScreenUtils.dp2px(20);

    public static final String TAG = "LoadingDialog";

    public TextView messageView;

    public RoundProgressBar progressBar;

    public ImageView iconView;

    public boolean initialized = false;

    /**
     * The message may be null; it is stored as is and treated as empty when the view is built.
     */
    public static LoadingDialog newInstance(@Nullable String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("loading_tv", msg);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    /**
     * An iconRes of 0 behaves the same as newInstance and shows the progress bar.
     */
    public static LoadingDialog newInstanceWithIcon(@Nullable String msg, int iconRes) {
        Bundle bundle = new Bundle();
        bundle.putString("loading_tv", msg);
        bundle.putInt("loading_iv", iconRes);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(AppResources.Layout.LOADING_DIALOG, container, false);
        messageView = view.findViewById(AppResources.Id.LOADING_MESSAGE);
        progressBar = view.findViewById(AppResources.Id.LOADING_PROGRESS);
        iconView = view.findViewById(AppResources.Id.LOADING_ICON);
        // The arguments are replayed through the setters so both paths share one piece of logic.
        // isAdded() is already true here, so both calls update the views just found. A missing or
        // null message reads as "" and hides the text; a missing icon reads as 0 and shows the
        // progress bar.
        setMessage(getArguments() != null ? getArguments().getString("loading_tv", "") : null);
        setIconRes(getArguments() != null ? getArguments().getInt("loading_iv", 0) : 0);
        return view;
    }

    @Override
    public boolean shouldUseFixedWidth() {
        return false;
    }

    @Override
    public boolean shouldDimBackground() {
        return false;
    }

    /**
     * progressBar must already exist, so call this only after the view is created.
     * dismissAllowingStateLoss() runs after the bar's own delay.
     */
    public void dismissDelayed() {
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.this.dismissAllowingStateLoss();
            }
        }, progressBar.getDelayMillis());
    }

    public void setIconRes(int iconRes) {
        if (isAdded()) {
            // An icon id of 0 means no icon, so the progress bar is shown; any other id hides the
            // bar and shows that image instead.
            if (iconRes == 0) {
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconRes);
            }
        } else {
            // Before the fragment is added the views don't exist yet, so the value is kept in the
            // arguments for createContentView to apply. If there is no arguments bundle, the value
            // is dropped.
            if (getArguments() != null) {
                getArguments().putInt("loading_iv", iconRes);
            }
        }

    }

    public void setMessage(String message) {
        if (isAdded()) {
            // The top margin is changed only when the bar sits in a LinearLayout. It is 0 without
            // a message and MARGIN_TOP (20 dp) with one, so "Saving" adds the gap and null or ""
            // removes it.
            if (progressBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.topMargin = TextUtils.isEmpty(message) ? 0 : MARGIN_TOP;
                progressBar.setLayoutParams(layoutParams);
            }
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        } else {
            if (getArguments() != null) {
                getArguments().putString("loading_tv", message);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, AppResources.Style.LOADING_DIALOG);
    }

}
