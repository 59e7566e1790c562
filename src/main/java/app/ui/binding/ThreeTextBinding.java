/*
 * Binds a layout rooted in a LinearLayout that holds three TextViews, stored as textOne, textTwo
 * and textThree in the order bind looks them up. The inflate overloads create the tree and hand
 * its root to bind.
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

public final class ThreeTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textTwo;

    public ThreeTextBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.textOne = textView;
        this.textTwo = textView2;
        this.textThree = textView3;
    }

    /**
     * Fetches text_one, text_two and text_three in turn and throws at the first null, with id
     * still set to that view; if only text_three is missing, the message names its resource. Each
     * lookup searches the root's children, so a view that is not a ViewGroup fails on text_one.
     */
    @NonNull
    public static ThreeTextBinding bind(@NonNull View view) {
        int id = ViewIds.text_one;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.text_two;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = ViewIds.text_three;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    return new ThreeTextBinding((LinearLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and adds the view to the parent only when attachToParent is true, which
     * then requires a parent. bind always receives the inflated root.
     */
    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.three_text, viewGroup, false);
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
