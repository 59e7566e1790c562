/*
 * Binds a panel layout rooted in a LinearLayout and exposes its content, label and znAnimIv views.
 * The inflate overloads only create the tree and pass the root to bind, which checks every child
 * before the instance is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class PanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView znAnimIv;
    @NonNull
    public final View znAnimIvDivider;
    @NonNull
    public final FrameLayout znAnimIvGroup;

    /**
     * Parameters follow bind's lookup order: znAnimIv, content, znAnimIvGroup, label, then the
     * divider.
     */
    public PanelBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull View view) {
        this.rootView = linearLayout;
        this.znAnimIv = appCompatImageView;
        this.content = constraintLayout;
        this.znAnimIvGroup = frameLayout;
        this.label = textView;
        this.znAnimIvDivider = view;
    }

    /**
     * Looks up five children in order and updates id before each, so the thrown message names the
     * first one absent. A tree with znAnimIv and content but no group reports
     * ViewIds.zn_anim_iv_group. A view that is not a ViewGroup has no children to search, so every
     * lookup returns null and the message names the first id.
     */
    @NonNull
    public static PanelBinding bind(@NonNull View view) {
        int id = ViewIds.zn_anim_iv;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = ViewIds.content;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = ViewIds.zn_anim_iv_group;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    id = ViewIds.label;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = ViewIds.zn_anim_iv_divider;
                        // Kept as a plain View, so any view type under this id is accepted.
                        View dividerView = ViewBindings.findChildViewById(view, id);
                        if (dividerView != null) {
                            return new PanelBinding((LinearLayout) view, appCompatImageView, constraintLayout, frameLayout, textView, dividerView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot set to false, so layout params come from the parent while
        // attaching is left to the addView below. With attachToParent true and a null parent, that
        // addView throws.
        View inflate = layoutInflater.inflate(LayoutIds.panel, viewGroup, false);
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
