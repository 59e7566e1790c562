/*
 * A settings-list row: a RelativeLayout that inflates its own child layout and fills it from
 * styled XML attributes (title, subtitle, clickability, indicator, chevron, margins). After that
 * it is changed through chainable setters that return this. The text setters go through
 * setTextAndVisibility, which hides a TextView whose text is null or empty, so visibility follows
 * content. Taps on the row reach onClick, which forwards them to the OnItemClickListener only when
 * one is set, and setItemClickable switches that wiring on or off. Child views are looked up by id
 * on every call rather than kept in fields.
 */
package com.jaltatia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import res.AppResources;

import app.util2.ViewUtils;

public class SettingItemView extends RelativeLayout implements View.OnClickListener {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALT = 1;

    public View rootView;
    public String title, subtitle, rightHint;
    public int leftMargin, rightMargin;
    public boolean clickable = true, showIndicator, showBadge;

    public OnItemClickListener onItemClickListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.SettingItemView);
        // Read once outside the loop so the default of true holds even when the attribute is
        // absent from the XML.
        clickable = typedArray.getBoolean(AppResources.Styleables.SettingItemView_itemClickable, true);
        // A Boolean rather than a boolean, so null can mean "not given in XML" and the layout's
        // own chevron visibility is then left alone.
        Boolean showChevronNext = null;
        // The loop visits only the attributes actually set, so absent ones keep their field
        // defaults: null strings, false and 0.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int arrt = typedArray.getIndex(i);

            if (arrt == AppResources.Styleables.SettingItemView_itemTitle) {
                title = typedArray.getString(arrt);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemSubtitle) {
                subtitle = typedArray.getString(arrt);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemRightHint) {
                rightHint = typedArray.getString(arrt);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemClickable) {
                clickable = typedArray.getBoolean(arrt, true);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemEnableIndicator) {
                showIndicator = typedArray.getBoolean(arrt, false);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemShowChevronNext) {
                showChevronNext = typedArray.getBoolean(arrt, false);

            } else if (arrt == AppResources.Styleables.SettingItemView_itemLeftMargin) {
                // getDimension returns pixels as a float, and rounding gives whole pixels; for
                // example, 12.6 becomes 13.
                leftMargin = Math.round(typedArray.getDimension(arrt, 0));

            } else if (arrt == AppResources.Styleables.SettingItemView_itemRightMargin) {
                rightMargin = Math.round(typedArray.getDimension(arrt, 0));

            }
        }

        // subtitle max lines
        int subtitleSingleLines = typedArray.getInt(AppResources.Styleables.SettingItemView_itemSubtitleSingleLine, 1);
        // Every read from typedArray must come before this recycle.
        typedArray.recycle();

        // With attachToRoot true, inflate returns this view itself, so rootView is the row and the
        // layout's views become its children.
        rootView = LayoutInflater.from(context).inflate(AppResources.Layouts.settingItemView, this, true);
        setBackground(ContextCompat.getDrawable(context, AppResources.Drawables.itemBackground));
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.titleTv), title, 0);
        TextView subtitleTv = (TextView) findViewById(AppResources.ViewIds.subtitleTv);
        // setSingleLine(false) lifts the line cap, so setMaxLines has to come after it for the
        // attribute's count (default 1) to take effect.
        subtitleTv.setSingleLine(false);
        subtitleTv.setMaxLines(subtitleSingleLines);
        setTextAndVisibility(subtitleTv, subtitle, 0);

        if (clickable) {
            rootView.setOnClickListener(this);
        }

        if (showIndicator) {
            findViewById(AppResources.ViewIds.indicator).setVisibility(VISIBLE);
        }

        if (showBadge) {
            findViewById(AppResources.ViewIds.badge).setVisibility(VISIBLE);
        }

        // Runs only when the XML gave the chevron attribute, so a false value hides it and an
        // absent one leaves it as the layout has it.
        if (showChevronNext != null) {
            setRightNextIconVisibility(showChevronNext);
        }

        if (leftMargin != 0) {
            // Only the left margin is applied; the other three are set to 0.
            RelativeLayout.LayoutParams subTitleParam = (LayoutParams) findViewById(AppResources.ViewIds.contentLyt).getLayoutParams();
            subTitleParam.setMargins(leftMargin, 0, 0, 0);
        }

        if (rightMargin != 0) {
            RelativeLayout.LayoutParams rightTextParam = (LayoutParams) findViewById(AppResources.ViewIds.rightLyt).getLayoutParams();
            rightTextParam.setMargins(0, 0, rightMargin, 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SettingItemView settingItemView);
    }

    @Override
    public void onClick(View view) {
        // Because rootView is this row, only clicks registered on the row itself pass this check.
        if (view == rootView) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this);
            }
        }
    }

    /**
     * A color of 0 means "keep the current color", so color 0 can never be applied through this
     * method. Null or empty text hides the view.
     */
    public final void setTextAndVisibility(TextView tv, String text, @ColorInt int color){
        ViewUtils.setText(tv, text);

        if (color != 0) {
            ViewUtils.setTextColor(tv, color);
        }

        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, tv);
        } else {
            ViewUtils.setVisibility(VISIBLE, tv);
        }
    }

    /**
     * Unlike setTextAndVisibility, empty input leaves the old text and color in place and only
     * hides the view.
     */
    public final void setSpannedText(TextView tv, SpannableString text, @ColorInt int color){
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(GONE, tv);
        } else {
            ViewUtils.setVisibility(VISIBLE, tv);
            tv.setText(text);
            if (color != 0) {
                ViewUtils.setTextColor(tv, color);
            }
        }
    }

    public SettingItemView setTitle(String title) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.titleTv), title, 0);
        return this;
    }

    public SettingItemView setTitleWithColor(String title, @ColorInt int color) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.titleTv), title, color);
        return this;
    }

    public SettingItemView setSubtitle(@Nullable String subTitle) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.subtitleTv), subTitle, 0);
        return this;
    }

    public SettingItemView setSubtitleWithColor(@Nullable String subTitle, @ColorInt int color) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.subtitleTv), subTitle, color);
        return this;
    }

    public SettingItemView setSubtitleSpanned(@Nullable SpannableString subTitle) {
        setSpannedText((TextView) findViewById(AppResources.ViewIds.subtitleTv), subTitle, 0);
        return this;
    }

    /**
     * Hides the subtitle and forces both the right text and the chevron visible.
     * setRightTextVisible(true) runs after the text is set, so an empty rightText still leaves an
     * empty but visible right view.
     */
    public SettingItemView setTitleAndRightText(String titleString, String rightText, @ColorInt int color) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.titleTv), titleString, 0);
        setSubtitleVisible(false);
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.rightTv), rightText, color);
        setRightTextVisible(true);
        setRightNextIconVisibility(true);
        return this;
    }

    /**
     * The subtitle and right text are forced visible even when their strings are empty, overriding
     * the hiding done by setTextAndVisibility.
     */
    public SettingItemView setTitleSubtitleRightText(String title, String subtitle, String RightText, @ColorInt int color) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.titleTv), title, 0);
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.subtitleTv), subtitle, 0);
        setSubtitleVisible(true);
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.rightTv), RightText, color);
        setRightTextVisible(true);
        setRightNextIconVisibility(true);
        return this;
    }

    public SettingItemView setEndIconVisible(boolean visible) {
        ViewUtils.setVisibility(visible ? VISIBLE : GONE, rootView.findViewById(AppResources.ViewIds.endIcon));
        return this;
    }

    public SettingItemView setStartIconVisible(boolean value) {
        ((ImageView) findViewById(AppResources.ViewIds.startIv)).setVisibility(value ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setStartIconResource(@DrawableRes int resId) {
        ViewUtils.setImageResource((ImageView) findViewById(AppResources.ViewIds.startIv), resId);
        return this;
    }

    /**
     * Unlike setRightNextIconVisibility, hiding the chevron also sets the right text's right
     * margin to 12dp so the text does not sit flush with the edge. Showing it again does not
     * restore the earlier margin.
     */
    public SettingItemView setRightNextIconVisible(boolean value) {
        ((ImageView) findViewById(AppResources.ViewIds.rightNextIv)).setVisibility(value ? VISIBLE : GONE);
        if(!value) {
            TextView tv = findViewById(AppResources.ViewIds.rightTv);
            ViewGroup.MarginLayoutParams rightTextParam = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            rightTextParam.rightMargin = TPScreenUtils.dp2px(12, getContext());
            tv.setLayoutParams(rightTextParam);
            requestLayout();
        }
        return this;
    }

    public SettingItemView setRightNextIconVisibility(boolean value) {
        ((ImageView) findViewById(AppResources.ViewIds.rightNextIv)).setVisibility(value ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setRightNextIconResource(@DrawableRes int resId) {
        ViewUtils.setImageResource((ImageView) findViewById(AppResources.ViewIds.rightNextIv), resId);
        return this;
    }

    public SettingItemView setRightText(@Nullable String rightString) {
        // Passing 0 as the color keeps whatever color the right text already has.
        return setRightTextWithColor(rightString, 0);
    }

    public SettingItemView setRightTextVisible(boolean value) {
        ((TextView) findViewById(AppResources.ViewIds.rightTv)).setVisibility(value ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setRightTextWithColor(@Nullable String rightString, @ColorInt int color) {
        setTextAndVisibility((TextView) findViewById(AppResources.ViewIds.rightTv), rightString, color);
        return this;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public SettingItemView setRightTextColor(@ColorRes int color) {
        ((TextView) findViewById(AppResources.ViewIds.rightTv)).setTextColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    public SettingItemView setRightTextSize(int size) {
        ((TextView) findViewById(AppResources.ViewIds.rightTv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public SettingItemView setSubtitleVisible(boolean value) {
        ((TextView) findViewById(AppResources.ViewIds.subtitleTv)).setVisibility(value ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setSubtitleSingleLine(boolean value) {
        ((TextView) findViewById(AppResources.ViewIds.subtitleTv)).setSingleLine(value);
        return this;
    }

    public SettingItemView setRightTextWithSubtitle(@Nullable String rightString) {
        // title and subtitle are the fields filled from XML, and setTitle and setSubtitle do not
        // update them, so this re-applies the XML texts next to the new right text.
        setTitleSubtitleRightText(title, subtitle, rightString, 0);
        return this;
    }

    public SettingItemView setDefaultRightText(@Nullable String rightString) {
        // Uses the XML title field as well and hides the subtitle.
        setTitleAndRightText(title, rightString, 0);
        return this;
    }

    public SettingItemView setIndicatorVisible(boolean visible) {
        // Stores the visibility and applies it directly, so the field and the view stay in step.
        showIndicator = visible;
        findViewById(AppResources.ViewIds.indicator).setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * A clickable row hands its taps to the OnItemClickListener; an unclickable one takes none.
     */
    public SettingItemView setItemClickable(boolean clickable) {
        this.clickable = clickable;
        // Passing null removes the listener, but setOnClickListener(this) had also made the view
        // clickable. The explicit setClickable call is what turns that off again.
        rootView.setOnClickListener(clickable ? this : null);
        rootView.setClickable(clickable);
        return this;
    }

    public SettingItemView setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Each call replaces the current listener; passing null removes it.
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ImageView getRightNextIv() {
        return findViewById(AppResources.ViewIds.rightNextIv);
    }

    public String getRightText() {
        // Reads the right TextView's current text, not the rightHint field.
        return ((TextView) findViewById(AppResources.ViewIds.rightTv)).getText().toString();
    }

    public TextView getTitleTv() {
        return findViewById(AppResources.ViewIds.titleTv);
    }

    public SettingItemView setItemBackground(Drawable drawable) {
        setBackground(drawable);
        return this;
    }

    public SettingItemView setLeftIconResource(int resId) {
        final LinearLayout leftIconLyt = findViewById(AppResources.ViewIds.leftIconLyt);
        // A resId of 0 hides the whole left-icon container; any other id shows it and sets the
        // image.
        if (resId == 0) {
            leftIconLyt.setVisibility(View.GONE);
        } else {
            leftIconLyt.setVisibility(View.VISIBLE);
            final ImageView leftIv = findViewById(AppResources.ViewIds.leftIv);
            leftIv.setImageResource(resId);
        }
        return this;
    }

    public SettingItemView setLeftIconSize(int width, int height) {
        ImageView leftIv = findViewById(AppResources.ViewIds.leftIv);
        ViewGroup.LayoutParams param = leftIv.getLayoutParams();
        // Width and height are given in dp and converted to pixels here.
        param.width = TPScreenUtils.dp2px(width);
        param.height = TPScreenUtils.dp2px(height);
        leftIv.setLayoutParams(param);
        return this;
    }

    public SettingItemView setRightTextBackground(String rightString, @ColorInt int color, int paddingHorizontal, int paddingVertical, GradientDrawable drawable) {
        TextView textView = findViewById(AppResources.ViewIds.rightTv);
        if (TextUtils.isEmpty(rightString)) {
            ViewUtils.setVisibility(GONE, textView);
        } else {
            ViewUtils.setVisibility(VISIBLE, textView);
            ViewUtils.setText(textView, rightString);
            if (color != 0) {
                ViewUtils.setTextColor(textView, color);
            }
        }
        // The background and padding are applied even when the text is empty and the view is
        // hidden. Padding is in pixels, with the same value used for both horizontal sides and
        // both vertical sides.
        textView.setBackground(drawable);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        return this;
    }
}
