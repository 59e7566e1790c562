/*
 * Binds a check row layout that is merged directly into a given parent. inflateInto inflates the
 * layout into that parent, then bind looks up the title, check box, container, subtitle and detail
 * views beneath it. The parent itself becomes rootView, so getRoot returns the caller's ViewGroup
 * rather than a separate row view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class CheckRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView detail;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Arguments follow bind's lookup order (title, check box, container, subtitle, detail) rather
     * than the order the fields are declared in.
     */
    public CheckRowBinding(@NonNull View view, @NonNull TextView textView, @NonNull CheckBox checkBox, @NonNull LinearLayout linearLayout, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = view;
        this.title = textView;
        this.checkBox = checkBox;
        this.container = linearLayout;
        this.subtitle = textView2;
        this.detail = textView3;
    }

    /**
     * Looks up the five children in a fixed order and sets id before each lookup, so the exception
     * names the first view that is null. For example, if title and check box are found but the
     * container is not, the message names ViewIds.container's resource. Each lookup searches the
     * given view's children, and the first match in that subtree is used.
     */
    @NonNull
    public static CheckRowBinding bind(@NonNull View view) {
        int id = ViewIds.title;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.check_box;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, id);
            if (checkBox != null) {
                id = ViewIds.container;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ViewIds.subtitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = ViewIds.detail;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            return new CheckRowBinding(view, textView, checkBox, linearLayout, textView2, textView3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The parent is required because the two-argument inflate attaches the layout to it, and the
     * parent, not an inflated root, is what gets passed to bind.
     */
    @NonNull
    public static CheckRowBinding inflateInto(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(LayoutIds.check_row, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
