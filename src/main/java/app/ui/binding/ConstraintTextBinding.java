/*
 * Inflates or binds a layout whose root is a ConstraintLayout holding one TextView, and exposes
 * that TextView as text and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class ConstraintTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView text;

    public ConstraintTextBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.text = textView;
    }

    /**
     * Searches the view's children for ViewIds.constraint_text and throws a NullPointerException
     * naming that resource when it is absent. The root cast throws ClassCastException unless view
     * is a ConstraintLayout.
     */
    @NonNull
    public static ConstraintTextBinding bind(@NonNull View view) {
        int id = ViewIds.constraint_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new ConstraintTextBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passes a null parent, so the layout attributes set on the root in the XML are not applied.
     */
    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params, then adds the view
     * itself when attachToParent is true. With attachToParent true and a null parent, the call
     * fails at addView.
     */
    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.constraint_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
