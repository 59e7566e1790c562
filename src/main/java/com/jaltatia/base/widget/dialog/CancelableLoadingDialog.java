/*
 * Loading dialog that closes on a touch outside it; its factory stores message and icon under the
 * same argument keys LoadingDialog reads, so an icon id of 0 shows the progress bar.
 */
package com.jaltatia.base.widget.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class CancelableLoadingDialog extends LoadingDialog {
    public static final String TAG = "CancelableLoadingDialog";

    public static CancelableLoadingDialog newInstance(@Nullable String text, int iconId) {
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        args.putInt(KEY_ICON, iconId);
        CancelableLoadingDialog dialog = new CancelableLoadingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }
}
