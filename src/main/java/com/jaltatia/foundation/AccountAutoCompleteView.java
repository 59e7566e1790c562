/*
 * Compound account-input row that inflates one layout holding a left hint label and icon, an
 * auto-complete text field, a pack-up icon, an underline and a message line below it. Its state is
 * shown only through colors and visibility. Normal, focus and warning styles recolor the left
 * hint, the underline and the under-hint from color resource IDs, which are resolved through a
 * Context passed to each call. Most setters forward to the inner ClearAutoCompleteText, including
 * the focus and touch listener overrides. setMode reads parentContext, so setParentContext must be
 * called before it.
 */
package com.jaltatia.foundation;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.content.ContextCompat;

import app.util2.ViewUtils;

import com.jaltatia.uifoundation.edittext.TPEditTextValidator;

import tabs.SuggestionAdapter;

public class AccountAutoCompleteView extends LinearLayout {
    /**
     * These values match the branches of setMode: 0 is normal, 1 is focus and 2 is warning.
     */
    public static final int MODE_FOCUS = 1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_WARNING = 2;
    public static final int COLOR_LEFT_HINT_FOCUS;
    public static final int COLOR_LEFT_HINT_NORMAL;
    public static final int COLOR_LEFT_HINT_WARNING;
    public static final int COLOR_UNDERLINE_FOCUS;
    public static final int COLOR_UNDERLINE_NORMAL;
    public static final int COLOR_UNDERLINE_WARNING;
    public static final int COLOR_UNDER_HINT_NORMAL;
    public static final int COLOR_UNDER_HINT_WARNING;
    public static final String TAG = "AccountAutoCompleteView";
    public ClearAutoCompleteText autocompleteView;
    public boolean enabled;
    public TextView leftHintTv;
    public ImageView leftHintIv;
    /**
     * This is only read by setMode and stays null until setParentContext is called.
     */
    public Context parentContext;
    public ImageView packUpIv;
    public View rootView;
    public View underLineView;
    public TextView underHintTv;

    static {
        // These hold color resource IDs, not color ints; every use resolves them through
        // ContextCompat.getColor with a Context.
        COLOR_UNDERLINE_NORMAL = R.color.auto_complete_account_underline_normal;
        COLOR_UNDERLINE_FOCUS = R.color.auto_complete_account_underline_focus;
        COLOR_UNDERLINE_WARNING = R.color.auto_complete_account_underline_warning;
        COLOR_UNDER_HINT_WARNING = R.color.auto_complete_account_icon;
        COLOR_UNDER_HINT_NORMAL = R.color.auto_complete_account_text_normal;
        COLOR_LEFT_HINT_NORMAL = R.color.black_45;
        COLOR_LEFT_HINT_FOCUS = R.color.auto_complete_account_text_focus;
        // The warning left hint reuses the under-hint warning color resource, so both turn the
        // same color.
        COLOR_LEFT_HINT_WARNING = COLOR_UNDER_HINT_WARNING;
    }

    public AccountAutoCompleteView(Context context) {
        this(context, null);
    }

    public AccountAutoCompleteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflation happens in the constructor, so every view field is filled in before any setter can
     * run.
     */
    public AccountAutoCompleteView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }

    /**
     * Values other than 0, 1 or 2 are ignored and leave the current style unchanged.
     */
    private void setMode(int i) {
        if (i == 0) {
            setNormalMode(this.parentContext);
        } else if (i == 1) {
            setFocusMode(this.parentContext);
        } else if (i == 2) {
            setWarningMode(this.parentContext);
        }
    }

    /**
     * Hides the under-hint and picks focus or normal colors from the inner field's focus at the
     * moment of the call. Unlike setFocusMode and setNormalMode, it does not refresh the clear
     * icon.
     */
    public void applyFocusStyle(Context view) {
        this.underHintTv.setVisibility(View.GONE);
        if (this.autocompleteView.isFocused()) {
            setLeftHintTvColor(ContextCompat.getColor(view, COLOR_LEFT_HINT_FOCUS));
            setUnderLineColor(ContextCompat.getColor(view, COLOR_UNDERLINE_FOCUS));
        } else {
            setLeftHintTvColor(ContextCompat.getColor(view, COLOR_LEFT_HINT_NORMAL));
            setUnderLineColor(ContextCompat.getColor(view, COLOR_UNDERLINE_NORMAL));
        }
    }

    /**
     * Focus is cleared only when the inner field holds it; invalidate then redraws the row either
     * way.
     */
    public void releaseFocus() {
        if (getFocused()) {
            this.autocompleteView.clearFocus();
        }
        invalidate();
    }

    /**
     * Because attachToRoot is true, inflate returns this view itself, so rootView and the
     * findViewById on this search the same tree. A layout missing one of these IDs leaves that
     * field null, and later setters that use it will fail.
     */
    public final void initViews(Context context) {
        // getInflateID can be overridden to supply another layout, but it runs during
        // construction, before a subclass's own fields are set.
        View inflate = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        this.rootView = inflate;
        this.leftHintTv = (TextView) inflate.findViewById(R.id.auto_complete_account_left_tx);
        this.leftHintIv = this.rootView.findViewById(R.id.auto_complete_account_left_icon);
        this.autocompleteView =  this.rootView.findViewById(R.id.auto_complete_account_tv);
        this.packUpIv = this.rootView.findViewById(R.id.auto_complete_account_pack_up_iv);
        this.underLineView = this.rootView.findViewById(R.id.auto_complete_account_underline);
        this.underHintTv = findViewById(R.id.auto_complete_account_bottom);
    }

    public void showSuggestions() {
        this.autocompleteView.showDropDown();
    }

    /**
     * A positive resource id shows the icon and attaches the listener. Zero or a negative id hides
     * it and leaves any earlier listener in place.
     */
    public final void updateIcon(ImageView imageView, int icon, @Nullable View.OnClickListener onClickListener) {
        if (icon > 0) {
            ViewUtils.setVisibility(View.VISIBLE, imageView);
            ViewUtils.setImageResource(imageView, icon);
            ViewUtils.setOnClickListener(onClickListener, imageView);
        } else {
            ViewUtils.setVisibility(View.GONE, imageView);
        }
    }

    /**
     * Only the image changes; visibility is left to setLeftHintIvVisibility.
     */
    public AccountAutoCompleteView setLeftHintIcon(int icon) {
        this.leftHintIv.setImageResource(icon);
        return this;
    }

    /**
     * Empty or null text hides the label instead of showing a blank one.
     */
    public AccountAutoCompleteView setLeftHintText(String str, @ColorInt int i) {
        setTextWithColor(this.leftHintTv, str, i);
        return this;
    }

    public ClearAutoCompleteText getAutocompleteView() {
        return this.autocompleteView;
    }

    /**
     * Reports the inner text field's focus, not focus on this layout.
     */
    public boolean getFocused() {
        return this.autocompleteView.isFocused();
    }

    public int getInflateID() {
        return R.layout.auto_layout_user_login_autocomplete_item;
    }

    public TextView getLeftHintTv() {
        return this.leftHintTv;
    }

    public ImageView getPackUpIv() {
        return this.packUpIv;
    }

    public String getText() {
        return this.autocompleteView.getText().toString();
    }

    public AccountAutoCompleteView setPackUpIcon(int icon, @Nullable View.OnClickListener onClickListener) {
        updateIcon(this.packUpIv, icon, onClickListener);
        return this;
    }

    public final void setTextWithColor(TextView textView, String str, @ColorInt int i) {
        setTextStyled(textView, str, i, null);
    }

    /**
     * For empty or null text the view is hidden and the method returns at once, so the listener,
     * text and color stay as they were. For example, ("", red, l) only hides the view.
     */
    public final void setTextStyled(TextView textView, String str, @ColorInt int i, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(str)) {
            ViewUtils.setVisibility(View.GONE, textView);
            return;
        }
        ViewUtils.setOnClickListener(onClickListener, textView);
        ViewUtils.setVisibility(View.VISIBLE, textView);
        ViewUtils.setText(textView, str);
        // A color of 0 means "keep the current color", so fully transparent black can't be applied
        // through this method.
        if (i != 0) {
            ViewUtils.setTextColor(textView, i);
        }
    }

    public void setAdapter(SuggestionAdapter suggestionAdapter) {
        this.autocompleteView.setAdapter(suggestionAdapter);
    }

    /**
     * Shows the message in the warning color and turns the underline and left hint to warning.
     * setHintMsg differs only in keeping the left hint at its normal color.
     */
    public void setAlertMsg(String str, Context context) {
        setTextWithColor(this.underHintTv, str, ContextCompat.getColor(context, COLOR_UNDER_HINT_WARNING));
        setUnderLineColor(ContextCompat.getColor(context, COLOR_UNDERLINE_WARNING));
        setLeftHintTvColor(ContextCompat.getColor(context, COLOR_LEFT_HINT_WARNING));
    }

    /**
     * Hides any under-hint message and re-evaluates the clear icon, which appears only if the
     * field has text and focus.
     */
    public void setFocusMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, COLOR_LEFT_HINT_FOCUS));
        setUnderLineColor(ContextCompat.getColor(context, COLOR_UNDERLINE_FOCUS));
        this.underHintTv.setVisibility(GONE);
        this.autocompleteView.refreshClearIcon();
    }

    /**
     * The first argument is a string resource ID, and the second is an already resolved color int.
     */
    public void setHint(@StringRes int i, @ColorInt int i2) {
        this.autocompleteView.setHintTextColor(i2);
        this.autocompleteView.setHint(i);
    }

    /**
     * Warning-colored message and underline with a normal left hint, a softer form of setAlertMsg.
     */
    public void setHintMsg(String str, Context context) {
        setTextWithColor(this.underHintTv, str, ContextCompat.getColor(context, COLOR_UNDER_HINT_WARNING));
        setUnderLineColor(ContextCompat.getColor(context, COLOR_UNDERLINE_WARNING));
        setLeftHintTvColor(ContextCompat.getColor(context, COLOR_LEFT_HINT_NORMAL));
    }

    public void setImeOptions(int i) {
        this.autocompleteView.setImeOptions(i);
    }

    public void setInputType(int i) {
        this.autocompleteView.setInputType(i);
    }

    public void setLeftHintIvVisibility(int i) {
        ViewUtils.setVisibility(i, this.leftHintIv);
    }

    public void setLeftHintTvColor(int i) {
        ViewUtils.setTextColor(this.leftHintTv, i);
    }

    public void setLeftHintTvVisibility(int i) {
        ViewUtils.setVisibility(i, this.leftHintTv);
    }

    /**
     * Same as setFocusMode but with normal colors. The message is hidden and the clear icon
     * refreshed.
     */
    public void setNormalMode(Context context) {
        setLeftHintTvColor(ContextCompat.getColor(context, COLOR_LEFT_HINT_NORMAL));
        setUnderLineColor(ContextCompat.getColor(context, COLOR_UNDERLINE_NORMAL));
        this.underHintTv.setVisibility(GONE);
        this.autocompleteView.refreshClearIcon();
    }

    public void setOnEdictorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.autocompleteView.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Overridden so listeners land on the inner text field, whose focus the styles track, rather
     * than on this container.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.autocompleteView.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Despite its name, this registers an item click listener on the suggestion dropdown.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.autocompleteView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.autocompleteView.setOnTouchListener(onTouchListener);
    }

    public void setPackUpIv(int i) {
        this.packUpIv.setImageResource(i);
    }

    public void setPackUpIvVisibility(int i) {
        this.packUpIv.setVisibility(i);
    }

    public void setParentContext(Context context) {
        this.parentContext = context;
    }

    /**
     * The index must lie within the current text length.
     */
    public void setSelection(int i) {
        this.autocompleteView.setSelection(i);
    }

    public void setText(CharSequence charSequence) {
        this.autocompleteView.setText(charSequence);
    }

    /**
     * Watchers are added, not replaced, so repeated calls stack them.
     */
    public void setTextChangeLister(TextWatcher textWatcher) {
        this.autocompleteView.addTextChangedListener(textWatcher);
    }

    /**
     * Minimum number of typed characters before suggestions drop down.
     */
    public void setTextThreshold(int i) {
        this.autocompleteView.setThreshold(i);
    }

    /**
     * Sets only the text; a hidden under-hint stays hidden.
     */
    public void setUnderHintText(String str) {
        this.underHintTv.setText(str);
    }

    /**
     * Expects a resolved color int, not a resource id.
     */
    public void setUnderHintTvColor(int i) {
        ViewUtils.setTextColor(this.underHintTv, i);
    }

    public void setUnderLineColor(@ColorInt int i) {
        this.underLineView.setBackgroundColor(i);
    }

    public void setUnderLineVisibility(int i) {
        this.underLineView.setVisibility(i);
    }

    public void setValidator(TPEditTextValidator validator) {
    }

    /**
     * Only recolors the row; the under-hint's text and visibility are unchanged, so a message must
     * be set separately to appear.
     */
    public void setWarningMode(Context context) {
        setUnderLineColor(ContextCompat.getColor(context, COLOR_UNDERLINE_WARNING));
        setLeftHintTvColor(ContextCompat.getColor(context, COLOR_LEFT_HINT_WARNING));
        setUnderHintTvColor(ContextCompat.getColor(context, COLOR_UNDER_HINT_WARNING));
    }
}
