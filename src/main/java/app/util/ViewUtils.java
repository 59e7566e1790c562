/*
 * Null-tolerant helpers for Android views: most take one setting and a varargs list of views and
 * apply it to each non-null view. The class also builds GradientDrawable and StateListDrawable
 * backgrounds, measures views and text, and hit-tests touches. findTouchedView walks a view tree
 * with isPointInView in screen coordinates, and uses hasListener, which reads View's hidden
 * listener fields through reflection, to decide whether a long-clickable view counts.
 * ThrottledClickListener keeps the time of the last click in each instance and drops clicks that
 * come too soon after it.
 */
package app.util;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import java.lang.reflect.Field;

import log.Logger;

public class ViewUtils {
    /**
     * Null entries are skipped, as in every other varargs helper here; a null array itself is
     * tolerated only by setLineHeights.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnFocusChangeListeners(View.OnFocusChangeListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnFocusChangeListener(listener);
            }
        }
    }

    /**
     * Sharing one ThrottledClickListener across views also shares its lastClickTime, so a click on
     * any of them blocks clicks on the others for the interval.
     */
    public static void setThrottledClickListeners(ThrottledClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnTouchListeners(View.OnTouchListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(listener);
            }
        }
    }

    public static void setScaleType(ImageView objImageView, ImageView.ScaleType scaleType) {
        if (objImageView != null) {
            objImageView.setScaleType(scaleType);
        }
    }

    public static void setSelectedAll(boolean selected, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setSelected(selected);
            }
        }
    }

    /**
     * setTag(int, Object) needs a key that is a resource id from the app; other keys make Android
     * throw IllegalArgumentException.
     */
    public static void setTagWithKey(int key, Object tag, View view) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setTagValue(Object tag, View objView) {
        if (objView != null) {
            objView.setTag(tag);
        }
    }

    public static void setTextResource(TextView objTextView, @StringRes int stringId) {
        if (objTextView != null) {
            objTextView.setText(stringId);
        }
    }

    public static void setSpannableText(TextView objTextView, SpannableString spannableText) {
        if (objTextView != null) {
            objTextView.setText(spannableText);
        }
    }

    public static void setCharSequenceText(TextView objTextView, CharSequence text) {
        if (objTextView != null) {
            objTextView.setText(text);
        }
    }

    public static void setStringText(TextView objTextView, String text) {
        if (objTextView != null) {
            objTextView.setText(text);
        }
    }

    /**
     * TextViewCompat applies the style on every API level; only the attributes the style defines
     * are changed.
     */
    public static void setTextAppearance(TextView objTextView, @StyleRes int resId) {
        if (objTextView != null) {
            TextViewCompat.setTextAppearance(objTextView, resId);
        }
    }

    public static void setTextColorValue(TextView objTextView, @ColorInt int textColor) {
        if (objTextView != null) {
            objTextView.setTextColor(textColor);
        }
    }

    public static void setTextColorStateList(TextView objTextView, ColorStateList colorStateList) {
        if (objTextView != null) {
            objTextView.setTextColor(colorStateList);
        }
    }

    public static void setTransitionName(View sharedView, String transitionName) {
        // Unlike the neighbouring setters there is no null check, so sharedView must be non-null.
        sharedView.setTransitionName(transitionName);
    }

    /**
     * radius is passed straight through as the elevation in pixels.
     */
    public static void setElevation(View view, float radius) {
        if (view != null) {
            ViewCompat.setElevation(view, radius);
        }
    }

    public static void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void startAnimationFromRes(Context context, View objView, int animResId) {
        if (objView != null) {
            // The animation is loaded from resources on each call and started at once.
            objView.startAnimation(AnimationUtils.loadAnimation(context, animResId));
        }
    }

    /**
     * Every view receives the same Animation instance.
     */
    public static void startAnimations(Animation animation, View... views) {
        for (View view : views) {
            if (view != null) {
                view.startAnimation(animation);
            }
        }
    }

    public static void startAnimators(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                animator.start();
            }
        }
    }

    public static void setProgressAnimated(ProgressBar progressBar, int p) {
        // ProgressBar.setProgress(int, boolean) exists only from API 24, and progressBar must be
        // non-null.
        progressBar.setProgress(p, true);
    }

    public static int measureTextWidth(String text, Paint paint) {
        // Null paint or empty text gives 0 without touching the paint.
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }

        Rect textBounds = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs, which can be narrower than
        // the advance width from Paint.measureText, for example when the text ends in spaces.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    public static void cancelAnimators(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                // Only animators reporting isRunning are cancelled; others are left untouched.
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
        }
    }

    public static void clearAnimations(View... views) {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    /**
     * The order of addState matters: StateListDrawable uses the first entry whose states all
     * match, so pressed and focused must come before the plain enabled entry, which would
     * otherwise match every enabled view. A disabled view fails the enabled entry and falls
     * through to the disabled one; without a disabled drawable no entry matches it.
     */
    public static StateListDrawable createStateListDrawable(Drawable normalDrawable,
                                                            @Nullable Drawable pressedDrawable,
                                                            @Nullable Drawable focusedDrawable,
                                                            @Nullable Drawable disabledDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressedDrawable != null) {
            stateListDrawable.addState(aryPressedEnabledState, pressedDrawable);
        }

        if (focusedDrawable != null) {
            stateListDrawable.addState(aryEnabledFocusedState, focusedDrawable);
        }

        stateListDrawable.addState(aryEnabledState, normalDrawable);

        if (disabledDrawable != null) {
            stateListDrawable.addState(aryNotEnabledState, disabledDrawable);
        }

        return stateListDrawable;
    }

    /**
     * These state sets are static, so they are initialised when the class loads, before
     * createStateListDrawable can run.
     */
    private static final int[] aryEnabledState = {android.R.attr.state_enabled};

    /**
     * A negated attribute id means the state must be absent, so this entry matches only disabled
     * views.
     */
    private static final int[] aryNotEnabledState = {-android.R.attr.state_enabled};
    private static final int[] aryEnabledFocusedState = {android.R.attr.state_enabled, android.R.attr.state_focused};
    private static final int[] aryPressedEnabledState = {android.R.attr.state_pressed, android.R.attr.state_enabled};

    public static GradientDrawable createSolidRoundRect(int radius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);

        drawable.setCornerRadius(radius);

        return drawable;
    }

    /**
     * Only a stroke is set, so the inside stays unfilled.
     */
    public static GradientDrawable createStrokedRoundRect(int radius, int strokeWidth, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, color);

        return drawable;
    }

    /**
     * colors needs at least two entries to form a gradient.
     */
    public static GradientDrawable createGradientDrawable(int radius, @ColorInt int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(colors);
        drawable.setOrientation(orientation);

        drawable.setCornerRadius(radius);

        return drawable;
    }

    /**
     * radii holds eight values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createRoundedDrawable(float[] radii, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        drawable.setColor(color);
        drawable.setCornerRadii(radii);

        return drawable;
    }

    /**
     * touchX and touchY must be screen coordinates, because the bounds come from
     * getLocationOnScreen.
     */
    public static boolean isPointInView(View view, int touchX, int touchY) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        int[] position = new int[2];
        view.getLocationOnScreen(position);

        int left = position[0];
        int top = position[1];

        int width = view.getWidth();
        int height = view.getHeight();

        // Every edge is exclusive: for left 100 and width 50, x from 101 to 149 is inside while
        // 100 and 150 are not.
        return touchX > left && touchX < left + width && touchY > top && touchY < top + height;
    }

    /**
     * Reads View.mListenerInfo and then the named field of View.ListenerInfo through reflection,
     * for example "mOnLongClickListener"; any reflection failure is logged and reported as false.
     */
    public static boolean hasListener(View view, String listenerName) {
        Object listener = null;

        try {
            Class<?> viewContext = Class.forName("android.view.View");
            Field listenerInfoField = viewContext.getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);

            Object listenerInfo = listenerInfoField.get(view);
            Class<?> listenerInfoContext = Class.forName("android.view.View$ListenerInfo");
            // The field is looked up before the null check, so a wrong listenerName is logged even
            // for a view whose ListenerInfo is null.
            Field listenerField = listenerInfoContext.getDeclaredField(listenerName);

            // A null ListenerInfo leaves listener null, so the result is false.
            if (listenerInfo != null) {
                listenerField.setAccessible(true);
                listener = listenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException e) {
            Logger.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException e) {
            Logger.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            Logger.e("Reflection", "Class Not Found.");
        }

        return listener != null;
    }

    /**
     * Use this method to calculate view width and height
     */
    public static int[] measureView(View objView) {
        // 获取原始的布局参数
        ViewGroup.LayoutParams defaultLayoutParams = objView.getLayoutParams();
        // Without layout params the view is measured as if MATCH_PARENT wide and WRAP_CONTENT
        // tall; these params are used only here and are not attached to the view.
        if (defaultLayoutParams == null) {
            defaultLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // first, we should get width and height
        int widthMeasureSpec;
        int heightMeasureSpec;

        // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed width yields EXACTLY that
        // width, while MATCH_PARENT and WRAP_CONTENT both leave the width unconstrained and a view
        // meant to fill its parent is measured at its content width.
        widthMeasureSpec = ViewGroup.getChildMeasureSpec(
                0,
                0,
                defaultLayoutParams.width
        );

        // Only a positive height is exact; a height of 0 is measured unconstrained, whereas a
        // width of 0 becomes exactly 0.
        if (defaultLayoutParams.height > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    defaultLayoutParams.height,
                    View.MeasureSpec.EXACTLY
            );
        } else {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
            );
        }

        // calculate sub view size
        objView.measure(widthMeasureSpec, heightMeasureSpec);

        // Returns {measuredWidth, measuredHeight}; measure() above has also overwritten the view's
        // current measured size.
        int[] sizes = new int[2];
        sizes[0] = objView.getMeasuredWidth();
        sizes[1] = objView.getMeasuredHeight();

        return sizes;
    }

    /**
     * Returns the deepest touchable view under the screen point, the container itself if the point
     * is inside but no descendant qualifies, or null if the point misses it. Children are tried
     * last to first, matching draw order, so the topmost child wins.
     */
    public static View findTouchedView(View viewContainer, int x, int y) {
        if (isPointInView(viewContainer, x, y) && viewContainer.getVisibility() == View.VISIBLE) {
            if (viewContainer instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewContainer;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View childView = viewGroup.getChildAt(i);
                    View touchedView = findTouchedView(childView, x, y);
                    if (touchedView != null) {
                        // A candidate qualifies when it is enabled and either has any non-null
                        // tag, is clickable with a click listener, or is long-clickable with a
                        // long-click listener found by reflection. A child result that fails is
                        // skipped and the next sibling is tried.
                        boolean touchable = true;
                        touchable = touchable && touchedView.isEnabled();
                        touchable = touchable && (
                                        (touchedView.getTag() != null) ||
                                                (touchedView.isClickable() && touchedView.hasOnClickListeners()) ||
                                                (touchedView.isLongClickable() && hasListener(touchedView, "mOnLongClickListener"))
                        );

                        if (touchable) {
                            return touchedView;
                        }
                    }
                }
            }
            // Reached for non-groups and when no child qualified; the container is returned
            // whether or not it is touchable itself.
            return viewContainer;
        }

        return null;
    }

    public static void setAlphas(@FloatRange(from = 0.0d, to = 1.0d) float targetAlphaValue, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(targetAlphaValue);
            }
        }
    }

    /**
     * setAnimation only attaches the animation, leaving its start time to the caller, unlike
     * startAnimation, which plays it at once.
     */
    public static void setAnimation(View objView, Animation animation) {
        if (objView != null) {
            objView.setAnimation(animation);
        }
    }

    public static void setBackgroundDrawable(View objView, Drawable drawable) {
        if (objView != null) {
            objView.setBackground(drawable);
        }
    }

    public static void setBackgroundColorValue(View objView, @ColorInt int color) {
        if (objView != null) {
            objView.setBackgroundColor(color);
        }
    }

    public static void setBackgroundResource(View objView, @DrawableRes int resId) {
        if (objView != null) {
            objView.setBackgroundResource(resId);
        }
    }

    /**
     * Subclasses handle clicks in onSingleClick; clicks arriving less than minIntervalMillis after
     * the previous one are dropped. The fields are public, so callers can change the interval per
     * instance.
     */
    public abstract static class ThrottledClickListener implements View.OnClickListener {
        public long minIntervalMillis = 1000L;
        /**
         * Starts at 0, so the first click always passes.
         */
        public long lastClickTime;

        public final boolean isRapidClick() {
            long now = System.currentTimeMillis();
            long interval = now - this.lastClickTime;

            // Updated on every call, including rejected ones, so taps that keep coming faster than
            // the interval keep being dropped: with clicks at 0, 600 and 1500 ms only the first
            // fires, since the gaps are 600 and 900.
            this.lastClickTime = System.currentTimeMillis();

            return interval < minIntervalMillis;
        }

        @Override
        public void onClick(View view) {
            if (!isRapidClick()) {
                onSingleClick(view);
            }
        }

        public abstract void onSingleClick(View view);
    }

    /**
     * Only the descendants of target change, never target itself, so pair this with setEnabledAll
     * when target must change too; children are handled depth first.
     */
    public static void setEnabledRecursive(boolean enabled, View target) {
        if (target instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target;

            int len = parent.getChildCount();
            for (int i = 0; i < len; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                    setEnabledRecursive(enabled, child);
                }
            }
        }
    }

    public static void setClickables(boolean clickable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setClickable(clickable);
            }
        }
    }

    public static void setElevationDp(int dp, View... tagets) {
        for (View target : tagets) {
            if (target != null) {
                // The elevation set is the value TPScreenUtils.dp2px returns for dp.
                ViewCompat.setElevation(target, TPScreenUtils.dp2px(dp));
            }
        }

    }

    public static void setEnabledAll(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * View.setForeground exists from API 23; the same Drawable instance is set on every view.
     */
    public static void setForegrounds(Drawable pressedColor, View... views) {
        for (View objView : views) {
            if (objView != null) {
                objView.setForeground(pressedColor);
            }
        }
    }

    public static void setImageDrawable(ImageView objImageView, @Nullable Drawable drawable) {
        if (objImageView != null) {
            objImageView.setImageDrawable(drawable);
        }
    }

    public static void setImageResource(ImageView objImageView, @DrawableRes int resId) {
        if (objImageView != null) {
            objImageView.setImageResource(resId);
        }
    }

    public static void setImageUri(ImageView objImageView, @Nullable Uri uri) {
        if (objImageView != null) {
            // setImageURI reads and decodes the image on the calling thread.
            objImageView.setImageURI(uri);
        }
    }

    /**
     * Does nothing below API 28, where TextView.setLineHeight is not available; lineHeight is in
     * pixels.
     */
    public static void setLineHeights(int lineHeight, TextView... textViews) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (textViews != null) {
                for (TextView textView : textViews) {
                    if (textView != null) {
                        textView.setLineHeight(lineHeight);
                    }
                }
            }
        }
    }
}
