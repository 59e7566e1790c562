/*
 * Binds a detail layout rooted in a RelativeLayout to typed fields for its images, texts, rows and
 * separators. The inflate overloads create the view tree and pass its root to bind, which does
 * every lookup and builds the instance. A layout that lacks one of these views, or gives it a
 * different type, therefore fails when it is inflated rather than when the field is first used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class DetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout actions;
    @NonNull
    public final View background;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final TextView caption;
    @NonNull
    public final LinearLayout details;
    @NonNull
    public final LinearLayout footer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View separatorBottom;
    @NonNull
    public final View separatorTop;
    /**
     * The same object bind received, after the cast; getRoot returns it typed as a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView title;

    /**
     * Arguments follow bind's lookup order (background, title, icon, actions, subtitle, details,
     * thumbnail, badge, caption, footer, top separator, bottom separator), not the order the
     * fields are declared in.
     */
    public DetailBinding(@NonNull RelativeLayout relativeLayout, @NonNull View view, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView3, @NonNull LinearLayout linearLayout3, @NonNull View view2, @NonNull View view3) {
        this.rootView = relativeLayout;
        this.background = view;
        this.title = textView;
        this.icon = imageView;
        this.actions = linearLayout;
        this.subtitle = textView2;
        this.details = linearLayout2;
        this.thumbnail = imageView2;
        this.badge = imageView3;
        this.caption = textView3;
        this.footer = linearLayout3;
        this.separatorTop = view2;
        this.separatorBottom = view3;
    }

    /**
     * Fetches the twelve children one at a time and reassigns id before each fetch. When one
     * returns null, the nested checks fall through to the throw with id still holding the missing
     * view. For instance, if everything up to footer is present but separator_top is absent, the
     * message names ViewIds.separator_top's resource.
     */
    @NonNull
    public static DetailBinding bind(@NonNull View view) {
        int id = ViewIds.background;
        // Fetched as a plain View, as both separators are, so any view type with this id is
        // accepted. The other lookups are cast and throw ClassCastException when the type does not
        // match.
        View backgroundView = ViewBindings.findChildViewById(view, id);
        if (backgroundView != null) {
            id = ViewIds.detail_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.detail_icon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = ViewIds.actions;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = ViewIds.detail_subtitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = ViewIds.details;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout2 != null) {
                                id = ViewIds.thumbnail;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView2 != null) {
                                    id = ViewIds.badge;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView3 != null) {
                                        id = ViewIds.caption;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = ViewIds.footer;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (linearLayout3 != null) {
                                                id = ViewIds.separator_top;
                                                View separatorTopView = ViewBindings.findChildViewById(view, id);
                                                if (separatorTopView != null) {
                                                    id = ViewIds.separator_bottom;
                                                    View separatorBottomView = ViewBindings.findChildViewById(view, id);
                                                    if (separatorBottomView != null) {
                                                        // The root is cast to RelativeLayout only after all
                                                        // twelve children are found, so a root of another
                                                        // type throws ClassCastException at this point.
                                                        return new DetailBinding((RelativeLayout) view, backgroundView, textView, imageView, linearLayout, textView2, linearLayout2, imageView2, imageView3, textView3, linearLayout3, separatorTopView, separatorBottomView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Uses a null parent, so the root's layout_ attributes from the XML are not applied.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates detached, so the parent only shapes the layout params, and adds the view
     * itself when attachToParent is true. That case needs a non-null parent.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
