/*
 * Binds a row layout rooted in a LinearLayout that holds an icon, a RoundProgressBar and a text
 * label. The inflate overloads join the separate inflating and binding steps, so bind works the
 * same on any view tree that matches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.base.widget.progressbar.RoundProgressBar;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class ProgressRowBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final RoundProgressBar progress;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView text;

    public ProgressRowBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull RoundProgressBar roundProgressBar, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.icon = appCompatImageView;
        this.progress = roundProgressBar;
        this.text = textView;
    }

    /**
     * Resolves row_icon, row_progress and row_text in that order and throws at the first one
     * missing, naming it through the last id assigned. For a row missing only its text, the
     * message names ViewIds.row_text. The cast of the root to LinearLayout runs only after all
     * three children are found.
     */
    @NonNull
    public static ProgressRowBinding bind(@NonNull View view) {
        int id = ViewIds.row_icon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = ViewIds.row_progress;
            RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, id);
            if (roundProgressBar != null) {
                id = ViewIds.row_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    return new ProgressRowBinding((LinearLayout) view, appCompatImageView, roundProgressBar, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Null parent and no attaching, so the root's layout attributes from the XML are not applied.
     */
    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only shapes the layout params during inflate. The view is attached through
     * addView when attachToParent is true, and that case needs a non-null parent.
     */
    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.progress_row, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
