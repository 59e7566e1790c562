/*
 * Binds a layout rooted in a FrameLayout that holds header and body containers, an overlay frame,
 * two images and a RoundProgressBar. Inflating and binding are separate steps, so bind also works
 * on a view tree inflated elsewhere, provided its root is a FrameLayout that contains every one of
 * these ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.base.widget.progressbar.RoundProgressBar;

import app.ui.binding.AppResources.LayoutIds;
import app.ui.binding.AppResources.ViewIds;

public final class FrameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout body;
    @NonNull
    public final ConstraintLayout header;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout overlay;
    @NonNull
    public final RoundProgressBar progress;
    @NonNull
    public final FrameLayout rootView;

    /**
     * Argument order is body, icon, header, overlay, progress, image, matching bind's lookups;
     * this differs from the order the fields are declared in.
     */
    public FrameBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout2, @NonNull RoundProgressBar roundProgressBar, @NonNull ImageView imageView) {
        this.rootView = frameLayout;
        this.body = linearLayout;
        this.icon = appCompatImageView;
        this.header = constraintLayout;
        this.overlay = frameLayout2;
        this.progress = roundProgressBar;
        this.image = imageView;
    }

    /**
     * Checks body, icon, header, overlay, progress and image in that order and stops at the first
     * one missing. With body and icon present but no header, id still equals ViewIds.header when
     * the throw builds its message.
     */
    @NonNull
    public static FrameBinding bind(@NonNull View view) {
        int id = ViewIds.body;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = ViewIds.icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = ViewIds.header;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout != null) {
                    id = ViewIds.overlay;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = ViewIds.progress;
                        // The cast requires the found view to be a RoundProgressBar or a subclass
                        // of it; any other type under this id throws ClassCastException.
                        RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, id);
                        if (roundProgressBar != null) {
                            id = ViewIds.image;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                return new FrameBinding((FrameLayout) view, linearLayout, appCompatImageView, constraintLayout, frameLayout, roundProgressBar, imageView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Delegates with a null parent and no attaching, so the returned root has no parent.
     */
    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached, so the parent only provides layout params, then attaches the view when
     * asked. bind therefore always receives the inflated FrameLayout, never the parent.
     */
    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.frame, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
