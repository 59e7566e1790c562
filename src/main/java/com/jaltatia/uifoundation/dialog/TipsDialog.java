/*
 * Prompt dialog with an optional title, main content, a sub-content line paired with a checkbox,
 * and up to three text buttons. Texts and cancel flags are written into the fragment arguments by
 * the static factories and the setButtonText family. Typefaces, ellipsize, layout type and
 * listeners live in fields instead. createContentView reads both at inflation, so they must be set
 * before the dialog is shown. Button taps go through onClick to notifyButtonClick, which passes
 * the button index to the OnButtonClickListener, and a tap on the sub-content text flips the
 * checkbox; methods that use the view fields directly need the view to exist.
 */
package com.jaltatia.uifoundation.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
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

import app.config.AppResources;
import androidx.core.content.ContextCompat;
import log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基本提示对话框，可以显示提示标题、提示文本、子提示文本，和至多三个可点击文本点击事件。
 */
public class TipsDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "TipsDialog";

    public TextView titleView;

    public TextView contentView;

    public View subContainer;

    public TextView subContentView;

    public CheckBox checkBox;

    /**
     * Applied to the title on every inflation; it stays bold unless setTitleTypeface replaces it.
     */
    public Typeface titleTypeface = Typeface.defaultFromStyle(Typeface.BOLD);

    /**
     * When true, createContentView gives the main content view a scrolling movement method.
     */
    public boolean subContentScrollable;

    public OnButtonClickListener buttonClickListener;

    public OnViewInflatedListener viewInflatedListener;

    public OnDismissAction dismissAction;

    /**
     * Holds STYLE_DEFAULT or STYLE_ALTERNATE; any value other than STYLE_ALTERNATE inflates the
     * default layout.
     */
    public int layoutType;

    /**
     * Per-button typeface stored by setButtonTextFull and passed to bindButton at inflation.
     */
    @Nullable
    public Typeface firstTextTypeface;

    @Nullable
    public Typeface secondTextTypeface;

    @Nullable
    public Typeface thirdTextTypeface;

    @Nullable
    public TextUtils.TruncateAt firstTextEllipsize;

    @Nullable
    public TextUtils.TruncateAt secondTextEllipsize;

    @Nullable
    public TextUtils.TruncateAt thirdTextEllipsize;

    /**
     * Drawable for the checkbox button; 0 keeps the drawable defined by the layout.
     */
    public int checkBoxDrawableRes;

    public TextView firstButton;

    public TextView secondButton;

    public TextView thirdButton;

    /**
     * Applied to each button after binding; all three start as the normal default typeface.
     */
    public Typeface thirdButtonTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    public Typeface secondButtonTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    public Typeface firstButtonTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    /**
     * Indices used as switch keys in the button setters and reported to OnButtonClickListener: 0,
     * 1 and 2 stand for the first, second and third button.
     */
    public static final int BUTTON_FIRST = 0;

    public static final int BUTTON_SECOND = 1;

    public static final int BUTTON_THIRD = 2;

    /**
     * 使用默认对话框布局。
     */
    public static final int STYLE_DEFAULT = 0;

    /**
     * 使用备用对话框布局，该布局不显示子级内容。
     */
    public static final int STYLE_ALTERNATE = 1;


    /**
     * 返回配置有各个参数的对话框。
     *
     * @param title         标题，为{@code null}时不显示。
     * @param content       内容，为{@code null}时不显示。
     * @param subContent    子级内容附标，为{@code null}时不显示。
     * @param backCancel    后退键是否可以取消对话框显示。
     * @param outSideCancel 点击对话框外侧区域是否可以关闭窗口。
     * @return 配置好的提示对话框对象，显示时可直接调用{@code show()}方法。
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content, CharSequence subContent, boolean backCancel, boolean outSideCancel) {
        // Null values are stored as null and read back as null at inflation, so the matching view
        // is hidden.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("bundle_key_title", title);
        bundle.putCharSequence("bundle_key_content", content);
        bundle.putCharSequence("bundle_key_sub_content", subContent);
        bundle.putBoolean("bundle_key_cancelable", backCancel);
        bundle.putBoolean("bundle_key_cancelable_on_touch_outside", outSideCancel);
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setArguments(bundle);
        return tipsDialog;
    }

    /**
     * 返回配置有各个参数的对话框。
     *
     * @param title         标题，为{@code null}时不显示。
     * @param content       内容，为{@code null}时不显示。
     * @param backCancel    后退键是否可以取消对话框显示。
     * @param outSideCancel 点击对话框外侧区域是否可以关闭窗口。
     * @return 配置好的提示对话框对象，显示时可直接调用{@code show()}方法。
     */
    public static TipsDialog newInstanceWithoutSubContent(CharSequence title, CharSequence content, boolean backCancel, boolean outSideCancel) {
        // No sub-content key is written, so sub-content reads as null at inflation and its row is
        // hidden.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("bundle_key_title", title);
        bundle.putCharSequence("bundle_key_content", content);
        bundle.putBoolean("bundle_key_cancelable", backCancel);
        bundle.putBoolean("bundle_key_cancelable_on_touch_outside", outSideCancel);
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setArguments(bundle);
        return tipsDialog;
    }

    @Override
    public void show(@NonNull androidx.fragment.app.FragmentManager manager, @Nullable String tag) {
        // An IllegalStateException from the fragment transaction is printed and swallowed, so the
        // caller carries on and the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view;
        // The layout is chosen here, so setLayoutType has an effect only if it is called before
        // inflation.
        if (layoutType == STYLE_ALTERNATE) {
            view = inflater.inflate(AppResources.Layout.TIPS_DIALOG_ALT, container, false);
        } else {
            view = inflater.inflate(AppResources.Layout.TIPS_DIALOG, container, false);
        }

        Bundle arguments = getArguments();

        titleView = view.findViewById(AppResources.Id.TIPS_TITLE);
        titleView.setTypeface(titleTypeface);
        // Missing arguments and a missing key both give null, which bindText hides.
        bindText(titleView, arguments != null ? arguments.getCharSequence("bundle_key_title", null) : null);

        contentView = view.findViewById(AppResources.Id.TIPS_CONTENT);
        contentView.setTextColor(ContextCompat.getColor(requireContext(), AppResources.Color.TEXT_DEFAULT));

        subContainer = view.findViewById(AppResources.Id.TIPS_SUB_CONTAINER);
        subContentView = view.findViewById(AppResources.Id.TIPS_SUB_CONTENT);
        // The sub-content text works as the checkbox's label: a tap on it reaches onClick, which
        // toggles the box.
        subContentView.setOnClickListener(this);
        checkBox = view.findViewById(AppResources.Id.TIPS_CHECK_BOX);
        if (checkBoxDrawableRes != 0) {
            checkBox.setButtonDrawable(checkBoxDrawableRes);
        }

        bindSubContent(subContainer, subContentView, checkBox, arguments != null ? arguments.getCharSequence("bundle_key_sub_content", null) : null);

        // The scrolling method is set before bindText, so when the content is a SpannableString,
        // the link movement method set there replaces it.
        if (subContentScrollable) {
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        bindText(contentView, arguments != null ? arguments.getCharSequence("bundle_key_content", null) : null);

        // This runs after the title, content and sub-content are bound but before the button
        // fields are assigned from this layout.
        if (viewInflatedListener != null) {
            viewInflatedListener.onInflated();
        }

        firstButton = view.findViewById(AppResources.Id.TIPS_FIRST_BUTTON);
        secondButton = view.findViewById(AppResources.Id.TIPS_SECOND_BUTTON);
        thirdButton = view.findViewById(AppResources.Id.TIPS_THIRD_BUTTON);

        // With an arguments bundle, the button group is made visible and each button shows only if
        // it has text; without one, all three buttons are hidden. The keys are "bundle_key_" plus
        // the prefix from setButtonTextFull, for example bundle_key_first_text and
        // bundle_key_first_text_color, and a missing colour reads as 0, the default colour.
        if (arguments != null) {
            // 显示按钮
            View buttonGroup = view.findViewById(AppResources.Id.TIPS_BUTTON_GROUP);

            buttonGroup.setVisibility(View.VISIBLE);

            bindButton(firstButton, arguments.getString("bundle_key_first_text", null), arguments.getInt("bundle_key_first_text_color", 0), firstTextTypeface, firstTextEllipsize);
            bindButton(secondButton, arguments.getString("bundle_key_second_text", null), arguments.getInt("bundle_key_second_text_color", 0), secondTextTypeface, secondTextEllipsize);
            bindButton(thirdButton, arguments.getString("bundle_key_third_text", null), arguments.getInt("bundle_key_third_text_color", 0), thirdTextTypeface, thirdTextEllipsize);
        } else {
            bindButton(firstButton, null, 0, firstTextTypeface, firstTextEllipsize);
            bindButton(secondButton, null, 0, secondTextTypeface, secondTextEllipsize);
            bindButton(thirdButton, null, 0, thirdTextTypeface, thirdTextEllipsize);
        }

        // These run after bindButton and unconditionally, so these typefaces replace any typeface
        // passed through setButtonTextStyle or setButtonTextFull.
        thirdButton.setTypeface(thirdButtonTypeface);
        secondButton.setTypeface(secondButtonTypeface);
        firstButton.setTypeface(firstButtonTypeface);

        return view;
    }

    @Override
    public boolean isBackCancelable() {
        // Missing arguments or a missing key mean the dialog can't be cancelled, the same as
        // BaseDialog's default.
        return getArguments() != null && getArguments().getBoolean("bundle_key_cancelable", false);
    }

    @Override
    public boolean isOutsideTouchCancelable() {
        return getArguments() != null && getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
    }

    /**
     * If no listener is registered, the call goes to k() instead.
     */
    public final void notifyButtonClick(int index, TipsDialog dialog) {
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(index, dialog);
        } else {
            k();
        }
    }

    public final void bindSubContent(View container, TextView subContent, CheckBox chkBox, @Nullable CharSequence content) {
        // The alternate layout never shows sub-content, whatever text was passed in.
        if (layoutType == STYLE_ALTERNATE || TextUtils.isEmpty(content)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            subContent.setText(content);

            // The checkbox is reset to unchecked each time sub-content is bound, so every
            // inflation starts unchecked.
            chkBox.setChecked(false);

            // Only SpannableString instances get LinkMovementMethod, which makes their clickable
            // spans respond to taps; other CharSequence types stay plain text.
            if (content instanceof SpannableString) {
                subContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    public final void bindText(TextView view, @Nullable CharSequence content) {
        // Empty text hides the view; non-empty text does not make it visible, so the layout's own
        // visibility applies.
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(content);

            if (content instanceof SpannableString) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
    }

    public final void bindButton(TextView view, @Nullable String content, @ColorRes int textColorRes, @Nullable Typeface typeface, @Nullable TextUtils.TruncateAt ellipsize) {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            // A colour id of 0 falls back to TEXT_DEFAULT. For example,
            // setButtonText(BUTTON_THIRD, ...) stores TEXT_ALTERNATE, while the first two buttons
            // store 0 and get TEXT_DEFAULT.
            view.setTextColor(textColorRes == 0 ? ContextCompat.getColor(requireContext(), AppResources.Color.TEXT_DEFAULT) : ContextCompat.getColor(requireContext(), textColorRes));
            view.setText(content);
            if (typeface != null) {
                view.setTypeface(typeface);
            }

            if (ellipsize != null) {
                view.setEllipsize(ellipsize);
            }
            // Only buttons that are shown get the click listener.
            view.setOnClickListener(this);
        }
    }

    public TipsDialog setButtonText(@TipsDialogButtonIndex int index, String text) {
        // The third button defaults to TEXT_ALTERNATE; the other two pass 0, which means the
        // default colour.
        return setButtonTextColor(index, text, index == BUTTON_THIRD ? AppResources.Color.TEXT_ALTERNATE : 0);
    }

    /**
     * 设置按钮文本以及文本颜色。
     *
     * @param index        按钮序号，参见BUTTON_FIRST、BUTTON_SECOND、BUTTON_THIRD。
     * @param text         按钮文本，为null则不显示该按钮。
     * @param textColorRes 文本颜色资源Id，为0使用默认颜色。
     * @return 当前对象引用。
     */
    public TipsDialog setButtonTextColor(@TipsDialogButtonIndex int index, String text, @ColorRes int textColorRes) {
        return setButtonTextStyle(index, text, textColorRes, null);
    }

    /**
     * 设置按钮文本、文本颜色以及文本样式。
     *
     * @param index        按钮序号，参见BUTTON_FIRST、BUTTON_SECOND、BUTTON_THIRD。
     * @param text         按钮文本，为null则不显示该按钮。
     * @param textColorRes 文本颜色资源Id，为0使用默认颜色。
     * @param typeface     文本样式，为null时不设置。
     * @return 当前对象引用。
     */
    public TipsDialog setButtonTextStyle(@TipsDialogButtonIndex int index, String text, @ColorRes int textColorRes, @Nullable Typeface typeface) {
        return setButtonTextFull(index, text, textColorRes, typeface, null);
    }

    /**
     * 设置按钮文本、文本颜色、文本样式以及文本超长处理方式。
     *
     * @param index        按钮序号，参见BUTTON_FIRST、BUTTON_SECOND、BUTTON_THIRD。
     * @param text         按钮文本，为null则不显示该按钮。
     * @param textColorRes 文本颜色资源Id，为0使用默认颜色。
     * @param typeface     文本样式，为null时不设置。
     * @param ellipsize    超长处理方式，可选项包括{@code AT_START, AT_END, AT_MIDDLE, AT_MARQUEE, NONE}，为null时不设置。
     * @return 当前对象引用。
     */
    public TipsDialog setButtonTextFull(@TipsDialogButtonIndex int index, String text, @ColorRes int textColorRes, @Nullable Typeface typeface, @Nullable TextUtils.TruncateAt ellipsize) {
        String prefix = "";
        Bundle arguments = getArguments();

        // Typeface and ellipsize go into fields, while text and colour go into the arguments; an
        // index outside 0..2 returns without changing anything. For example, BUTTON_SECOND with
        // "OK" and colour 0 writes bundle_key_second_text = "OK" and bundle_key_second_text_color
        // = 0.
        switch (index) {
            case BUTTON_FIRST:
                firstTextTypeface = typeface;
                firstTextEllipsize = ellipsize;
                prefix = "first_text";
                break;
            case BUTTON_SECOND:
                secondTextTypeface = typeface;
                secondTextEllipsize = ellipsize;
                prefix = "second_text";
                break;
            case BUTTON_THIRD:
                thirdTextTypeface = typeface;
                thirdTextEllipsize = ellipsize;
                prefix = "third_text";
                break;
            default:
                return this;
        }

        // These keys are read only in createContentView, so changes made after inflation don't
        // reach the visible buttons; updateButtonText changes live buttons.
        if (arguments != null) {
            arguments.putInt("bundle_key_" + prefix + "_color", textColorRes);
            arguments.putString("bundle_key_" + prefix, text);
        }

        setArguments(arguments);
        return this;
    }


    /**
     * 复选框是否被选中。
     */
    public boolean isCheckBoxChecked() {
        // Reads the live checkbox, so the view must already be created.
        return checkBox.isChecked();
    }

    /**
     * 设置按钮是否可点击。
     *
     * @param buttonIndex 按钮索引，参见{@link #setButtonText(int, String)}。
     * @param enabled     按钮目标状态。
     */
    public void setButtonEnabled(@TipsDialogButtonIndex int buttonIndex, boolean enabled) {
        // Acts on the live buttons; before inflation these fields are still null.
        switch (buttonIndex) {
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

    public TipsDialog setLayoutType(int layout) {
        layoutType = layout;
        return this;
    }

    public void setCheckBoxDrawable(int res) {
        // Read in createContentView; 0 keeps the drawable defined by the layout.
        checkBoxDrawableRes = res;
    }

    /**
     * 使内容可滑动。
     */
    public TipsDialog setSubContentScrollable() {
        subContentScrollable = true;
        return this;
    }

    /**
     * 设置按钮点击监听器，默认情况下将直接关闭对话框。
     *
     * @param buttonListener 按钮监听器实现对象。
     */
    public TipsDialog setButtonClickListener(OnButtonClickListener buttonListener) {
        buttonClickListener = buttonListener;
        return this;
    }

    public TipsDialog setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        return this;
    }

    public TipsDialog setDismissAction(OnDismissAction dismissAction) {
        this.dismissAction = dismissAction;
        return this;
    }

    /**
     * 注意：设置此监听器时应保证在本对话框创建之前完成，因为该操作将在对话框创建时被调用。
     */
    public TipsDialog setPreShowListener(OnViewInflatedListener listener) {
        viewInflatedListener = listener;
        return this;
    }

    /**
     * 更新按钮文字、颜色等属性。
     *
     * @param index         按钮序号，参见BUTTON_FIRST、BUTTON_SECOND、BUTTON_THIRD。
     * @param text          按钮文本。
     * @param textColorRes  文本颜色资源Id，为0使用默认颜色。
     * @param boldTypeStyle 是否配置为粗体样式，将覆盖之前设置的文本样式。
     */
    public void updateButtonText(@TipsDialogButtonIndex int index, String text, @ColorRes int textColorRes, boolean boldTypeStyle) {
        int textColor;

        // Unlike the setButtonText family, this writes straight to the views, not the arguments.
        // It also leaves visibility alone, so a button hidden at inflation for lack of text stays
        // hidden.
        if (textColorRes == 0) {
            textColor = ContextCompat.getColor(requireContext(), AppResources.Color.TEXT_DEFAULT);
        } else {
            textColor = ContextCompat.getColor(requireContext(), textColorRes);
        }

        switch (index) {
            case BUTTON_FIRST:
                firstButton.setText(text);
                firstButton.setTextColor(textColor);
                firstButton.setTypeface(Typeface.defaultFromStyle(boldTypeStyle ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case BUTTON_SECOND:
                secondButton.setText(text);
                secondButton.setTextColor(textColor);
                secondButton.setTypeface(Typeface.defaultFromStyle(boldTypeStyle ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case BUTTON_THIRD:
                thirdButton.setText(text);
                thirdButton.setTextColor(textColor);
                thirdButton.setTypeface(Typeface.defaultFromStyle(boldTypeStyle ? Typeface.BOLD : Typeface.NORMAL));
                break;
            default:
                break;
        }
    }

    public TipsDialog setSecondButtonTypeface(Typeface typeface) {
        secondButtonTypeface = typeface;
        return this;
    }

    public void toggleCheckBox() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the three buttons report their index, a tap on the sub-content
        // text toggles the checkbox, and any other view is only logged.
        if (view.getId() == AppResources.Id.TIPS_FIRST_BUTTON) {
            notifyButtonClick(BUTTON_FIRST, this);
        } else if (view.getId() == AppResources.Id.TIPS_SECOND_BUTTON) {
            notifyButtonClick(BUTTON_SECOND, this);
        } else if (view.getId() == AppResources.Id.TIPS_THIRD_BUTTON) {
            notifyButtonClick(BUTTON_THIRD, this);
        } else if (view.getId() == AppResources.Id.TIPS_SUB_CONTENT) {
            toggleCheckBox();
        } else {
            Logger.warn(TAG, "uncaught onclick event from View : " + view.getId());
        }
    }

    public void setSpannableContent(SpannableString spannable) {
        // Before inflation contentView is null and the text is dropped. Visibility isn't touched,
        // so content hidden at inflation because it was empty stays hidden.
        if (contentView != null) {
            contentView.setText(spannable);
        }
    }

    public TipsDialog setThirdButtonTypeface(Typeface typeface) {
        thirdButtonTypeface = typeface;
        return this;
    }

    public void setContentText(String content) {
        // Follows the same rules as setSpannableContent, for plain text.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public TipsDialog setFirstButtonTypeface(Typeface typeface) {
        firstButtonTypeface = typeface;
        return this;
    }

    public interface OnButtonClickListener {
        /**
         * 对话框按钮点击触发回调接口
         *
         * @param buttonIndex 按钮索引
         * @param dialog      触发事件的对话框
         */
        void onButtonClick(@TipsDialogButtonIndex int buttonIndex, TipsDialog dialog);
    }

    public interface OnViewInflatedListener {
        /**
         * 在对话框内容视图创建过程中调用。
         */
        void onInflated();
    }

    public interface OnDismissAction {
        void execute();
    }

    /**
     * Source-only marker for int parameters meant to take BUTTON_FIRST, BUTTON_SECOND or
     * BUTTON_THIRD.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsDialogButtonIndex {
    }
}
