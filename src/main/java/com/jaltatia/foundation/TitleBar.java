/*
 * A title-bar view that inflates its layout into itself and exposes chainable setters for the
 * left, center, title and right slots. Each setter looks up its child by id on every call and
 * passes it to a shared helper. Empty text or a resource id of 0 or less hides the child with
 * GONE, and a color of 0 keeps the child's current color. Listeners are attached only when the
 * child is shown. The right text view can also be restyled as a padded button, and the bar's
 * height is forced to a dimension resource unless the parent fixes it exactly.
 */
package com.jaltatia.foundation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import app.util2.ViewUtils;

public class TitleBar extends RelativeLayout {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are inflated with attachToRoot true, so they become direct children of this view.
     * Because getInflateID is called from the constructor, a subclass override runs before that
     * subclass's own fields are initialized.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        setBackgroundColorValue( getResources().getColor(R.color.title_bar_background)  );
    }

    /**
     * An override must supply a layout with the same child ids, because most setters use the
     * lookup result without a null check.
     */
    public int getInflateID(){
        return R.layout.layout_title_bar;
    }

    /**
     * 左侧图标
     */
    public ImageView getLeftIv() {
        return (ImageView) findViewById(R.id.title_bar_left_iv);
    }

    /**
     * 左侧文字
     */
    public TextView getLeftTv() {
        return (TextView) findViewById(R.id.title_bar_left_tv);
    }

    /**
     * 右侧图标
     */
    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.title_bar_right_iv);
    }

    /**
     * 右侧文字
     */
    public TextView getRightText() {
        return (TextView) findViewById(R.id.title_bar_right_tv);
    }

    public ImageView getSecondRightImage() {
        return (ImageView) findViewById(R.id.title_bar_second_right_iv);
    }

    /**
     * 设置中间文字
     */
    public TitleBar setCenterText(String text) {
        // A color of 0 leaves the current text color unchanged.
        return setCenterText(text, 0);
    }

    /**
     * 设置中间文字的颜色
     */
    public TitleBar setCenterText(String text, int color) {
        setTextOrHide((TextView) findViewById(R.id.title_bar_center_tv), text, color);
        return this;
    }

    /**
     * 设置标题
     */
    public TitleBar setTitleText(String text) {
        // All shorter setTitleText overloads go through the four-argument form with fakeBoldText
        // true, so titles set this way are drawn with fake bold.
        return setTitleText(text, 0, null);
    }

    public TitleBar setTitleText(String text, @ColorInt int color) {
        return setTitleText(text, color, null);
    }

    public TitleBar setTitleText(String text, @ColorInt int color, View.OnClickListener onClickListener) {
        return setTitleText(text, true, color, onClickListener);
    }

    public TitleBar setTitleText(String text, View.OnClickListener onClickListener) {
        return setTitleText(text, 0, onClickListener);
    }

    public TitleBar setTitleText(String text, boolean fakeBoldText, @ColorInt int color,
                                 View.OnClickListener onClickListener) {
        TextView tv = (TextView)findViewById(R.id.title_bar_title_tv);
        // The fake-bold flag is stored on the view's Paint and stays in effect until another call
        // changes it.
        tv.getPaint().setFakeBoldText(fakeBoldText);
        setTextWithClick(tv, text, color, onClickListener);
        return this;
    }

    public TitleBar setTitleDrawables(@DrawableRes int start, @DrawableRes int end) {
        TextView tv = (TextView)findViewById(R.id.title_bar_title_tv);
        // The arguments are drawable resource ids placed at the left and right, with 0 meaning
        // none; top and bottom drawables are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(start, 0, end, 0);
        return this;
    }

    /**
     * 设置右边文字
     */
    public TitleBar setRightText(String text) {
        return setRightText(text, 0);
    }

    public TitleBar setRightText(String text, int color) {
        setTextOrHide((TextView)findViewById(R.id.title_bar_right_tv), text, color);
        return this;
    }

    public TitleBar setRightText(String text, @ColorInt int color, View.OnClickListener onClickListener) {
        TextView tv = (TextView)findViewById(R.id.title_bar_right_tv);
        setTextWithClick(tv, text, color, onClickListener);
        return this;
    }

    public TitleBar setRightText(@NonNull String text, @Nullable ColorStateList color, @Nullable View.OnClickListener onClickListener) {
        TextView tv = (TextView)findViewById(R.id.title_bar_right_tv);
        setTextWithStateList(tv, text, color, onClickListener);
        return this;
    }

    /**
     * show dot
     */
    public TitleBar setDotVisibility(int visibility) {
        // The only setter here that tolerates a layout without its target view.
        ImageView imageview = (ImageView)findViewById(R.id.title_bar_dot_iv);
        if (imageview != null) {
            imageview.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 设置右边文字, 带点击事件
     */
    public TitleBar setRightText(String text, View.OnClickListener onClickListener) {
        return setRightText(text,0,onClickListener);
    }

    /**
     * 设置右边文字大小
     */
    public void setRightTextSize(int size) {
        TextView tv = (TextView)findViewById(R.id.title_bar_right_tv);
        // The size is taken in dp, so unlike sp it does not follow the user's font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    /**
     * 设置右边第二个按钮
     */
    public TitleBar addRightButton(@NonNull String text, @ColorInt int color, @Nullable View.OnClickListener onClickListener) {
        // No second view is added: this restyles the same right text view that setRightText uses,
        // and the returned view is discarded.
        TextView right_first_tv = createRightButton(text, color, onClickListener);
        return this;
    }

    /**
     * set text or hide
     */
    public final void setTextOrHide(TextView textView, String text, @ColorInt int color) {
        // Null or empty text hides the view with GONE, so it takes no layout space; the text and
        // color are left as they were.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, textView);
        } else {
            ViewUtils.setVisibility(VISIBLE, textView);
            ViewUtils.setStringText(textView, text);
            if (color != 0) {
                ViewUtils.setTextColorValue(textView, color);
            }
        }
    }

    /**
     * On empty text only visibility changes, so a listener set by an earlier call stays attached
     * to the hidden view.
     */
    public final void setTextWithClick(TextView textView, String text, @ColorInt int color,
                                  View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, textView);
        } else {
            ViewUtils.setOnClickListeners(onClickListener, textView);
            ViewUtils.setVisibility(VISIBLE, textView);
            ViewUtils.setStringText(textView, text);
            if (color != 0) {
                ViewUtils.setTextColorValue(textView, color);
            }
        }
    }

    public final void setTextWithStateList(@NonNull TextView textView, @NonNull String text, @Nullable ColorStateList color,
                                      @Nullable View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, textView);
        } else {
            ViewUtils.setOnClickListeners(onClickListener, textView);
            ViewUtils.setVisibility(VISIBLE, textView);
            ViewUtils.setStringText(textView, text);
            // A null state list keeps the existing text colors.
            if (color != null) {
                ViewUtils.setTextColorStateList(textView, color);
            }
        }
    }

    public final TextView createRightButton(@NonNull String text, @ColorInt int color, @Nullable View.OnClickListener onClickListener) {

        // Text, color and listener follow setTextWithClick, so empty text hides the view but the
        // background and margin are still applied.
        TextView right_tv = (TextView)findViewById(R.id.title_bar_right_tv);
        setTextWithClick(right_tv, text, color, onClickListener);
        right_tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.title_bar_right_button_bg));
        // The cast requires the right text view's parent to be a RelativeLayout; repeated calls
        // set the same margin again.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)right_tv.getLayoutParams();
        param.rightMargin = TPScreenUtils.dp2px(TPUtils.DEFAULT_MARGIN, getContext());
        right_tv.setLayoutParams(param);

        return right_tv;
    }

    public TitleBar setRightImage(int resourceId, @Nullable View.OnClickListener onClickListener) {
        ImageView iv = (ImageView)findViewById(R.id.title_bar_right_iv);
        setImageOrHide(iv, resourceId, onClickListener);
        return this;
    }

    public TitleBar setSecondRightImage(int resourceId, @Nullable View.OnClickListener onClickListener) {
        ImageView iv = (ImageView)findViewById(R.id.title_bar_second_right_iv);
        setImageOrHide(iv, resourceId, onClickListener);
        return this;
    }

    public TitleBar setBackgroundColorValue(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar setBackgroundRes(@DrawableRes int resourceId) {
        setBackgroundResource(resourceId);
        return this;
    }

    public TitleBar addBoldRightButton(@NonNull String text, @ColorInt int color, @Nullable View.OnClickListener onClickListener) {
        TextView right_first_tv = createRightButton(text, color, onClickListener);
        // defaultFromStyle gives the default font family in bold, replacing any custom typeface
        // the layout set.
        right_first_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public TitleBar setLeftSecondImage(int resourceId, @Nullable View.OnClickListener onClickListener) {
        ImageView iv_back = (ImageView)findViewById(R.id.title_bar_left_second_iv);
        setImageOrHide(iv_back, resourceId, onClickListener);
        return this;
    }

    public TitleBar setLeftSecondImageVisible(boolean visible) {
        View iv_back = findViewById(R.id.title_bar_left_second_iv);
        ViewUtils.setVisibility(visible ? VISIBLE : GONE, iv_back);
        return this;
    }

    public TitleBar setDividerVisibility(int visibility) {
        View divider = findViewById(R.id.title_bar_divider);
        ViewUtils.setVisibility(visibility, divider);
        return this;
    }

    /**
     * use image or hide
     */
    public final void setImageOrHide(ImageView imageView, int resourceId, @Nullable View.OnClickListener onClickListener) {
        // Valid resource ids are positive, so 0 or a negative value hides the image; the listener
        // is set only when the image is shown.
        if (resourceId <= 0) {
            ViewUtils.setVisibility(GONE, imageView);
        } else {
            ViewUtils.setVisibility(VISIBLE, imageView);
            ViewUtils.setImageResource(imageView, resourceId);
            ViewUtils.setOnClickListeners(onClickListener, imageView);
        }
    }

    public TitleBar setLeftImage(int resourceId, @Nullable View.OnClickListener onClickListener) {
        ImageView iv_back = (ImageView)findViewById(R.id.title_bar_left_iv);
        setImageOrHide(iv_back, resourceId, onClickListener);
        return this;
    }

    /**
     * Sets the left back icon that fits the current orientation
     */
    public TitleBar setLeftImageResponsive(@NonNull View.OnClickListener onClickListener) {
        ImageView back_button = findViewById(R.id.title_bar_left_iv);
        // The icon is chosen from the orientation at call time and is not updated on rotation
        // unless this is called again.
        if (TPScreenUtils.isLandscape(getContext())) {
            setImageOrHide(back_button, R.drawable.title_bar_back_landscape, onClickListener);
        } else {
            setImageOrHide(back_button, R.drawable.title_bar_back_portrait, onClickListener);
        }
        return this;
    }

    public void setLeftImageClickable(boolean isClickable) {
        findViewById(R.id.title_bar_left_iv).setClickable(isClickable);
    }

    public void setLeftTextClickable(boolean isClickable) {
        findViewById(R.id.title_bar_left_tv).setClickable(isClickable);
    }

    public void setRightTextClickable(boolean isClickable) {
        findViewById(R.id.title_bar_right_tv).setClickable(isClickable);
    }

    /**
     * set the button enable or not
     */
    public void setRightTextEnable(boolean isEnable) {
        // A disabled view ignores clicks and picks up any disabled-state colors from its
        // ColorStateList.
        findViewById(R.id.title_bar_right_tv).setEnabled(isEnable);
    }



    /**
     * 设置左边文字
     */
    public TitleBar setLeftText(String text) {
        return setLeftText(text, 0);
    }

    public TitleBar setLeftText(String text, int color) {
        setTextOrHide((TextView)findViewById(R.id.title_bar_left_tv), text, color);
        return this;
    }

    public TitleBar setLeftText(String text, int color, View.OnClickListener onClickListener) {
        TextView tv = (TextView)findViewById(R.id.title_bar_left_tv);
        setTextWithClick(tv, text, color, onClickListener);
        return this;
    }

    public TitleBar setLeftText(@NonNull String text, @Nullable ColorStateList color, @Nullable View.OnClickListener onClickListener) {
        TextView tv = (TextView)findViewById(R.id.title_bar_left_tv);
        setTextWithStateList(tv, text, color, onClickListener);
        return this;
    }

    /**
     * 设置左边文字, 带点击事件
     */
    public TitleBar setLeftText(String text, View.OnClickListener onClickListener) {
        // Equivalent to setLeftText(text, 0, onClickListener), so the current text color is kept.
        TextView tv = (TextView)findViewById(R.id.title_bar_left_tv);
        setTextWithClick(tv, text, 0, onClickListener);
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content or an unspecified height, the bar takes exactly the title_bar_height
        // dimension; an exact height from the parent is kept, and the width spec always passes
        // through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.title_bar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
