/*
 * Binds a layout rooted in a LinearLayout with one child of any view type, which bind finds under
 * ViewIds.divider and stores as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class SingleViewBinding implements ViewBinding {
    @NonNull
    public final View content;
    @NonNull
    public final LinearLayout rootView;

    public SingleViewBinding(@NonNull LinearLayout linearLayout, @NonNull View view) {
        this.rootView = linearLayout;
        this.content = view;
    }

    /**
     * Only the child's id is checked, not its type, so the one lookup failure is a missing divider
     * id, reported by its resource name. A root that is not a LinearLayout fails the cast instead.
     */
    @NonNull
    public static SingleViewBinding bind(@NonNull View view) {
        int id = ViewIds.divider;
        View contentView = ViewBindings.findChildViewById(view, id);
        if (contentView != null) {
            return new SingleViewBinding((LinearLayout) view, contentView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SingleViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view itself when attachToParent is true. The parent
     * is therefore used for layout params and is required only in that case.
     */
    @NonNull
    public static SingleViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.single_view, viewGroup, false);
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
