/*
 * Builds the dialog's view by inflating getLayoutRes with no title bar. The inflated view is
 * wrapped in a ViewHolder and passed to onCustomLayout before it is returned, so subclasses bind
 * their views there.
 */
package com.jaltatia.uifoundation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.base.widget.dialog.SafeStateDialogFragment;

/**
 * A dialog whose content is the layout getLayoutRes names: onCustomLayout gets it in a ViewHolder.
 */
public abstract class BaseCustomLayoutDialog extends SafeStateDialogFragment {
    /** The layout a subclass may set instead of overriding getLayoutRes. */
    @LayoutRes
    protected int layoutRes;

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void onCustomLayout(ViewHolder holder, BaseCustomLayoutDialog dialog);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A window feature must be requested before the dialog's content is set, which is why
            // it is done here rather than later.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The view is inflated against the container but not attached to it, so the root's layout
        // params are kept and the fragment attaches the view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        onCustomLayout(ViewHolder.create(view), this);
        return view;
    }

    public void dismissDialog() {
        dismiss();
    }
}
