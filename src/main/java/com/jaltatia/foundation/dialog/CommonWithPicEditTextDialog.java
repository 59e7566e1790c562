/*
 * Shows a dialog with a title, an optional image, an edit field, optional help text and a
 * forgot-password link, with cancel and confirm buttons. Static factories pack their settings into
 * an arguments Bundle, and createContentView reads them back to bind the views. The dialog type
 * decides, in initEditText, validateInput and onTextChanged, how the field is set up, which hint
 * it shows, how input is checked and when confirm is enabled. Validation stores its outcome in
 * checkResult, which onConfirmClick reads to choose between calling the ConfirmListener and
 * showing the error. dialogStyle and useDefaultStyle are read when the views are built, so set
 * them before the dialog is shown.
 */
package com.jaltatia.foundation.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.jaltatia.foundation.R;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.base.widget.dialog.BaseDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import log.Logger;
import app.util.NumberFormatUtils;
import app.util2.ViewUtils;

public class CommonWithPicEditTextDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Log tag used when onClick receives a click from a view it does not handle.
     */
    public static final String TAG = CommonWithPicEditTextDialog.class.getSimpleName();

    /**
     * Argument keys: each factory writes a subset, and readers fall back to defaults when a key is
     * absent (type TYPE_NORMAL, image 0, every boolean false).
     */
    public static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    public static final String BUNDLE_KEY_IMAGE = "bundle_key_image";
    public static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    public static final String BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE = "bundle_key_cancelable_on_touch_outside";
    public static final String BUNDLE_KEY_DIALOG_TYPE = "bundle_key_dailog_type";
    public static final String BUNDLE_KEY_EDIT_TEXT_CONTENT = "bundle_key_edit_text_content";
    public static final String BUNDLE_KEY_HELP_TEXT = "bundle_key_help_text";
    public static final String BUNDLE_KEY_SHOW_FORGOT_PWD = "bundle_key_show_forgot_pwd";
    /**
     * None of the factories below put this key, so a caller must add it to the arguments Bundle to
     * turn on the password intercept rules.
     */
    public static final String BUNDLE_KEY_SET_INTERCEPT_RULES = "bundle_key_set_intercept_rules";
    /**
     * Upper bound passed to checkIntegerInRange for TYPE_NUMBER input, with 0 as the lower bound.
     */
    public static final int MAX_LENGTH = 300;

    /**
     * Default type when no type key is present: the field starts empty, no style hint is set and
     * no built-in check runs.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 端口类型
     */
    public static final int TYPE_PORT = 1;

    /**
     * 设备连接 Wi-Fi 的密码
     */
    public static final int TYPE_DEVICE_PASSWORD = 2;

    /**
     * 输入时校验内容的文本类型
     */
    public static final int TYPE_CHECKED_TEXT = 3;

    /**
     * 密码
     */
    public static final int TYPE_PASSWORD = 4;

    /**
     * 文本类型
     */
    public static final int TYPE_TEXT = 5;

    /**
     * Gets the same initial setup and style hint as TYPE_CHECKED_TEXT, but validateInput has no
     * built-in check for it, so only a validator set through setValidator checks its input.
     */
    public static final int TYPE_STYLED_TEXT = 6;

    /**
     * 输入1-99之间百分比的类型
     */
    public static final int TYPE_PERCENT = 9;

    /**
     * 只输入数字
     */
    public static final int TYPE_NUMBER = 15;

    /**
     * Fixed suffix shown after the number in a TYPE_PERCENT field.
     */
    public static final String PERCENT_SUFFIX = "%";

    /**
     * onConfirmClick calls confirmListener without a null check, so it must be set before confirm
     * can be reached; the other listeners are optional.
     */
    public ConfirmListener confirmListener;
    public DismissListener dismissListener;
    public TextChangeListener textChangeListener;
    public ForgotPasswordListener forgotPasswordListener;

    public TextView titleTv;
    public TPCommonEditTextCombine editText;
    public ImageView imageView;
    public TextView cancelTv;
    public TextView confirmTv;
    public TextView forgotPwdTv;
    /**
     * Copied from the arguments in createContentView and read afterwards by initEditText,
     * validateInput and onTextChanged.
     */
    public int dialogType;
    public boolean showForgotPwd;
    public boolean interceptRules;
    /**
     * Custom hint for TYPE_TEXT, TYPE_CHECKED_TEXT and TYPE_STYLED_TEXT; when null or empty, a
     * string resource is used instead, and it is ignored when useDefaultStyle is true.
     */
    public String dialogStyle;
    public TextView helpTv;

    /**
     * Last validation result: null, or an errorCode of zero or more, lets confirm through, while a
     * negative errorCode shows errorMsg instead.
     */
    public SanityCheckResult checkResult;
    public SanityValidator validator;

    /**
     * Used only to hide the soft keyboard on cancel, confirm and the editor action; when null,
     * hiding is skipped.
     */
    public Context context;

    /**
     * When true, initEditText clears the style hint for every dialog type.
     */
    public boolean useDefaultStyle = false;

    /**
     * Static accessors, also used by the editor-action callback in initEditText.
     */
    public static TextView getConfirmTv(CommonWithPicEditTextDialog dialog) {
        return dialog.confirmTv;
    }

    public static void performConfirm(CommonWithPicEditTextDialog dialog) {
        dialog.onConfirmClick();
    }

    public static Context getDialogContext(CommonWithPicEditTextDialog dialog) {
        return dialog.context;
    }

    /**
     * No title key is written, so the title view is hidden and the type is TYPE_NORMAL.
     */
    public static CommonWithPicEditTextDialog newImageDialog(@DrawableRes int imageRes, boolean cancelable,
                                                             boolean cancelableOnTouchOutside, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_IMAGE, imageRes);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    public static CommonWithPicEditTextDialog newTitleImageDialog(@Nullable String title, @DrawableRes int imageRes, boolean cancelable, boolean cancelableOnTouchOutside, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putInt(BUNDLE_KEY_IMAGE, imageRes);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * Unlike the other factories, this one does not call setContext, so the keyboard is not hidden
     * on cancel or confirm unless the caller calls setContext.
     */
    public static CommonWithPicEditTextDialog newTypedDialog(@Nullable String title, boolean cancelable,
                                                             boolean cancelableOnTouchOutside, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, type);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static CommonWithPicEditTextDialog newTypedDialogWithContext(@Nullable String title, boolean cancelable,
                                                             boolean cancelableOnTouchOutside, int type, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, type);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * editTextContent becomes the initial field text only for TYPE_CHECKED_TEXT, TYPE_STYLED_TEXT,
     * TYPE_TEXT, TYPE_PERCENT and TYPE_NUMBER; initEditText ignores it for the other types.
     */
    public static CommonWithPicEditTextDialog newEditTextDialog(@Nullable String title, boolean cancelable,
                                                                boolean cancelableOnTouchOutside, int type, String editTextContent, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, type);
        bundle.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editTextContent);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * helpText is shown under the field only when it is non-empty.
     */
    public static CommonWithPicEditTextDialog newHelpTextDialog(@Nullable String title, boolean cancelable,
                                                                boolean cancelableOnTouchOutside, int type, String editTextContent, String helpText,
                                                                Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, type);
        bundle.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editTextContent);
        bundle.putString(BUNDLE_KEY_HELP_TEXT, helpText);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * The forgot-password link appears only when showForgotPwd is true and type is TYPE_PASSWORD.
     */
    public static CommonWithPicEditTextDialog newForgotPwdDialog(@Nullable String title, boolean cancelable,
                                                                 boolean cancelableOnTouchOutside, int type, String editTextContent, String helpText,
                                                                 boolean showForgotPwd, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, type);
        bundle.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editTextContent);
        bundle.putString(BUNDLE_KEY_HELP_TEXT, helpText);
        bundle.putBoolean(BUNDLE_KEY_SHOW_FORGOT_PWD, showForgotPwd);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    public static CommonWithPicEditTextDialog newTitleDialog(@Nullable String title, boolean cancelable, boolean cancelableOnTouchOutside, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * Writes no title, image or type, so the dialog shows a plain TYPE_NORMAL field with the title
     * hidden.
     */
    public static CommonWithPicEditTextDialog newSimpleDialog(boolean cancelable, boolean cancelableOnTouchOutside, Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(bundle);
        dialog.setContext(context);
        return dialog;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Each setter returns this so calls can be chained after a factory.
     */
    public CommonWithPicEditTextDialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(CommonWithPicEditTextDialog dialog);
    }

    public CommonWithPicEditTextDialog setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public interface ForgotPasswordListener {
        void onForgotPasswordClick(CommonWithPicEditTextDialog dialog);
    }

    public CommonWithPicEditTextDialog setForgotPwdListener(ForgotPasswordListener listener) {
        forgotPasswordListener = listener;
        return this;
    }

    public interface TextChangeListener {
        void onTextChanged(CommonWithPicEditTextDialog dialog, String newText);
    }

    /**
     * Called only for types other than TYPE_CHECKED_TEXT and TYPE_DEVICE_PASSWORD, and when set it
     * takes precedence over the built-in TYPE_PERCENT and TYPE_NUMBER checks; its return value
     * becomes checkResult.
     */
    public interface SanityValidator {
        SanityCheckResult validate(CommonWithPicEditTextDialog context,
                                   TPCommonEditText editText, String input);
    }

    public CommonWithPicEditTextDialog setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
        return this;
    }

    public CommonWithPicEditTextDialog setValidator(SanityValidator validator) {
        this.validator = validator;
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = inflater.inflate(R.layout.dialog_common_with_pic_edit_text, container, false);
        // Arguments are read without a null check; every factory sets them.
        Bundle args = getArguments();

        titleTv = contentView.findViewById(R.id.title_tv);
        helpTv = contentView.findViewById(R.id.help_tv);
        editText = contentView.findViewById(R.id.edit_text);
        forgotPwdTv = contentView.findViewById(R.id.forgot_pwd_tv);
        imageView = contentView.findViewById(R.id.image_view);
        cancelTv = contentView.findViewById(R.id.cancel_tv);
        confirmTv = contentView.findViewById(R.id.confirm_tv);
        dialogType = args.getInt(BUNDLE_KEY_DIALOG_TYPE, TYPE_NORMAL);
        showForgotPwd = args.getBoolean(BUNDLE_KEY_SHOW_FORGOT_PWD, false);
        interceptRules = args.getBoolean(BUNDLE_KEY_SET_INTERCEPT_RULES, false);
        // Only a missing title hides the view; an empty string keeps it visible with no text.
        if (args.getString(BUNDLE_KEY_TITLE) == null) {
            titleTv.setVisibility(View.GONE);
        } else
            titleTv.setText(args.getString(BUNDLE_KEY_TITLE));

        String helpText = args.getString(BUNDLE_KEY_HELP_TEXT);
        // Help text appears only when it is non-empty and the layout has a help view.
        if (!TextUtils.isEmpty(helpText)) {
            if (helpTv != null) {
                helpTv.setVisibility(View.VISIBLE);
                helpTv.setText(helpText);
            }
        }

        // Cleared so that confirm passes until the field's validator first reports a result.
        checkResult = null;
        // Runs after dialogType and the views are bound, because it branches on the type and
        // touches confirmTv.
        initEditText();
        // A value of 0 hides the image view; a nonzero value leaves the view as the layout defines
        // it.
        updateImage(args.getInt(BUNDLE_KEY_IMAGE, 0));
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        // Visible only for a password dialog that asked for the link; forgotPwdTv is then wired to
        // onClick.
        ViewUtils.setVisibility((showForgotPwd && dialogType == TYPE_PASSWORD) ? View.VISIBLE : View.GONE, forgotPwdTv);
        ViewUtils.setOnClickListener(this, forgotPwdTv);
        // Focuses the field and opens the keyboard 200 ms later, after this method has returned
        // the view; the Handler posts to the looper of the thread that creates the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.getClearEditText().requestFocus();
                SoftKeyboardUtils.showSoftInputForCurrentFocusedView(getActivity(), editText.getClearEditText());
            }
        }, 200);

        return contentView;
    }

    @Override
    public boolean shouldBeCancelable() {
        // A dialog built without the key is not cancelable.
        return getArguments().getBoolean(BUNDLE_KEY_CANCELABLE, false);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return getArguments().getBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    @Override
    public boolean isWidthLimited() {
        return false;
    }

    public TPCommonEditTextCombine getEditText() {
        return editText;
    }

    /**
     * Hides the under-field hint while the password field has focus and shows it again when focus
     * leaves.
     */
    private void updateUnderHint(View v, boolean hasFocus) {
        ViewUtils.setVisibility(hasFocus ? View.GONE : View.VISIBLE, editText.getUnderHintTv());
    }

    /**
     * Port fields left empty when they lose focus get the default port number back.
     */
    private void onFocusChangeDefaultText(View v, boolean hasFocus) {
        if (!hasFocus && editText.getText().isEmpty())
            editText.setText(getString(R.string.foundation_port_default_number));
    }

    /**
     * Sets up the field for dialogType, then the style hint, and then the validation, text-change
     * and editor-action hooks. Each hook feeds back into checkResult or the confirm button.
     */
    public void initEditText() {
        // An empty string when the argument is absent.
        String defaultText = getArguments().getString(BUNDLE_KEY_EDIT_TEXT_CONTENT, "");
        editText.setFocusedEditView();
        if (dialogType == TYPE_DEVICE_PASSWORD) {
            // Confirm starts disabled if the field is empty at this point.
            confirmTv.setEnabled(!editText.getText().isEmpty());
            editText.setClearEditTextForDeviceAddWifiPassword(null, R.string.foundation_input_wifi_password);
        } else if (dialogType == TYPE_PASSWORD) {
            confirmTv.setEnabled(!editText.getText().isEmpty());
            editText.setClearEdtForPasswordCommon(null, R.string.common_input_password);
            // The right-hand icon is shown with a fixed error-hint image, and focus toggles the
            // under hint through updateUnderHint.
            editText.getRightHintIv().setVisibility(View.VISIBLE);
            editText.getRightHintIv().setImageResource(R.drawable.password_error_hint);
            editText.setFocusChanger((v, hasFocus) -> updateUnderHint(v, hasFocus));
        } else if (dialogType == TYPE_PORT) {
            editText.setClearEdtForPort(null, R.string.common_port_input_hint);

            // The port field is prefilled with the default port, and the focus handler restores it
            // whenever the field is left empty.
            editText.getClearEditText().setText(getString(R.string.foundation_port_default_number));
            editText.setFocusChanger((v, hasFocus) -> onFocusChangeDefaultText(v, hasFocus));
        } else if (dialogType == TYPE_CHECKED_TEXT || dialogType == TYPE_STYLED_TEXT) {
            confirmTv.setEnabled(!editText.getText().isEmpty());
            editText.setTextOfClearEdt(defaultText, 0);
        } else if (dialogType == TYPE_TEXT) {
            editText.setTextOfClearEdt(defaultText, 0);
        } else if (dialogType == TYPE_PERCENT) {
            confirmTv.setEnabled(!editText.getText().isEmpty());
            editText.setTextOfClearEdt(defaultText, 0);
            // Numeric keyboard with a fixed percent suffix; onTextChanged keeps the value below
            // 100.
            editText.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.getClearEditText().setFixedText(PERCENT_SUFFIX, 5);
        } else if (dialogType == TYPE_NUMBER) {
            ViewUtils.setEnabled((!editText.getText().isEmpty()), confirmTv);
            // A fixed text from a string resource is attached to the number field, which is then
            // filled with defaultText and limited to numeric input.
            editText.getClearEditText().setFixedText(getString(R.string.mc300_apply_settings_length_count_prompt),
                    5);
            editText.setTextOfClearEdt(defaultText, 0);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else
            editText.setTextOfClearEdt(null, 0);

        // Style hint: custom dialogStyle applies only to the three text types, and percent and
        // number use fixed resources.
        if (useDefaultStyle) {
            editText.setDialogStyle(null);
        } else {
            if (dialogType == TYPE_TEXT) {
                editText.setDialogStyle(TextUtils.isEmpty(dialogStyle) ? getString(R.string.common_non_text_style_hint) : dialogStyle);

            } else if (dialogType == TYPE_CHECKED_TEXT || dialogType == TYPE_STYLED_TEXT) {
                editText.setDialogStyle(TextUtils.isEmpty(dialogStyle) ? getString(R.string.common_input_port) : dialogStyle);

            } else if (dialogType == TYPE_PERCENT) {
                editText.setDialogStyle(getString(R.string.common_percent_dialog_hint));
            } else if (dialogType == TYPE_NUMBER) {
                editText.setDialogStyle(getString(R.string.common_input_taoltip));
            } else {
                editText.setDialogStyle(null);
            }
        }
        // Routes the field's validation to validateInput, whose result is also kept in checkResult
        // for onConfirmClick.
        editText.getClearEditText().setValidator((v, input) -> validateInput(v, input));

        // Every text change goes through onTextChanged, which clamps values and updates confirm
        // before notifying textChangeListener.
        editText.setTextChanger(s -> onTextChanged(s));

        // The keyboard's action key acts like confirm when confirm is enabled; otherwise it only
        // hides the keyboard, and only when a context is set.
        editText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onAction(TextView v, int actionId, KeyEvent event) {
                if (getConfirmTv(CommonWithPicEditTextDialog.this).isEnabled()) {
                    performConfirm(CommonWithPicEditTextDialog.this);
                } else if (CommonWithPicEditTextDialog.getDialogContext(CommonWithPicEditTextDialog.this) != null) {
                    SoftKeyboardUtils.hideSoftInput(CommonWithPicEditTextDialog.getDialogContext(CommonWithPicEditTextDialog.this), editText);
                }
            }
        });

        // Applied only when the arguments carry the intercept-rules flag set to true.
        if (interceptRules) {
            editText.setPasswordInterceptRules();
        }
        ((LinearLayout.LayoutParams)editText.getUnderHintTv().getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only hides the image for 0; it never assigns imageRes to the view.
     */
    public void updateImage(int imageRes) {
        if (imageRes == 0) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id: forgot link, cancel (hide keyboard when a context is set, then
     * dismiss) or confirm.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forgot_pwd_tv) {
            onForgotPwdClick();
        } else if (id == R.id.cancel_tv) {
            if (context != null) SoftKeyboardUtils.hideSoftInput(context, editText);
            dismiss();
        } else if (id == R.id.confirm_tv) {
            onConfirmClick();
        } else {
            Logger.log(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    @Override
    public void onDestroy() {
        // Closes the keyboard before the base class tears down, so it does not stay open after the
        // dialog is gone.
        SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first, and then the optional DismissListener is
        // told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The checks run in a fixed order: built-in checked-text and Wi-Fi password rules first, then
     * a custom validator, then the percent and number rules. For any other type without a
     * validator, checkResult keeps its previous value, which is null for a fresh dialog.
     */
    private SanityCheckResult validateInput(final TPCommonEditText v, final String input) {
        // Normal hint text restored under the field when the input passes; it is set only for the
        // two types whose hint view is updated below.
        String result = "";
        if (dialogType == TYPE_CHECKED_TEXT) {
            checkResult = SanityCheckUtilImpl.INSTANCE.checkAnyTypeName(input);
            result = getString(R.string.common_input_port);

        } else if (dialogType == TYPE_DEVICE_PASSWORD) {
            checkResult = SanityCheckUtilImpl.INSTANCE.checkWirelessPassword(input);
        } else if (validator != null) {
            checkResult = validator.validate(this, v, input);
        } else if (dialogType == TYPE_PERCENT) {
            checkResult = SanityCheckUtilImpl.INSTANCE.checkIntegerInRange(input, 1, 99);
        } else if (dialogType == TYPE_NUMBER) {
            // An empty number is an error with code -1 and the empty-input message.
            if (input.isEmpty()) {
                checkResult = new SanityCheckResult(-1, getString(R.string.common_input_empty));
            } else {
                checkResult = SanityCheckUtilImpl.INSTANCE.checkIntegerInRange(input, 0, MAX_LENGTH);
                // Any nonzero code gets the range tooltip as its message, though the view below
                // treats only negative codes as errors.
                if (checkResult.errorCode != 0)
                    checkResult.errorMsg = getString(R.string.common_input_taoltip);
            }
            result = getString(R.string.common_input_taoltip);
        }
        // Only checked-text and number dialogs update the error view and the confirm button here;
        // other types rely on onTextChanged and onConfirmClick.
        if (dialogType == TYPE_CHECKED_TEXT || dialogType == TYPE_NUMBER) {
            if (checkResult != null && checkResult.errorCode < 0) {
                editText.setErrorView(checkResult.errorMsg, R.color.err_red_100_color);
                confirmTv.setEnabled(false);
            } else {
                editText.setNormalHintView(result);
                confirmTv.setEnabled(true);
            }
        }
        return checkResult;
    }

    private void onTextChanged(Editable s) {
        // Port values above 65535 are clamped: typing "70000" replaces the text with "65535" and
        // moves the cursor to its end.
        if (dialogType == TYPE_PORT && NumberFormatUtils.isDigits(s.toString())) {
            if (Integer.valueOf(s.toString()).intValue() > 65535) {
                editText.setText(String.valueOf(65535));
                editText.getClearEditText().setSelection(editText.getText().length());
            }
        }
        // For every type except TYPE_TEXT, confirm is enabled exactly when the field is non-empty,
        // so a text dialog can confirm empty input.
        if (dialogType != TYPE_TEXT)
            confirmTv.setEnabled(s.length() != 0);
        // Percent values are kept between 1 and 99: "150" parses to 150, which is 100 or more, so
        // the text becomes "99"; "0" or "00" parses to 0 and disables confirm.
        if (dialogType == TYPE_PERCENT) {
            confirmTv.setEnabled(s.length() != 0);
            if (NumberFormatUtils.isDigits(s.toString())) {
                if (NumberFormatUtils.parseIntSafe(s.toString()) >= 100) {
                    editText.setText(String.valueOf(99));
                    editText.getClearEditText().setSelection(editText.getText().length());
                } else if (NumberFormatUtils.parseIntSafe(s.toString()) == 0) {
                    confirmTv.setEnabled(false);
                }
            }
        }
        // Notified after the dialog's own clamping and confirm updates, with the text as s holds
        // it at the time of the call.
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(this, s.toString());
        }

    }

    /**
     * Focus moves to the confirm button, taking it from the edit field, and the keyboard is hidden
     * when a context is set. Then checkResult decides between calling confirmListener and showing
     * the stored error message.
     */
    public final void onConfirmClick() {
        confirmTv.setFocusable(true);
        confirmTv.requestFocusFromTouch();
        if (context != null) SoftKeyboardUtils.hideSoftInput(context, editText);
        // Passes when no validation has run or the last result has a code of zero or more.
        if (checkResult == null || checkResult.errorCode >= 0) {
            confirmListener.onConfirm(this);
        } else {
            editText.setErrorView(checkResult.errorMsg, R.color.err_red_100_color);
        }
    }


    /**
     * Does nothing when no forgot-password listener is set.
     */
    public final void onForgotPwdClick() {
        if (forgotPasswordListener != null) {
            forgotPasswordListener.onForgotPasswordClick(this);
        }
    }

    /**
     * Needs imageView, so call it only after createContentView; width and height are layout
     * parameters in pixels, or ViewGroup.LayoutParams constants.
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.requestLayout();
    }

    /**
     * Overrides the confirm state until the next text change or validation recomputes it.
     */
    public void setConfirmEnabled(boolean enabled) {
        confirmTv.setEnabled(enabled);
    }

    /**
     * Stores the context used to hide the soft keyboard; passing null turns hiding off.
     */
    public CommonWithPicEditTextDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public CommonWithPicEditTextDialog setDialogStyle(String dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public CommonWithPicEditTextDialog setUseDefaultStyle(boolean useDefaultStyle) {
        this.useDefaultStyle = useDefaultStyle;
        return this;
    }
}
