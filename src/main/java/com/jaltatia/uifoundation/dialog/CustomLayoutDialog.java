/*
 * Concrete dialog whose layout resource and post-inflation setup come from the caller through
 * chained setters rather than from a subclass. After the layout is built, onCustomLayout passes
 * the ViewHolder and this dialog to the registered OnLayoutCreatedListener, if there is one. On
 * dismissal the hosting activity is also notified when it implements
 * DialogInterface.OnDismissListener.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Base on {@link BaseCustomLayoutDialog},  Simplify the use of {@link ViewHolder} .
 * if u want handle the customized View more conveniently,you may need {@link #setLayoutListener(OnLayoutCreatedListener)}.
 * </p>
 */
public class CustomLayoutDialog extends BaseCustomLayoutDialog {

    /**
     * Optional listener; when it is null, onCustomLayout does nothing and the layout keeps the
     * state it had when inflated.
     */
    public OnLayoutCreatedListener layoutListener;

    public static CustomLayoutDialog newInstance() {
        return new CustomLayoutDialog();
    }

    @Override
    public void onCustomLayout(ViewHolder holder, BaseCustomLayoutDialog dialog) {
        if (layoutListener != null) {
            layoutListener.onLayoutCreated(holder, dialog);
        }
    }

    @Override
    public int getLayoutRes() {
        // Returns whatever setLayoutRes last stored, so the caller's setLayoutRes call is what
        // picks the layout.
        return layoutRes;
    }

    public CustomLayoutDialog setLayoutListener(OnLayoutCreatedListener layoutListener) {
        this.layoutListener = layoutListener;
        return this;
    }

    public CustomLayoutDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnLayoutCreatedListener {
        void onLayoutCreated(ViewHolder holder, BaseCustomLayoutDialog dialog);
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // The activity receives the same DialogInterface only after the fragment's own dismiss
        // handling has run.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
