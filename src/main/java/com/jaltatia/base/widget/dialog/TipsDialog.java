/*
 * Builds a prompt with a title, a content text, an optional sub-content line paired with a check
 * box, and up to three text buttons. Texts, button labels and colour ids, and the cancel flags
 * live in the fragment arguments. Typefaces, ellipsizing, layout style, scrolling, the check box
 * drawable and listeners live in plain fields, which do not travel with the arguments when the
 * fragment is recreated. Setters are chained on a new instance before show, and createContentView
 * then reads everything once. Clicks arrive at onClick, which routes button taps to
 * notifyButtonClick and sub-content taps to the check box.
 */
package com.jaltatia.base.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import androidx.core.content.ContextCompat;

import com.jaltatia.base.home.AppLogger;

import res.AppResources.ColorIds;
import res.AppResources.LayoutIds;
import res.AppResources.ViewIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "TipsDialog";
    // Default style: layout with sub content and check box
    public static final int STYLE_DEFAULT = 0;
    // Simple style: separate layout, sub content hidden
    public static final int STYLE_SIMPLE = 1;

    /**
     * Receives the tapped button's index; when a listener is set, closing the dialog is left to
     * it.
     */
    public interface OnButtonClickListener {
        void onButtonClick(@TipsDialogButtonIndex int index, TipsDialog dialog);
    }

    /**
     * Fired from createContentView after title, content and sub content are bound but before the
     * three buttons are looked up, so those fields may still be null inside it.
     */
    public interface OnViewCreatedListener {
        void onViewCreated();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public static final String KEY_TITLE = "bundle_key_title";
    public static final String KEY_CONTENT = "bundle_key_content";
    public static final String KEY_SUB_CONTENT = "bundle_key_sub_content";
    public static final String KEY_FIRST_TEXT = "bundle_key_first_text";
    public static final String KEY_FIRST_TEXT_COLOR = "bundle_key_first_text_color";
    public static final String KEY_SECOND_TEXT = "bundle_key_second_text";
    public static final String KEY_SECOND_TEXT_COLOR = "bundle_key_second_text_color";
    public static final String KEY_THIRD_TEXT = "bundle_key_third_text";
    public static final String KEY_THIRD_TEXT_COLOR = "bundle_key_third_text_color";
    public static final String KEY_CANCELABLE = "bundle_key_cancelable";
    public static final String KEY_CANCELABLE_ON_TOUCH_OUTSIDE = "bundle_key_cancelable_on_touch_outside";
    public static final String KEY_BUTTON_STYLE = "bundle_key_button_style";

    /**
     * Typeface fields are read only in createContentView, so their setters must run before the
     * view is created. The button ones are set only by setButtonTextStyle, which every
     * setButtonText method reaches, and null leaves the layout's typeface.
     */
    public Typeface titleTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
    public Typeface subContentTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public Typeface contentTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public Typeface checkBoxTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public @Nullable Typeface firstTypeface;
    public @Nullable Typeface secondTypeface;
    public @Nullable Typeface thirdTypeface;
    public @Nullable TruncateAt firstEllipsize;
    public @Nullable TruncateAt secondEllipsize;
    public @Nullable TruncateAt thirdEllipsize;

    /**
     * Only this factory stores sub content; with newInstance the key is absent and bindSubContent
     * hides the sub-content row and its check box.
     */
    public static TipsDialog newInstanceWithSubContent(CharSequence title, CharSequence content, CharSequence subContent,
                                                       boolean cancelable, boolean cancelableOnTouchOutside) {
        Bundle args = new Bundle();
        args.putCharSequence(KEY_TITLE, title);
        args.putCharSequence(KEY_CONTENT, content);
        args.putCharSequence(KEY_SUB_CONTENT, subContent);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        args.putBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static TipsDialog newInstance(CharSequence title, CharSequence content, boolean cancelable,
                                         boolean cancelableOnTouchOutside) {
        Bundle args = new Bundle();
        args.putCharSequence(KEY_TITLE, title);
        args.putCharSequence(KEY_CONTENT, content);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        args.putBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Any style other than STYLE_SIMPLE gets the full layout. Both layouts must hold every id
        // looked up below, because the results are used without null checks.
        View rootView = inflater.inflate(
                style != STYLE_SIMPLE ? LayoutIds.TIPS_DIALOG : LayoutIds.TIPS_DIALOG_SIMPLE, container, false);
        Bundle bundle = getArguments();
        titleView = rootView.findViewById(ViewIds.TITLE);
        titleView.setTypeface(titleTypeface);
        setTextOrHide(titleView, bundle != null ? bundle.getCharSequence(KEY_TITLE, null) : null);
        contentView = rootView.findViewById(ViewIds.CONTENT);
        // The content colour is reset to the default on each view creation.
        contentView.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.DEFAULT_TEXT_COLOR));
        contentView.setTypeface(contentTypeface);
        subContentLayout = rootView.findViewById(ViewIds.SUB_CONTENT_LAYOUT);
        subContentView = rootView.findViewById(ViewIds.SUB_CONTENT);
        subContentView.setOnClickListener(this);
        subContentView.setTypeface(subContentTypeface);
        checkBox = rootView.findViewById(ViewIds.CHECK_BOX);
        checkBox.setTypeface(checkBoxTypeface);
        if (checkBoxDrawable != 0) {
            checkBox.setButtonDrawable(checkBoxDrawable);
        }
        bindSubContent(subContentLayout, subContentView, checkBox,
                bundle != null ? bundle.getCharSequence(KEY_SUB_CONTENT, null) : null);
        // Scrolling is set before the text; if the content is a SpannableString, setTextOrHide
        // then replaces it with link movement.
        if (scrollable) {
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        setTextOrHide(contentView, bundle != null ? bundle.getCharSequence(KEY_CONTENT, null) : null);
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated();
        }
        firstButton = rootView.findViewById(ViewIds.FIRST_BUTTON);
        secondButton = rootView.findViewById(ViewIds.SECOND_BUTTON);
        thirdButton = rootView.findViewById(ViewIds.THIRD_BUTTON);
        // With no arguments at all, the button row is left as the layout has it and every button
        // is hidden; otherwise each button shows only if its label was stored.
        if (bundle != null) {
            rootView.findViewById(ViewIds.BUTTON_CONTAINER).setVisibility(View.VISIBLE);
            styleButton(firstButton, bundle.getString(KEY_FIRST_TEXT, null), bundle.getInt(KEY_FIRST_TEXT_COLOR, 0), firstTypeface, firstEllipsize);
            styleButton(secondButton, bundle.getString(KEY_SECOND_TEXT, null), bundle.getInt(KEY_SECOND_TEXT_COLOR, 0), secondTypeface, secondEllipsize);
            styleButton(thirdButton, bundle.getString(KEY_THIRD_TEXT, null), bundle.getInt(KEY_THIRD_TEXT_COLOR, 0), thirdTypeface, thirdEllipsize);
        } else {
            styleButton(firstButton, null, 0, firstTypeface, firstEllipsize);
            styleButton(secondButton, null, 0, secondTypeface, secondEllipsize);
            styleButton(thirdButton, null, 0, thirdTypeface, thirdEllipsize);
        }
        return rootView;
    }

    /**
     * A button with empty text is hidden and gets no click listener. A colour id of 0 means the
     * default text colour; any other value is resolved as a colour resource. A null typeface or
     * ellipsize leaves the layout's setting.
     */
    public final void styleButton(TextView button, @Nullable String text, int color, @Nullable Typeface typeface, @Nullable TextUtils.TruncateAt ellipsize) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            if (color == 0) {
                button.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.DEFAULT_TEXT_COLOR));
            } else {
                button.setTextColor(ContextCompat.getColor(requireContext(), color));
            }
            button.setText(text);
            if (typeface != null) {
                button.setTypeface(typeface);
            }
            if (ellipsize != null) {
                button.setEllipsize(ellipsize);
            }
            button.setOnClickListener(this);
        }
    }

    @Override
    public boolean shouldBeCancelable() {
        // Missing arguments and a missing key both read as not cancelable.
        return getArguments() != null && getArguments().getBoolean(KEY_CANCELABLE, false);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return getArguments() != null && getArguments().getBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    public TipsDialog setButtonText(@TipsDialogButtonIndex int index, String text) {
        // The third button defaults to its own colour resource; first and second pass 0, which
        // styleButton turns into the default text colour.
        return setButtonTextColor(index, text, index == BUTTON_THIRD
                ? ColorIds.THIRD_BUTTON_TEXT_COLOR
                : 0);
    }

    public TipsDialog setButtonTextColor(@TipsDialogButtonIndex int index, String text, @ColorRes int colorId) {
        return setButtonTextTypeface(index, text, colorId, null);
    }

    public TipsDialog setButtonTextTypeface(@TipsDialogButtonIndex int index, String text, @ColorRes int colorId, @Nullable Typeface typeface) {
        return setButtonTextStyle(index, text, colorId, typeface, null);
    }

    /**
     * Root of the setter chain: typeface and ellipsize go to fields, text and colour id to the
     * arguments, so e.g. setButtonText(BUTTON_SECOND, "OK") stores "OK" and 0 under the
     * second-button keys. Values are read only when the view is built; after that, use
     * setButtonStyledText. An index outside 0–2 changes nothing, and with no arguments the text
     * and colour are dropped.
     */
    public TipsDialog setButtonTextStyle(@TipsDialogButtonIndex int index, String text, @ColorRes int colorId, @Nullable Typeface typeface, @Nullable TruncateAt ellipsize) {
        String textKey, colorKey;
        Bundle args = getArguments();
        switch (index) {
            case BUTTON_FIRST:
                firstTypeface = typeface;
                firstEllipsize = ellipsize;
                textKey = KEY_FIRST_TEXT;
                colorKey = KEY_FIRST_TEXT_COLOR;
                break;
            case BUTTON_SECOND:
                secondTypeface = typeface;
                secondEllipsize = ellipsize;
                textKey = KEY_SECOND_TEXT;
                colorKey = KEY_SECOND_TEXT_COLOR;
                break;
            case BUTTON_THIRD:
                thirdTypeface = typeface;
                thirdEllipsize = ellipsize;
                textKey = KEY_THIRD_TEXT;
                colorKey = KEY_THIRD_TEXT_COLOR;
                break;
            default:
                return this;
        }
        if (args != null) {
            args.putInt(colorKey, colorId);
            args.putString(textKey, text);
        }
        setArguments(args);
        return this;
    }

    /**
     * Needs the view to have been created; checkBox is null before that.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Marker for button index parameters. With SOURCE retention and no listed values nothing
     * checks them, so each method handles other indices in its default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsDialogButtonIndex {}

    public static final int BUTTON_FIRST = 0;
    public static final int BUTTON_SECOND = 1;
    public static final int BUTTON_THIRD = 2;

    /**
     * The view fields below are null until createContentView assigns them.
     */
    public OnButtonClickListener buttonListener;
    public OnViewCreatedListener viewCreatedListener;
    public OnCancelListener cancelListener;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
    public TextView titleView;
    public TextView contentView;
    public View subContentLayout;
    public TextView subContentView;
    public CheckBox checkBox;

    /**
     * scrollable, style and checkBoxDrawable are read only in createContentView.
     */
    public boolean scrollable;
    public int style;
    public int checkBoxDrawable;

    /**
     * Without a listener, any button tap simply dismisses.
     */
    public final void notifyButtonClick(@TipsDialogButtonIndex int index, TipsDialog dialog) {
        if (buttonListener != null) {
            buttonListener.onButtonClick(index, dialog);
        } else {
            dismiss();
        }
    }

    /**
     * Acts on the live buttons, so call it only after the view exists; unknown indices are
     * ignored.
     */
    public void setButtonEnabled(@TipsDialogButtonIndex int index, boolean enabled) {
        switch (index) {
            case BUTTON_FIRST:
                firstButton.setEnabled(enabled);
                break;
            case BUTTON_SECOND:
                secondButton.setEnabled(enabled);
                break;
            case BUTTON_THIRD:
                thirdButton.setEnabled(enabled);
                break;
            default:
                break;
        }
    }

    /**
     * Not DialogFragment's two-argument setStyle: this picks the layout and, for STYLE_SIMPLE,
     * suppresses the sub content, and it must precede view creation.
     */
    public TipsDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * 0 keeps the layout's own check box drawable.
     */
    public void setCheckBoxDrawable(int checkBoxDrawable) {
        this.checkBoxDrawable = checkBoxDrawable;
    }

    /**
     * Only ever sets the flag to true.
     */
    public TipsDialog setScrollable() {
        scrollable = true;
        return this;
    }

    public TipsDialog setButtonListener(OnButtonClickListener l) {
        buttonListener = l;
        return this;
    }

    public TipsDialog setTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
        return this;
    }

    public TipsDialog setCancelListener(OnCancelListener l) {
        cancelListener = l;
        return this;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public TipsDialog setViewCreatedListener(OnViewCreatedListener l) {
        viewCreatedListener = l;
        return this;
    }

    /**
     * Changes the live button directly rather than the arguments. It does not change visibility or
     * attach a click listener, so a button hidden for empty text stays hidden. colorId 0 means the
     * default text colour, and bold picks between the bold and normal default typefaces.
     */
    public void setButtonStyledText(@TipsDialogButtonIndex int index, String text, @ColorRes int colorId, boolean bold) {
        int color = colorId == 0 ? ContextCompat.getColor(requireContext(), ColorIds.DEFAULT_TEXT_COLOR) : ContextCompat.getColor(requireContext(), colorId);
        switch (index) {
            case BUTTON_FIRST:
                firstButton.setText(text);
                firstButton.setTextColor(color);
                firstButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case BUTTON_SECOND:
                secondButton.setText(text);
                secondButton.setTextColor(color);
                secondButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case BUTTON_THIRD:
                thirdButton.setText(text);
                thirdButton.setTextColor(color);
                thirdButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
                break;
            default:
                break;
        }
    }

    public TipsDialog setContentTypeface(Typeface contentTypeface) {
        this.contentTypeface = contentTypeface;
        return this;
    }

    public void toggleCheckBox() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * @param spannable a {@link android.text.SpannableString} instance
     *                  to display special content styled by {@link android.text.Spanned}.
     */
    public void setContentSpannable(SpannableString spannable) {
        if (contentView != null) {
            contentView.setText(spannable);
        }
    }

    public TipsDialog setSubContentTypeface(Typeface subContentTypeface) {
        this.subContentTypeface = subContentTypeface;
        return this;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.FIRST_BUTTON) {
            notifyButtonClick(BUTTON_FIRST, this);
        } else if (vid == ViewIds.SECOND_BUTTON) {
            notifyButtonClick(BUTTON_SECOND, this);
        } else if (vid == ViewIds.THIRD_BUTTON) {
            notifyButtonClick(BUTTON_THIRD, this);
        } else if (vid == ViewIds.SUB_CONTENT) {
            toggleCheckBox();
        } else {
            AppLogger.logVerbose(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    /**
     * Empty or null text hides the view. Non-empty text is set but the view is not made visible,
     * so visibility comes from the layout. A SpannableString gets link movement so its clickable
     * spans react to taps.
     */
    public final void setTextOrHide(TextView view, @Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            if(text instanceof SpannableString){
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Ignored before the view exists; a plain String replaces any styled content.
     */
    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public TipsDialog setCheckBoxTypeface(Typeface checkBoxTypeface) {
        this.checkBoxTypeface = checkBoxTypeface;
        return this;
    }

    /**
     * Hidden for STYLE_SIMPLE or empty sub content; otherwise the check box is reset to unchecked
     * on every view creation.
     */
    public final void bindSubContent(View parent, TextView text, CheckBox checkBox, @Nullable CharSequence subContent) {
        if (style == STYLE_SIMPLE || TextUtils.isEmpty(subContent)) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        text.setText(subContent);
        checkBox.setChecked(false);
        if(subContent instanceof SpannableString){
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
