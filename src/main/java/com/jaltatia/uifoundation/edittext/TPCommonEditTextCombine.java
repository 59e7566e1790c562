/*
 * Combines a single-line TPCommonEditText with a left label or icon, a right icon or label, an
 * underline, a hint line below it and a row of three password-strength views, and restyles them as
 * the field's status changes. init inflates the layout, binds the child views, wires the Done
 * action and the eye-icon password toggle, and installs ErrorTextListener, which passes each
 * status the edit text reports to dispatchState. Each setup method fills the states SparseArray
 * with one StateCallback per integer index, and dispatchState runs the callback stored at the
 * reported index. Registering at an index replaces whatever is there, so a later setup call
 * overrides only the indices it registers and leaves the others in place.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.content.ContextCompat;
import app.util.NumberFormatUtils;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.util.Locale;

import log.Logger;
import res.R;

public class TPCommonEditTextCombine extends LinearLayout {
    public static final String TAG = "TPCommonEditTextCombine";
    /**
     * Codes compared against SanityCheckResult.errorCode in this class: 5, 4 and 3 select a
     * strength view, -2 and -4 are intercepted for passwords and leave the strength row unchanged,
     * and updateStatus treats any negative code as an error.
     */
    public static final int CODE_FIVE = 5;
    public static final int CODE_MINUS_TWO = -2;
    public static final int CODE_MINUS_THREE = -3;
    public static final int CODE_MINUS_FOUR = -4;
    public static final int CODE_MINUS_FIVE = -5;
    public static final int CODE_MINUS_SIX = -6;
    public static final int CODE_MINUS_SEVEN = -7;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int STATE_ONE = 1;
    public TextView pwdLevelMidTv;

    /**
     * Source-only marker placed on dispatchState's index parameter; it lists no values, so it
     * documents the parameter without limiting it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ET_STATUS {
    }

    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;


    public static final int MAX_LEVEL = 5;
    public static final int MIN_LEVEL = 1;
    /**
     * Upper bound that the port validator in setClearEdtForPort compares typed digits against.
     */
    public static final int MAX_PORT = 65535;
    public static final int PERCENT_MAX = 100;

    public TextView leftHintTv;
    public ImageView leftHintIv;
    public TPCommonEditText clearEditText;
    public View underLine;
    public TextView underHintTv;

    public Context context;
    public ImageView rightHintIv;
    public TextView rightHintTv;

    /**
     * Callbacks keyed by status index. In the setups below, index 0 always applies the normal
     * underline color, index 1 the focused color in all but setRightAlignedView, index 2 an error
     * message, and index 3 only ever holds the password-strength callback.
     */
    public SparseArray<StateCallback> states;
    /**
     * Set by dispatchState to the callback it last ran.
     */
    public StateCallback currentState;

    public EditorActionCallback editorActionListener;
    /**
     * Tracks whether the eye icon currently shows the password in plain text; the click handler in
     * init flips it, and the password setups reset it to false together with the hidden icon.
     */
    public boolean isPasswordVisible = false;
    public RelativeLayout pwdHintLayout;
    public TextView pwdLevelLowView;
    public TextView pwdLevelHighView;

    public TPCommonEditTextCombine(Context context) {
        super(context);
        init(context);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, and it
        // has to happen before the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        this.context = context;
        // 0 means no warning icon; setErrorView swaps the left icon only after setLeftIconView has
        // stored a non-zero one.
        leftHintIconRes = 0;
        // Starts empty, so dispatchState logs an error and returns false for every index until a
        // setup method registers callbacks.
        states = new SparseArray<>();
        leftHintTv = findViewById(R.id.left_hint_tv);
        leftHintIv = findViewById(R.id.left_hint_iv);
        clearEditText = findViewById(R.id.clear_edit_text);
        rightHintIv = findViewById(R.id.right_hint_iv);
        rightHintTv = findViewById(R.id.right_hint_tv);
        underLine = findViewById(R.id.under_line);
        pwdHintLayout = findViewById(R.id.pwd_hint_layout);
        pwdLevelLowView = findViewById(R.id.pwd_level_low_tv);
        pwdLevelMidTv = findViewById(R.id.pwd_level_mid_tv);
        pwdLevelHighView = findViewById(R.id.pwd_level_high_tv);
        underHintTv = findViewById(R.id.under_hint_tv);
        // Requests a Done key from the keyboard, which is the action the listener below treats as
        // handled.
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handled when the keyboard sends Done, or when a key-down event arrives with
                // actionId 0 (the value of KeyEvent.KEYCODE_UNKNOWN), as a hardware Enter key
                // does. Example: IME_ACTION_DONE with a null event is handled; IME_ACTION_NEXT is
                // not.
                boolean handled = (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_UNKNOWN)
                        || actionId == EditorInfo.IME_ACTION_DONE;

                if (handled) {
                    // The callback is optional, so a handled action is still consumed when none is
                    // set.
                    if (editorActionListener != null) {
                        editorActionListener.onAction(v, actionId, event);
                    }
                    // Returning true consumes the action, so TextView's own default handling for
                    // it, such as closing the keyboard on Done, does not run.
                    return true;
                }
                return false;
            }
        });
        rightHintIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is taken before the transformation changes because replacing the
                // transformation method moves the cursor; setting it back afterwards keeps the
                // cursor at the end of the text.
                int pos = clearEditText.getText() != null ? clearEditText.getText().length() : 0;
                // The flag, the icon and the transformation change together, so the next click
                // reverses exactly this one.
                if (!isPasswordVisible) {
                    //显示密碼
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    clearEditText.setSelection(pos);
                    rightHintIv.setImageResource(R.drawable.ic_password_visible);
                    isPasswordVisible = true;
                } else {
                    //隐藏密碼
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(pos);
                    rightHintIv.setImageResource(R.drawable.ic_password_hidden);
                    isPasswordVisible = false;
                }

            }
        });
        // Single-line mode also stops Enter from inserting a newline, so Enter reaches the
        // editor-action listener instead.
        clearEditText.setSingleLine();
        // Installs ErrorCodeRule and ErrorTextListener; the listener is what carries status
        // changes into dispatchState and the registered callbacks.
        setShowRealTimeErrorMsg(true);
    }

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    /**
     * Layout inflated by init; it has to contain every id looked up there, because those views are
     * used later without null checks.
     */
    public int getInflateID() {
        return R.layout.layout_common_edit_text_combine;
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public RelativeLayout getPwdHintLayout() {
        return pwdHintLayout;
    }

    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    public String getText() {
        // Converts the edit text's Editable with NumberFormatUtils.editableToString;
        // setClearEdtForPassword and setFocusedEntryView use its length to put the cursor at the
        // end.
        return NumberFormatUtils.editableToString(clearEditText.getText());
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public View getUnderLine() {
        return underLine;
    }

    public void hideUnderHint() {
        underHintTv.setVisibility(GONE);
    }

    public SanityCheckResult getSanityResult2() {
        // Calls validateText on the edit text, whereas the index-2 callbacks read getSanityResult
        // instead.
        return clearEditText.validateText();
    }

    /**
     * 左侧为文字提示，右侧图标可以自定义
     */
    public void setNormalEntry(final String hint, final boolean lineVisibility, @DrawableRes final int rightIcon, final boolean hasLeftMargin) {
        // INVISIBLE rather than GONE keeps the underline's space in the layout while it is hidden.
        underLine.setVisibility(lineVisibility ? VISIBLE : INVISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        // Thin underline without margins for the normal look; the index-2 callback switches to the
        // thicker, inset line.
        setNormalEntryUnderLineView(true, hasLeftMargin);
        leftHintTv.setText(hint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.left_hint_text));
        ViewGroup.LayoutParams lp = leftHintTv.getLayoutParams();
        lp.width = TPScreenUtils.dp2px(96, context);
        // 0 means no icon: the right image keeps its current visibility and drawable.
        if (rightIcon != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIcon);
        }
        // Index 0 undoes what index 2 changed: it restores the thin line, hides the bottom hint
        // and sets the normal label and underline colors.
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                setNormalEntryUnderLineView(true, hasLeftMargin);
                getUnderHintTv().setVisibility(GONE);
                getLeftHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.left_hint_text_normal));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        // Index 1 also resets the line shape and hides the hint, so focusing the field clears a
        // shown error; it leaves the label color as it was.
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                setNormalEntryUnderLineView(true, hasLeftMargin);
                getUnderHintTv().setVisibility(GONE);
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
            }
        }, 1);
        // Index 2 reads the edit text's stored result, not the one passed in, and does nothing
        // while that is null; otherwise it switches to the inset 1dp line and shows the error
        // text.
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    setNormalEntryUnderLineView(false, hasLeftMargin);
                    setErrorView(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg, R.color.under_hint_background);
                }
            }
        }, 2);
        // Adds the strength callback at index 3, so this entry style also reacts to strength
        // codes.
        registerPasswordSecurityState();
    }

    /**
     * The index-3 callback passes the result's errorCode to setPasswordSecurityView, so
     * dispatching index 3 needs a non-null result. Example: errorCode 4 shows only the middle
     * strength view and hides the bottom hint.
     */
    public void registerPasswordSecurityState() {
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                setPasswordSecurityView(result.errorCode);
            }
        }, 3);
    }

    /**
     * Stores the callback at index and replaces any earlier one after logging a warning; it always
     * returns true. Example: setNormalEntry followed by setDialogStyle leaves the dialog callbacks
     * at 0 to 2 and keeps setNormalEntry's strength callback at 3.
     */
    public boolean registerState(StateCallback callback, int index) {
        StateCallback tmp = states.get(index);
        if (tmp != null) {
            Logger.warn(TAG, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", index));
        }
        states.put(index, callback);
        return true;
    }

    /**
     * Shows hint as a lasting bottom line in states 0 and 1 and replaces it with the validation
     * message in state 2. Unlike the other setups, index 2 here uses the result passed to the
     * callback, and a null result shows an empty message. With a null hint the initial visibility
     * is left untouched, while states 0 and 1 hide the hint.
     */
    public void setWarningView(final boolean visible, final String hint, @DrawableRes final int rightIcon) {
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        // GONE here, unlike the INVISIBLE used by the entry setups, removes the line's space when
        // it is hidden.
        underLine.setVisibility(visible ? VISIBLE : GONE);
        if (hint != null) {
            underHintTv.setVisibility(VISIBLE);
            underHintTv.setText(hint);
        }
        if (rightIcon != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIcon);
        }
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(hint == null ? GONE : VISIBLE);
                getUnderHintTv().setText(hint);
                getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.under_hint_text_normal));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(hint == null ? GONE : VISIBLE);
                getUnderHintTv().setText(hint);
                getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.under_hint_text_focused));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(VISIBLE);
                getUnderHintTv().setText(result == null ? "" : result.errorMsg);
                getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.under_hint_text_error));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_error));
            }
        }, 2);
    }

    /**
     * 获取焦点时不高亮左侧提示的 setEntryView
     */
    public void setNormalHint(String hint, boolean lineVisibility, @DrawableRes int rightIcon) {
        setEntryView(hint, lineVisibility, false, rightIcon);
    }

    /**
     * @param highlightHint 获取焦点时是否高亮左侧提示
     */
    public void setEntryView(final String hint, final boolean lineVisibility, final boolean highlightHint, @DrawableRes final int rightIcon) {
        underLine.setVisibility(lineVisibility ? VISIBLE : INVISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        leftHintTv.setText(hint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.left_hint_text));
        ViewGroup.LayoutParams lp = leftHintTv.getLayoutParams();
        lp.width = TPScreenUtils.dp2px(96, context);
        if (rightIcon != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIcon);
        }
        // Unlike setNormalEntry, these callbacks never change the underline's margins or height.
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(GONE);
                getLeftHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.left_hint_text_normal));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(GONE);
                // Without highlightHint the label keeps whatever color the previous state gave it,
                // so focus does not change it.
                if (highlightHint)
                    getLeftHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.left_hint_text_highlight));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                // Only the error text and colors change here; the underline keeps its shape, since
                // states 0 and 1 of this setup never touch its layout params.
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    setErrorView(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg, R.color.under_hint_background);
                }
            }
        }, 2);
        registerPasswordSecurityState();
    }

    /**
     * ssid密码输入框
     */
    public void setClearEditTextForDeviceAddWifiPassword(@Nullable String devicePassword, @StringRes int placeColorId) {
        // Sets the text and hint, then forces the masking transformation and the hidden eye icon
        // with isPasswordVisible false, so the toggle in init starts from the hidden state
        // whatever it showed before.
        setClearEdtForPasswordCommon(devicePassword, placeColorId);
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rightHintIv.setVisibility(VISIBLE);
        rightHintIv.setImageResource(R.drawable.ic_password_hidden);
        isPasswordVisible = false;
    }

    /**
     * 密码输入框
     */
    public void setClearEdtForPassword(@Nullable String devicePassword, @StringRes int placeColorId) {
        setClearEditTextForDeviceAddWifiPassword(devicePassword, placeColorId);
        // The selection is taken from the text after the new password is applied.
        int index = getText().length();
        clearEditText.setSelection(index);
    }

    /**
     * placeColorId is passed to setHint as a string resource together with the shared hint color,
     * and 0 skips both; a null password keeps the current text.
     */
    public void setClearEdtForPasswordCommon(@Nullable String devicePassword, @StringRes int placeColorId) {
        if (null != devicePassword) {
            clearEditText.setText(devicePassword);
        }
        if (0 != placeColorId) {
            clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.edit_text_hint));
            clearEditText.setHint(placeColorId);
        }
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // TYPE_CLASS_TEXT with the password variation tells the keyboard the field is a password,
        // on top of masking its characters.
        clearEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }


    /**
     * Unlike the password setter, this one applies the hint color even when placeColorId is 0.
     */
    public void setClearEdtForPort(@Nullable String port, @StringRes int placeColorId) {
        if (null != port) {
            clearEditText.setText(port);
        }
        if (0 != placeColorId) {
            clearEditText.setHint(placeColorId);
        }
        clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.edit_text_hint));
        // Replaces any earlier validator on the edit text; this one never reports an error and
        // only clamps the value.
        clearEditText.setValidator(new TPEditTextValidator() {
            @Nullable
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // All-digit text above MAX_PORT is replaced by the port_max_value string.
                // BigInteger keeps long digit runs from overflowing: 99999999999 cannot be parsed
                // as an int, yet here it compares greater than 65535 and gets replaced. Text that
                // isDigits rejects is left unchanged.
                if (NumberFormatUtils.isDigits(text) && new BigInteger(text).compareTo(BigInteger.valueOf(MAX_PORT)) > 0) {
                    getClearEdtOf(TPCommonEditTextCombine.this).setText(getContext().getString(R.string.port_max_value));
                    // Puts the cursor at offset 5, the digit count of MAX_PORT; the replacement
                    // string has to be at least that long for setSelection to accept the offset.
                    getClearEdtOf(TPCommonEditTextCombine.this).setSelection(5);
                }
                // Always returns null, so no sanity result ever comes from this validator.
                return null;
            }
        });
    }


    /**
     * Dialog look: the bottom hint stays visible on a background color, shows hint in states 0 and
     * 1 and the error message in state 2.
     */
    public void setDialogStyle(final String hint) {
        // Passing false installs no ErrorCodeRule but still passes a new ErrorTextListener to the
        // edit text.
        setShowRealTimeErrorMsg(false);
        underHintTv.setVisibility(VISIBLE);
        underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.under_hint_background));
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                underHintTv.setText(null == hint ? "" : hint);
                getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.under_hint_text_dialog));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                underHintTv.setText(null == hint ? "" : hint);
                // Focusing moves the cursor to the end of the text; a null Editable counts as
                // length 0.
                clearEditText.setSelection(clearEditText.getText() != null ? clearEditText.getText().length() : 0);
                getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.under_hint_text_dialog));
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                // While the edit text holds no sanity result, the error colors are not applied and
                // the previous look stays.
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    getUnderHintTv().setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_error));
                    getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_error));
                    getUnderHintTv().setText(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg);
                }
            }
        }, 2);
    }

    /**
     * @param listener can be null for none required
     */
    public void setEditorActionListener(EditorActionCallback listener) {
        this.editorActionListener = listener;
    }

    /**
     * 错误提示信息展示：隐藏密码强度提示，设置底部提示背景、文字及下划线颜色
     */
    public void setErrorView(String tip, int errorColor) {
        // Hiding the strength row first means strength views and an error message are never shown
        // together.
        pwdHintLayout.setVisibility(GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, errorColor));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.under_hint_text_error));
        underHintTv.setText(tip);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_error));
        // Swaps in the warning icon stored by setLeftIconView, and with 0 the left icon stays as
        // it is; that setup's states 0 and 1 put the unfocused or focused icon back.
        if (leftHintIconRes != 0) {
            leftHintIv.setImageResource(leftHintIconRes);
        }
    }

    /**
     * Same as setErrorView except the left icon is never touched; setRightAlignedView's error
     * state uses this one.
     */
    public void setErrorViewWithoutLeftHint(String tip, int errorColor) {
        pwdHintLayout.setVisibility(GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, errorColor));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.under_hint_text_error));
        underHintTv.setText(tip);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_error));
    }

    public void setFocusChanger(@NonNull TPCommonEditText.FocusChangeListener listener) {
        clearEditText.setFocusChanger(listener);
    }

    public void setHintText(@StringRes int hintStringID) {
        clearEditText.setHint(hintStringID);
    }

    public void setImeOptions(int imeOptions) {
        clearEditText.setImeOptions(imeOptions);
    }


    public void setInputType(int inputType) {
        clearEditText.setInputType(inputType);
    }

    public void setInterceptRules(@NonNull TPCommonEditText.InterceptRule rule) {
        clearEditText.setInterceptRules(rule);
    }

    public void setLeftHintIv(@DrawableRes int iconResID) {
        leftHintIv.setImageResource(iconResID);
        leftHintIv.setVisibility(VISIBLE);
    }

    public void setLeftHintTv(boolean visibility) {
        if (visibility) {
            leftHintTv.setVisibility(VISIBLE);
        } else {
            leftHintTv.setVisibility(GONE);
        }
    }

    public void setNormalEntryUnderLineView(boolean visible, boolean hasLeftMargin) {
        // 正常状态下横线无边距、高0.5dp，否则两侧留16dp边距、高1dp
        MarginLayoutParams lp = (MarginLayoutParams) underLine.getLayoutParams();
        // When hasLeftMargin is false the left margin is never written, so whatever the layout
        // gave it stays. Example: visible false with hasLeftMargin true gives 16dp margins on both
        // sides and a 1dp line.
        if (hasLeftMargin) {
            lp.leftMargin = visible ? 0 : TPScreenUtils.dp2px(16, getContext());
        }
        lp.rightMargin = visible ? 0 : TPScreenUtils.dp2px(16, getContext());
        underLine.setLayoutParams(lp);
        ViewGroup.LayoutParams lineLp = underLine.getLayoutParams();
        lineLp.height = TPScreenUtils.dp2px(visible ? 0.5f : 1, getContext());
        underLine.setLayoutParams(lineLp);
    }

    /**
     * Neutral counterpart of setErrorView: shows tip in the dialog text color on the hint
     * background with a focused underline, and hides the strength row.
     */
    public void setNormalHintView(String tip) {
        pwdHintLayout.setVisibility(GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.under_hint_background));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.under_hint_text_dialog));
        underHintTv.setText(tip);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_focused));
    }

    /**
     * Resets only colors and the bottom hint; the underline's margins and height are not restored
     * here.
     */
    public void setNormalStatusView() {
        underHintTv.setVisibility(GONE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.left_hint_text_normal));
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
    }

    /**
     * Warning icon for setErrorView, set by setLeftIconView and reset to 0 in init.
     */
    public int leftHintIconRes;

    public void setPasswordInterceptRules() {
        // Intercepts results with code -2 or -4 and no others; a null result is never intercepted.
        setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean intercept(SanityCheckResult lastChecked) {
                if (lastChecked != null) {
                    switch (lastChecked.errorCode) {
                        case CODE_MINUS_TWO:
                        case CODE_MINUS_FOUR:
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Maps a strength code onto the three views: 5 shows only pwdLevelLowView, 4 only
     * pwdLevelMidTv and 3 only pwdLevelHighView. -2 and -4 leave the row as it is, and every other
     * code, including 0, 1, 2 and the remaining negatives, hides it.
     */
    public void setPasswordSecurityView(int passwordLevel) {
        if (passwordLevel == CODE_FIVE) {
            setPwdLevelVisibility(VISIBLE, GONE, GONE);
        } else if (passwordLevel == 4) {
            setPwdLevelVisibility(GONE, VISIBLE, GONE);
        } else if (passwordLevel == CODE_THREE) {
            setPwdLevelVisibility(GONE, GONE, VISIBLE);
        } else if (passwordLevel == CODE_MINUS_FOUR || passwordLevel == CODE_MINUS_TWO) {
            //不变
        } else {
            pwdHintLayout.setVisibility(GONE);
        }
        // Separately from the mapping, any code of 0 or more hides the bottom hint, so a negative
        // code keeps an error message visible. Example: 2 hides both the row and the hint; -3
        // hides the row but keeps the hint.
        if(passwordLevel >= CODE_ZERO){
            //大于等于0时隐藏底部提示
            hideUnderHint();
        }
    }

    /**
     * Showing any level also makes the whole row visible; setPasswordSecurityView passes VISIBLE
     * for exactly one of the three views.
     */
    public final void setPwdLevelVisibility(int pwdLevelLow, int pwdLevelMid, int pwdLevelHigh) {
        pwdHintLayout.setVisibility(VISIBLE);
        pwdLevelLowView.setVisibility(pwdLevelLow);
        pwdLevelMidTv.setVisibility(pwdLevelMid);
        pwdLevelHighView.setVisibility(pwdLevelHigh);
    }

    public void setRightHintText(String rightHint) {
        rightHintTv.setVisibility(VISIBLE);
        rightHintTv.setText(rightHint);
        rightHintTv.setTextColor(ContextCompat.getColor(context, R.color.right_hint_text));
    }

    /**
     * 输入过程中是否显示错误信息
     *
     * @param visibility
     */
    public void setShowRealTimeErrorMsg(boolean visibility) {
        // The ErrorCodeRule is supplied only when visibility is true, while a fresh
        // ErrorTextListener is passed either way.
        clearEditText.setErrorTextRulesAndState(visibility ? new ErrorCodeRule() : null, new ErrorTextListener());
    }

    public void setStatusFocusView() {
        underHintTv.setVisibility(GONE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_focused));
    }

    public void setText(String text) {
        clearEditText.setText(text);
    }

    public void setTextChanger(@NonNull TPCommonEditText.TextChangeListener listener) {
        clearEditText.setTextChanger(listener);
    }

    public void setTextOfClearEdt(@Nullable String text, @StringRes int hintStringID) {
        // A null text is passed straight to setText; the hint and its color change only for a
        // non-zero id.
        clearEditText.setText(text);
        if(hintStringID != 0) {
            getClearEditText().setHint(hintStringID);
            getClearEditText().setHintTextColor(ContextCompat.getColor(context, R.color.edit_text_hint));
        }
    }

    public void setValidator(@NonNull TPEditTextValidator validator) {
        clearEditText.setValidator(validator);
    }

    /**
     * 输入框右对齐
     * @param hint
     * @param underLineVisible
     */
    public void setRightAlignedView(String hint, boolean underLineVisible) {
        underLine.setVisibility(underLineVisible ? VISIBLE : INVISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        leftHintTv.setText(hint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.left_hint_text_right_aligned));
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        clearEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Neither index 0 nor index 1 changes colors on focus, and index 2 uses
        // setErrorViewWithoutLeftHint. No strength callback is registered, so an earlier index-3
        // callback stays.
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(GONE);
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderHintTv().setVisibility(GONE);
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    setErrorViewWithoutLeftHint(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg, R.color.under_hint_background);
                }
            }
        }, 2);
    }

    /**
     * 左侧添加了一个图标
     *
     * @param focusResID
     * @param unfocusResID
     * @param warningResID
     */
    public void setLeftIconView(@DrawableRes final int focusResID, @DrawableRes final int unfocusResID, @DrawableRes final int warningResID,
                                @DrawableRes final int rightIconResID) {
        // Stores warningResID for setErrorView and starts with the unfocused icon; states 0 and 1
        // switch between the unfocused and focused icons, which also replaces the warning icon
        // once the error clears.
        underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        leftHintIconRes = warningResID;
        leftHintIv.setImageResource(unfocusResID);
        leftHintIv.setVisibility(VISIBLE);
        if (rightIconResID != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIconResID);
        }
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
                getLeftHintIv().setImageResource(unfocusResID);
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
                getLeftHintIv().setImageResource(focusResID);
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    setErrorView(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg, R.color.under_hint_background);
                }
            }
        }, 2);
        registerPasswordSecurityState();
    }

    /**
     * 底下提示区域提示语，且有强度检测密码框
     */
    public void setHintWithSecurity(final boolean lineVisibility, final String warnTip, @DrawableRes int rightIcon) {
        // setWarningView registers indices 0 to 2, and the index-3 strength callback is added on
        // top.
        setWarningView(lineVisibility, warnTip, rightIcon);
        registerPasswordSecurityState();
    }

    /**
     * Focused状态时光标移到最后
     */
    public void setFocusedEditView() {
        // Registers only indices 0, 1 and 3; index 2 keeps whatever an earlier setup stored, or
        // stays empty, and then dispatchState(2, ...) logs an error and returns false.
        underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context,R.color.under_line_normal));
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                // Moves the cursor to the end each time state 1 is dispatched.
                getClearEdtOf(TPCommonEditTextCombine.this).setSelection(NumberFormatUtils.editableToString(getClearEdtOf(TPCommonEditTextCombine.this).getText()).length());
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
                getUnderHintTv().setVisibility(GONE);
            }
        },1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        },0);
        registerPasswordSecurityState();
    }

    /**
     * 可设置右侧图标
     * @param rightIconResID
     */
    public void setFocusedEntryView(@DrawableRes final int rightIconResID){
        // Like setFocusedEditView, but also registers the error state at index 2 and can set a
        // right icon; the order of the registrations does not matter, because callbacks are keyed
        // by index.
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.under_line_normal));
        if (rightIconResID != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIconResID);
        }
        //Focused状态
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getClearEdtOf(TPCommonEditTextCombine.this).setSelection(getText().length());
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_focused));
                getUnderHintTv().setVisibility(GONE);
            }
        }, 1);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                getUnderLine().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            }
        }, 0);
        registerState(new StateCallback() {
            @Override
            public void onState(SanityCheckResult result) {
                if (getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult() != null) {
                    setErrorView(getClearEdtOf(TPCommonEditTextCombine.this).getSanityResult().errorMsg, R.color.under_hint_background);
                }
            }
        }, 2);
        registerPasswordSecurityState();
    }

    /**
     * Runs the callback stored at index with lastCheckResult and records it as currentState. An
     * unknown index only logs an error and returns false, leaving currentState unchanged. Example:
     * after setDialogStyle alone, index 3 is unregistered, so dispatchState(3, r) returns false.
     */
    public boolean dispatchState(@ET_STATUS int index, SanityCheckResult lastCheckResult) {
        StateCallback cb = states.get(index);
        if (cb == null) {
            Logger.error(TAG, String.format(Locale.getDefault(), "State with index : %d does not exists", index));
            return false;
        } else {
            currentState = cb;
            cb.onState(lastCheckResult);
            return true;
        }
    }
    /**
     * Applies a result directly, bypassing the state callbacks: a negative errorCode shows
     * errorMsg as an error, and zero or above shows it as a neutral hint. The argument must not be
     * null. Example: code -3 gives the error colors, code 0 shows the message with the normal
     * underline and label colors.
     */
    public void updateStatus(SanityCheckResult sanityCheckResult) {
        if(sanityCheckResult.errorCode < 0) {
            setErrorView(sanityCheckResult.errorMsg, R.color.under_hint_background);
        }else {
            setNormalHintView(sanityCheckResult.errorMsg);
            // Overrides the focused underline color that setNormalHintView just applied.
            underLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.under_line_normal));
            leftHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.left_hint_text));
        }
    }

    /**
     * Changes only the flag; the transformation method and eye icon stay as they are, and the next
     * click in init acts on the new value. Returns the value passed in.
     */
    public static boolean setPasswordVisibleOf(TPCommonEditTextCombine ts, boolean isPasswordVisible) {
        ts.isPasswordVisible = isPasswordVisible;
        return isPasswordVisible;
    }

    public static EditorActionCallback getEditorActionListenerOf(TPCommonEditTextCombine ts) {
        return ts.editorActionListener;
    }

    /**
     * The state callbacks reach the edit text through this accessor.
     */
    public static TPCommonEditText getClearEdtOf(TPCommonEditTextCombine tp) {
        return tp.clearEditText;
    }

    public static boolean isPasswordVisibleOf(TPCommonEditTextCombine tp) {
        return tp.isPasswordVisible;
    }

    public static ImageView getRightHintIvOf(TPCommonEditTextCombine tp) {
        return tp.rightHintIv;
    }

    public static TextView getUnderHintTvOf(TPCommonEditTextCombine tp) {
        return tp.underHintTv;
    }

    public static Context getContextOf(TPCommonEditTextCombine tp) {
        return tp.context;
    }

    public static View getUnderLineOf(TPCommonEditTextCombine tp) {
        return tp.underLine;
    }

    public static TextView getLeftHintTvOf(TPCommonEditTextCombine tp) {
        return tp.leftHintTv;
    }

    /**
     * One callback per status index; it receives the result given to dispatchState, which can be
     * null.
     */
    public interface StateCallback {
        void onState(SanityCheckResult lastCheckResult);
    }

    /**
     * Accepts results with code 5, 4 or 3, the same codes setPasswordSecurityView maps to strength
     * views; null and every other code fail.
     */
    public static class ErrorCodeRule implements TPCommonEditText.ErrorRule {
        @Override
        public boolean check(SanityCheckResult lastCheckResult) {
            if (lastCheckResult != null) {
                switch (lastCheckResult.errorCode) {
                    case CODE_FIVE:
                    case 4:
                    case CODE_THREE:
                        return true;
                    default:
                        return false;
                }
            }
            return false;
        }
    }

    /**
     * An inner class rather than a static one because it calls this view's dispatchState; the
     * status number it receives is used directly as the index into states.
     */
    public class ErrorTextListener implements TPCommonEditText.StatusListener {
        @Override
        public void onStatusChanged(int currentStatus, SanityCheckResult lastCheckResult) {
            dispatchState(currentStatus, lastCheckResult);
        }
    }

    /**
     * Receives an action only after the listener in init has judged it handled; the int is the
     * actionId.
     */
    public interface EditorActionCallback {
        void onAction(TextView textView, int i, KeyEvent event);
    }
}
