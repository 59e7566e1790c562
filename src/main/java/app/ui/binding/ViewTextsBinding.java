/*
 * Binds a layout rooted in a LinearLayout with a divider view followed by three TextViews. The
 * inflate overloads produce the tree and pass its root to bind, which checks every child before
 * building the instance.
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

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class ViewTextsBinding implements ViewBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textTwo;

    public ViewTextsBinding(@NonNull LinearLayout linearLayout, @NonNull View view, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.divider = view;
        this.textOne = textView;
        this.textTwo = textView2;
        this.textThree = textView3;
    }

    /**
     * Looks up divider first, then text_one, text_two and text_three, reassigning id before each
     * so the message names the first view absent. A tree with a divider and text_one but no
     * text_two reports ViewIds.text_two. The divider is not cast, so any view type is accepted.
     */
    @NonNull
    public static ViewTextsBinding bind(@NonNull View view) {
        int id = ViewIds.divider;
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = ViewIds.text_one;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.text_two;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = ViewIds.text_three;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        return new ViewTextsBinding((LinearLayout) view, dividerView, textView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passes a null parent, so the root's layout attributes from the XML are ignored and nothing
     * is attached.
     */
    @NonNull
    public static ViewTextsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only shapes the layout params during inflate. The view is attached by addView
     * when attachToParent is true, which fails if the parent is null.
     */
    @NonNull
    public static ViewTextsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.view_texts, viewGroup, false);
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
