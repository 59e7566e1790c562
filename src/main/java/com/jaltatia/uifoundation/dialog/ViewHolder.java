package com.jaltatia.uifoundation.dialog;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import app.util2.ViewUtils;

/**
 * Wraps a root view and caches its children by id, so repeated lookups skip findViewById.
 */
public class ViewHolder {

    public final View itemView;
    public final SparseArray<View> views;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Create ViewHolder.
     *
     * @param itemView View
     * @return {@link ViewHolder}
     */
    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Find final View by viewId.
     *
     * @param viewId {@link IdRes}
     * @param <T>    {@link View}
     * @return {@link View}
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        // SparseArray.get returns null both for a missing key and for a cached null. An id not in
        // the tree is therefore searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Set final View background color.
     *
     * @param viewId {@link IdRes}
     * @param color  The background color.
     */
    public void setBackgroundColor2(@IdRes int viewId, @ColorInt int color) {
        findView(viewId).setBackgroundColor(color);
    }

    /**
     * Set final View background
     *
     * @param viewId {@link IdRes}
     * @param res    {@link DrawableRes}
     */
    public void setBackgroundResource2(@IdRes int viewId, @DrawableRes int res) {
        findView(viewId).setBackgroundResource(res);
    }

    public void setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }

    /**
     * The text setters cast to TextView. Another view type throws ClassCastException, and an id
     * not found throws NullPointerException.
     */
    public void setTextResource(@IdRes int viewId, @StringRes int textRes) {
        ((TextView) findView(viewId)).setText(textRes);
    }

    public void setText2(@IdRes int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
    }

    /**
     * Set final View text color.
     *
     * @param viewId {@link IdRes}
     * @param color  The text color
     */
    public void setTextColor2(@IdRes int viewId, @ColorInt int color) {
        ((TextView) findView(viewId)).setTextColor(color);
    }

    /**
     * Set The final View Text style
     *
     * @param viewId {@link IdRes}
     * @param style  {Typeface#NORMAL} or {Typeface#BOLD }
     */
    public void setTextStyle(@IdRes int viewId, int style) {
        ((TextView) findView(viewId)).setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * All final View apply the same VisibilityState.
     *
     * @param visibility {@link View#VISIBLE View#INVISIBLE View#GONE}
     * @param viewIds    final ViewIds..
     */
    public void applyToViews(int visibility, @IdRes int... viewIds) {
        // An empty id list does nothing.
        for (int viewId : viewIds) {
            ViewUtils.setVisibility(visibility, findView(viewId));
        }
    }
}
