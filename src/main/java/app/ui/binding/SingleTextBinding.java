/*
 * Binds a layout rooted in a LinearLayout that holds a single TextView, found under
 * ViewIds.single_text and exposed as text.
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

public final class SingleTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView text;

    public SingleTextBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.text = textView;
    }

    /**
     * Throws a NullPointerException naming the single_text resource when the child is absent. If
     * the child is found but the root is not a LinearLayout, the cast throws ClassCastException
     * instead.
     */
    @NonNull
    public static SingleTextBinding bind(@NonNull View view) {
        int id = ViewIds.single_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new SingleTextBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns a root that is not attached to any parent.
     */
    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached, so the parent only supplies layout params, then adds the view when
     * attachToParent is true. That case fails at addView if the parent is null.
     */
    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.single_text, viewGroup, false);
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
