/*
 * Static helpers that apply one setting to a view or a varargs group of views, skipping null
 * entries. It also provides factories for state-list and rectangular GradientDrawables, touch
 * hit-testing, text and view measurement, and a debounced click listener. findTouchedView walks
 * the view tree using isPointInView and the reflective hasListener. DebouncedClickListener
 * instances keep their own click timestamp, so one instance attached to several views gates clicks
 * on all of them together. Most helpers tolerate a null view, but setTransitionName,
 * setProgressAnimated, isPointInView, measureView and findTouchedView require a non-null one.
 */
package app.util2;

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

import com.jaltatia.base.home.AppLogger;
import com.jaltatia.phone.screen.TPScreenUtils;

import java.lang.reflect.Field;

/**
 * The view utils.
 */

public class ViewUtils {

    /**
     * 为一组视图设置OnClickListener.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        // Null entries are skipped so callers can pass views that may be absent; the varargs array
        // itself must be non-null because its length is read directly.
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * Same behaviour under the singular name; it only delegates.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        setOnClickListeners(listener, views);
    }

    /**
     * 为一组视图设置OnFocusChangeListeners.
     */
    public static void setOnFocusChangeListeners(View.OnFocusChangeListener listener, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setOnFocusChangeListener(listener);
            }
        }
    }

    /**
     * 为一组视图设置防抖动的OnClickListener.
     */
    public static void setDebouncedClickListeners(DebouncedClickListener listener, View... views) {
        // The one listener instance is set on every view, so they share its lastClickTime: a click
        // on any view blocks clicks on all the others for the interval.
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * 为一组视图设置OnTouchListener.
     */
    public static void setOnTouchListeners(View.OnTouchListener listener, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setOnTouchListener(listener);
            }
        }
    }

    /**
     * 设置图像的ScaleType.
     * 注意，调用此方法的视图需要是ImageView类型.
     */
    public static void setScaleType(ImageView view, ImageView.ScaleType scaleType) {
        // Null views are ignored rather than throwing.
        if (view != null) {
            view.setScaleType(scaleType);
        }
    }

    /**
     * 为一组视图设置same isSelected.
     */
    public static void setSelectedAll(boolean isSelected, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setSelected(isSelected);
            }
        }
    }

    /**
     * 根据指定的key为视图设置指定的tag.
     */
    public static void setTagWithKey(int key, Object object, View view) {
        // Android requires the key to be an application resource id (for example one declared with
        // an ids resource); other keys make setTag throw IllegalArgumentException.
        if (view != null) {
            view.setTag(key, object);
        }
    }

    /**
     * 为视图设置指定tag.
     */
    public static void setTag(Object object, View view) {
        if (view != null) {
            view.setTag(object);
        }
    }

    /**
     * 通过资源id设置TextView的文本.
     */
    public static void setTextFromResource(TextView tv, @StringRes int resId) {
        if (tv != null) {
            // The int overload of setText resolves the string resource, so resId must be a string
            // resource id, not a literal number.
            tv.setText(resId);
        }
    }

    /**
     * 设置TextView.
     */
    public static void setSpannableText(TextView tv, SpannableString spannableString) {
        if (tv != null) {
            tv.setText(spannableString);
        }
    }

    /**
     * 设置TextView.
     */
    public static void setCharSequenceText(TextView tv, CharSequence sequenceText) {
        if (tv != null) {
            tv.setText(sequenceText);
        }
    }

    /**
     * 设置TextView.
     */
    public static void setStringText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * The name callers use for setStringText.
     */
    public static void setText(TextView tv, String text) {
        // Alias that delegates to setStringText, so it keeps the same null handling.
        setStringText(tv, text);
    }

    /**
     * 设置TextView的文字外观.
     */
    public static void setTextAppearance(TextView tv, @StyleRes int resId) {
        if (tv != null) {
            // TextViewCompat picks the right setTextAppearance overload for the running API level.
            TextViewCompat.setTextAppearance(tv, resId);
        }
    }

    /**
     * 设置TextView颜色.
     * Note: ColorRes here is not a resource id but the color(Integer, like: 0xff00000).
     */
    public static void setTextColorRes(TextView tv, @ColorInt int colorRes) {
        // The int is used as raw ARGB bits, so passing an R.color id here yields an arbitrary
        // colour instead of the resource's colour.
        if (tv != null) {
            tv.setTextColor(colorRes);
        }
    }

    /**
     * The names callers use for setTextColorRes (a color value, not a resource id).
     */
    public static void setTextColor(TextView tv, @ColorInt int color) {
        // Both aliases pass a colour value, not a resource id, on to setTextColorRes.
        setTextColorRes(tv, color);
    }

    /**
     * Second alias with the same meaning as setTextColor.
     */
    public static void setTextColorValue(TextView tv, @ColorInt int color) {
        setTextColorRes(tv, color);
    }

    /**
     * 设置TextView颜色.
     *
     * @param colorStateList : 颜色的来源是一个在xml中定义的color-selector
     */
    public static void setTextColorStateList(TextView tv, ColorStateList colorStateList) {
        // The list picks the text colour from the view's current state, such as pressed or
        // disabled.
        if (tv != null) {
            tv.setTextColor(colorStateList);
        }
    }

    public static void setTransitionName(View view, String name) {
        // No null check here, and View.setTransitionName exists only from API 21.
        view.setTransitionName(name);
    }

    /**
     * 为视图设置elevation，以像素为单位.
     */
    public static void setElevation(View view, float elevationPx) {
        if (view != null) {
            // ViewCompat applies the elevation in pixels without an API-level check at the call
            // site.
            ViewCompat.setElevation(view, elevationPx);
        }
    }

    /**
     * 为一组view设置int类型的visibility.
     * View.VISIBLE: 0x00000000(显示，默认值)
     * View.INVISIBLE: 0x00000004(不可见，占位)
     * View.GONE: 0x00000008(隐藏不占位)
     */
    public static void setVisibility(int visibility, View... views) {
        // The visibility value is passed through unchecked, so it must be one of VISIBLE,
        // INVISIBLE or GONE.
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(visibility);
            }
        }
    }

    /**
     * 为视图启动通过资源id加载的动画。
     */
    public static void startAnimationFromResource(Context context, View view, int resId) {
        if (view != null) {
            // A fresh Animation is loaded from the resource on every call, so views started this
            // way do not share timing state.
            view.startAnimation(AnimationUtils.loadAnimation(context, resId));
        }
    }

    /**
     * 为一组视图启动相同的view animation animation.
     */
    public static void startAnimations(Animation anim, View... views) {
        // All views receive the same Animation instance and run from its single start time and
        // timing.
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].startAnimation(anim);
            }
        }
    }

    /**
     * 启动一组Animator.
     */
    public static void startAnimators(Animator... animators) {
        // Null animators are skipped; each of the rest is started in argument order.
        int length = animators.length;
        for (int i = 0; i < length; i++) {
            if (animators[i] != null) {
                animators[i].start();
            }
        }
    }

    /**
     * 使用动画设置进度条.
     * Note: the param which passed in here should never be null.
     */
    public static void setProgressAnimated(ProgressBar progressBar, int target) {
        // Requires a non-null bar, and ProgressBar.setProgress(int, boolean) exists only from API
        // 24.
        progressBar.setProgress(target, true);
    }

    /**
     * 在给定的绘画上测量指定文本的宽度.
     *
     * @param paint : 测量使用的画笔
     * @param text  : 要测量的文本
     * @return 文本像素宽度
     */
    public static int measureTextWidth(String text, Paint paint) {
        // Null paint or null or empty text gives 0 without touching the paint.
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        int width = 0;
        Rect bounds = new Rect();
        // getTextBounds returns the ink bounds of the glyphs, which can be narrower than the
        // advance width from Paint.measureText because side bearings are excluded.
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        return width;
    }

    /**
     * 取消给定的一组动画.
     */
    public static void cancelAnimators(Animator... animators) {
        int length = animators.length;
        for (int i = 0; i < length; i++) {
            // Only running animators are cancelled, so cancel listeners do not fire for idle ones.
            if (animators[i] != null && animators[i].isRunning()) {
                animators[i].cancel();
            }
        }
    }

    /**
     * 在指定的一组视图上清除视图动画。
     */
    public static void clearAnimations(View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                views[i].clearAnimation();
            }
        }
    }

    /**
     * 为指定的drawable创建StateListDrawable.
     * Note: a note here is that the order of the states is important.
     * As soon as the first one is matched the drawable is returned.
     * Shortly, the sequence is pressed->focused->enabled->disabled, which
     * says:
     * 1. If a view is pressed, of course you will see the pressed drawable.
     * 2. Or it's focused, then you will see the focused drawable, though
     * now it's container is just your clicking the edittext of a login page
     * for example.
     * 3. Or it's enabled.
     * 4. Or it's none of above options, which means it's disabled.
     */
    public static StateListDrawable createStateListDrawable(Drawable normalDrawable,
                                                            @Nullable Drawable selectedDrawable,
                                                            @Nullable Drawable focusedDrawable,
                                                            @Nullable Drawable disabledDrawable) {

        // StateListDrawable returns the first added entry whose states all match, so the order of
        // the addState calls decides the priority.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (selectedDrawable != null) {
            // The selectedDrawable argument is shown while the view is pressed and enabled, not
            // for the selected state.
            int[] pressed_enabled = {android.R.attr.state_pressed, android.R.attr.state_enabled};
            stateListDrawable.addState(pressed_enabled, selectedDrawable);
        }
        if (focusedDrawable != null) {
            // Both enabled and focused must be set, so a focused but disabled view falls through
            // to the later entries.
            int[] focused_enabled = {android.R.attr.state_enabled, android.R.attr.state_focused};
            stateListDrawable.addState(focused_enabled, focusedDrawable);
        }
        int[] enabled = {android.R.attr.state_enabled};
        // Added after the pressed and focused entries; added first, it would also match pressed or
        // focused views because they are enabled too.
        stateListDrawable.addState(enabled, normalDrawable);

        if (disabledDrawable != null) {
            // A negated attribute means the state must be absent; when disabledDrawable is null,
            // no entry matches a disabled view.
            int[] not_enabled = {-android.R.attr.state_enabled};
            stateListDrawable.addState(not_enabled, disabledDrawable);
        }
        return stateListDrawable;
    }

    /**
     * 为指定颜色的指定矩形创建矩形.
     *
     * @param cornerRadius : 形状的角半径
     * @param color        : 形状的背景颜色(an ARGB color value)
     * @return 形状的矩形可绘制
     */
    public static GradientDrawable createRoundRectDrawable(int cornerRadius, @ColorInt int color) {
        // The int radius is applied as a float pixel value to all four corners, over a solid fill.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * 为指定的笔划视图创建矩形可绘制.
     *
     * @param cornerRadius : 形状的角半径，以像素为单位
     * @param strokeWidth  : 笔划的宽度，以像素为单位
     * @param strokeColor  : 行程的颜色(an ARGB color integer)
     * @return 形状的矩形可绘制
     */
    public static GradientDrawable createStrokeDrawable(int cornerRadius, int strokeWidth, @ColorInt int strokeColor) {
        //带笔划的相同形状
        GradientDrawable strokeShape = new GradientDrawable();
        // No fill colour is set, so only the outline of strokeWidth pixels is drawn and the
        // interior stays transparent.
        strokeShape.setShape(GradientDrawable.RECTANGLE);
        strokeShape.setCornerRadius(cornerRadius);
        strokeShape.setStroke(strokeWidth, strokeColor);
        return strokeShape;
    }

    /**
     * 创建带有渐变色的Gradient Drawable.
     *
     * @param cornerRadius : 形状的角半径
     * @param colors       : 颜色序列
     * @param orientation  : 梯度在形状中的方向
     * @return GradientDrawable类渐变对象
     */
    public static GradientDrawable createGradientDrawable(int cornerRadius,
                                                          int[] colors,
                                                          GradientDrawable.Orientation orientation) {
        // Colours run across the rectangle in the given orientation, and the corners are then
        // rounded by cornerRadius.
        GradientDrawable gradientShape = new GradientDrawable();
        gradientShape.setShape(GradientDrawable.RECTANGLE);
        gradientShape.setColors(colors);
        gradientShape.setOrientation(orientation);
        gradientShape.setCornerRadius(cornerRadius);
        return gradientShape;
    }

    /**
     * 创建带角的矢量图.
     *
     * @param colorRes : 矢量图要绘制的颜色
     * @param radii    : 每个角的半径，共8个值，顺序是左上，右上，右下，左下
     * @return GradientDrawable类圆角矢量图
     */
    public static GradientDrawable createCornerRadiiDrawable(float[] radii,
                                                             @ColorInt int colorRes) {
        // setCornerRadii takes two values per corner (x then y); for example {8,8,8,8,0,0,0,0}
        // rounds only the top-left and top-right corners by 8 px.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(colorRes);
        shape.setCornerRadii(radii);
        return shape;
    }

    /**
     * 确定指定的视图在touch的位置是否在指定的坐标范围内.
     */
    public static boolean isPointInView(View view, int rawX, int rawY) {
        // Invisible or gone views never count as hit, whatever their bounds.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int location[] = new int[2];
        // Screen coordinates are used so the bounds compare directly with raw touch coordinates,
        // which are also screen based.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        int left = viewX;
        int right = left + view.getWidth();
        int top = viewY;
        int bottom = top + view.getHeight();
        // The comparisons are strict, so edge pixels miss: for a view at left 100 with width 50,
        // rawX 100 and 150 return false and 101 to 149 return true.
        return rawX > left && rawX < right && rawY > top && rawY < bottom;
    }

    /**
     * 检查视图是否有侦听器的实体.
     * All listeners are defined in View.ListenerInfo and View has a reference:
     * mListenerInfo to it's field. The default value of mListenerInfo is null,
     * see View.java i.e.
     * ListenerInfo mListenerInfo;
     */
    public static boolean hasListener(View view, String listener) {
        // Reads View's private mListenerInfo field by reflection and reports whether the named
        // field inside it is non-null; any caught lookup failure leaves o null, giving false.
        Object o = null;
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
            //禁用访问安全检查，使私有的Field可以被反射访问.
            listenerInfoField.setAccessible(true);
            // mListenerInfo stays null on a view that has never had a listener set, and then the
            // result is false.
            Object listenerInfo = listenerInfoField.get(view);

            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            // listener must be the exact field name, such as mOnLongClickListener; a wrong name
            // throws NoSuchFieldException even for views without listener info.
            Field listenerField = listenerInfoClass.getDeclaredField(listener);
            if (listenerInfo != null) {
                listenerField.setAccessible(true);
                o = listenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException e) {
            AppLogger.logDebug("Reflection", "No Such Field.");
        } catch (IllegalAccessException e) {
            AppLogger.logDebug("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            AppLogger.logDebug("Reflection", "Class Not Found.");
        }

        return o != null;
    }

    /**
     * 获取视图的度量值.
     */
    public static int[] measureView(View view) {
        // A view not yet added to a parent has no layout params, so it is measured as MATCH_PARENT
        // by WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParameters = view.getLayoutParams();
        if (layoutParameters == null) {
            layoutParameters = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 (UNSPECIFIED, size 0), a positive width such as 120 becomes
        // EXACTLY 120, while MATCH_PARENT or WRAP_CONTENT become unconstrained.
        int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParameters.width);
        int height = layoutParameters.height;
        int tempHeight;
        // Only a positive height is exact; 0, MATCH_PARENT and WRAP_CONTENT all let the view take
        // its natural height.
        if (height > 0) {
            tempHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            tempHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, tempHeight);
        // Returns the measured width and height in pixels, in that order.
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 回溯视图树，同时找到touched的视图.
     *
     * @param rootView : 根视图
     * @param rawX     : touch的x坐标
     * @param rawY     : touch的y坐标
     * @return 触摸的视图或null
     */
    public static View findTouchedView(View rootView, int rawX, int rawY) {
        //确定视图是否在给定坐标内
        View touchedView = rootView;
        // Returns null when the point is outside the root or the root is not visible, which also
        // lets the caller skip that child.
        if (!isPointInView(rootView, rawX, rawY)
                || rootView.getVisibility() != View.VISIBLE) {
            return null;
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            // Children are scanned from last to first, so the child drawn on top is tested before
            // the ones beneath it.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                View v = findTouchedView(child, rawX, rawY);
                // A result counts only if it is enabled and has a tag, is clickable with a click
                // listener, or is long-clickable with a long-click listener found through
                // hasListener.
                boolean hasListener = (v != null) && (v.isEnabled()) && (v.getTag() != null
                        || (v.isClickable() && v.hasOnClickListeners())
                        || (v.isLongClickable() && hasListener(v, "mOnLongClickListener")));
                if (hasListener) {
                    // The first qualifying descendant wins; if none qualifies, the method falls
                    // back to rootView itself, even when it has no listeners.
                    touchedView = v;
                    break;
                }
            }
        }
        return touchedView;
    }

    /**
     * 设置一组视图的alphas.
     *
     * @param alpha : 0.0(transparent)-1.0(opaque)
     */
    public static void setAlphas(@FloatRange(from = 0.0, to = 1.0) float alpha, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                // Null views are skipped; alpha is expected between 0.0 and 1.0.
                views[i].setAlpha(alpha);
            }
        }
    }

    /**
     * 设置视图的动画.
     */
    public static void setAnimation(View view, Animation animation) {
        if (view != null) {
            // Unlike startAnimation, setAnimation only attaches the animation, which then plays
            // according to its own start time.
            view.setAnimation(animation);
        }
    }

    /**
     * 设置视图的背景.
     */
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            // Null views are ignored; a null background clears the current one.
            view.setBackground(background);
        }
    }

    /**
     * 设置视图的背景颜色.
     *
     * @param color : 背景颜色(an ARGB color integer like 0xff00000)
     */
    public static void setBackgroundColorRes(View view, @ColorInt int color) {
        if (view != null) {
            // The int is used as an ARGB value, not a colour resource id.
            view.setBackgroundColor(color);
        }
    }

    /**
     * 通过资源id设置视图的背景.
     */
    public static void setBackgroundResource(View view, @DrawableRes int resId) {
        if (view != null) {
            // resId must be a drawable or colour resource id; 0 removes the background.
            view.setBackgroundResource(resId);
        }
    }

    /**
     * 递归地启用或禁用视图的所有子视图.
     */
    public static void setEnabledRecursively(boolean enabled, View view) {
        // Only descendants are changed, never the passed view itself, so a plain non-group view is
        // left untouched.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                    setEnabledRecursively(enabled, child);
                }
            }
        }
    }

    /**
     * 根据给定的一组视图设置是否可点击.
     *
     * @param clickable : 点击事件状态
     * @param views     ： 支持多个视图设置
     */
    public static void setClickables(boolean clickable, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                // Null entries are skipped; each remaining view gets the same clickable flag.
                views[i].setClickable(clickable);
            }
        }
    }

    /**
     * 为多个视图设置Elevation (dip).
     */
    public static void setElevationDp(int elevationDp, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                // elevationDp is converted to pixels by TPScreenUtils.dp2px before ViewCompat
                // applies it, once per view.
                ViewCompat.setElevation(views[i], TPScreenUtils.dp2px(elevationDp));
            }
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        // Alias that delegates to setEnabledAll, with the same null handling.
        setEnabledAll(enabled, views);
    }

    /**
     * 为多个视图设置Enabled.
     */
    public static void setEnabledAll(boolean enabled, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                // Unlike setEnabledRecursively, only the listed views change, not their children.
                views[i].setEnabled(enabled);
            }
        }
    }

    /**
     * 为多个视图设置Foregrounds.
     */
    public static void setForegrounds(Drawable foreground, View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            if (views[i] != null) {
                // View.setForeground affects all views only from API 23; on earlier versions only
                // FrameLayout draws a foreground.
                views[i].setForeground(foreground);
            }
        }
    }

    /**
     * 设置ImageView的drawable.
     *
     * @param imgView  : ImageView
     * @param drawable : datasource
     */
    public static void setImageDrawable(ImageView imgView, @Nullable Drawable drawable) {
        if (imgView != null) {
            // A null drawable clears the image.
            imgView.setImageDrawable(drawable);
        }
    }

    /**
     * 通过资源id设置ImageView的图像.
     *
     * @param imgView : ImageView
     * @param resId   : 图像资源id
     */
    public static void setImageResource(ImageView imgView, @DrawableRes int resId) {
        if (imgView != null) {
            // resId must be a drawable resource id; 0 clears the image.
            imgView.setImageResource(resId);
        }
    }

    /**
     * 通过URI设置ImageView的图像.
     *
     * @param imgView : ImageView
     * @param imgUri  : 图像的URI
     */
    public static void setImageUri(ImageView imgView, @Nullable Uri imgUri) {
        if (imgView != null) {
            // ImageView.setImageURI reads and decodes the image on the calling thread; a null URI
            // clears it.
            imgView.setImageURI(imgUri);
        }
    }

    /**
     * 设置TextView 的行高.
     * Note: This API is only available from SDK level 28 onwards.
     * So a conditional statement here is necessary.
     */
    public static void setLineHeight(int height, TextView... textViews) {
        // Below API 28 this does nothing; unlike the other varargs helpers, a null array is also
        // tolerated here.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            if (textViews != null) {
                for (TextView textView : textViews) {
                    if (textView != null) {
                        textView.setLineHeight(height);
                    }
                }

            }
        }
    }

    /**
     * 防抖动的点击事件监听器.
     */
    public abstract static class DebouncedClickListener implements View.OnClickListener {

        /**
         * Default gap of one second between accepted clicks.
         */
        public static final long DEFAULT_INTERVAL_MS = 1000L;

        /**
         * 最后一次点击到下一次点击的间隔，大于此间隔不抖动
         */
        public long intervalMs = DEFAULT_INTERVAL_MS;
        /**
         * 上次触发的时间
         */
        public long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            // The click is forwarded to onDebouncedClick only when isFastClick reports false.
            if (!isFastClick()) {
                onDebouncedClick(view);
            }
        }

        /**
         * Subclasses put the real click handling here instead of overriding onClick.
         */
        public abstract void onDebouncedClick(View v);

        /**
         * 通过连续点击调用此函数判断是否执行事件回调
         */
        public final boolean isFastClick() {
            // The very first click always passes, because lastClickTime starts at 0 and the
            // difference far exceeds the interval.
            boolean flag = true;
            long currentClickTime = System.currentTimeMillis();
            // A click passes only after at least intervalMs since the previous click; with 1000 ms
            // and a previous click at 5000, a click at 5600 is suppressed.
            if ((currentClickTime - lastClickTime) >= intervalMs) {
                flag = false;
            }
            // Suppressed clicks also reset the timestamp, so after 5600 a click at 6400 is
            // suppressed too; steady tapping faster than the interval keeps blocking.
            lastClickTime = currentClickTime;
            return flag;
        }

        public final void setIntervalMs(long intervalMs) {
            // An interval of 0 lets every click through, because any non-negative gap satisfies
            // the check.
            this.intervalMs = intervalMs;
        }

    }
}
