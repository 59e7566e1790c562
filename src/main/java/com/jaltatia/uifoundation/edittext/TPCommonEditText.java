/*
 * Every edit goes through the TextWatcher to onTextEdited. It validates the new text, then either
 * rolls it back to the text saved in beforeTextChanged or reports a status and forwards the edit
 * to the TextChangeListener. Focus changes report status separately and validate again on blur.
 * sanityResult holds the last validation and is what the StatusListener receives, so validateText
 * runs before each reportStatus. onDraw paints an optional suffix after the text.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.tool.sanitycheck.SanityCheckResult;

/**
 * An edit text that checks its text with a validator and reports its state to a StatusListener:
 * 0 normal, 1 focused, 2 error (a negative code), 3 a result the error rule picks out (a password's
 * strength). While typing, a text whose result the intercept rule names is refused, and the state is
 * reported only when an error rule is set (real-time messages); on losing focus it always is.
 */
public class TPCommonEditText extends AppCompatEditText {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FOCUSED = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_RULE = 3;

    public interface FocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable text);
    }

    public interface InterceptRule {
        boolean intercept(SanityCheckResult lastChecked);
    }

    public interface ErrorRule {
        boolean check(SanityCheckResult lastCheckResult);
    }

    public interface StatusListener {
        void onStatusChanged(int currentStatus, SanityCheckResult lastCheckResult);
    }

    private TPEditTextValidator validator;
    private SanityCheckResult sanityResult;
    private FocusChangeListener focusChanger;
    private TextChangeListener textChanger;
    private InterceptRule interceptRule;
    private ErrorRule errorRule;
    private StatusListener statusListener;
    private String fixedText;
    private int fixedTextGap;
    /**
     * A snapshot of the text before the latest edit and the target of a rollback. It starts empty,
     * so an early rollback clears the field.
     */
    private String textBefore = "";
    /**
     * Set while the rollback's own setText runs, so the watcher ignores that change instead of
     * validating and possibly rolling back again.
     */
    private boolean restoring;

    public TPCommonEditText(Context context) {
        super(context);
        init();
    }

    public TPCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is taken before every change, including the rollback's own setText.
                textBefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s);
            }
        });
    }

    private void onTextEdited(Editable text) {
        if (restoring) {
            return;
        }
        SanityCheckResult result = validateText();
        // If the rule intercepts, the field returns to the prior text with the cursor at its end.
        // For example, typing that produces a refused result is undone, and neither the status
        // listener nor textChanger hears of it.
        if (interceptRule != null && interceptRule.intercept(result)) {
            String previous = textBefore;
            restoring = true;
            setText(previous);
            setSelection(previous.length());
            restoring = false;
            // Re-validating the restored text makes sanityResult describe what the field shows,
            // not the refused text.
            validateText();
            return;
        }
        // Live status needs both an error rule and focus; without an error rule, only focus
        // changes report status.
        if (errorRule != null && isFocused()) {
            // The rule is checked first, so a result it accepts is reported as 3 even when its
            // code is negative.
            if (errorRule.check(result)) {
                reportStatus(STATUS_RULE);
            } else {
                reportStatus(isError(result) ? STATUS_ERROR : STATUS_FOCUSED);
            }
        }
        if (textChanger != null) {
            textChanger.afterTextChanged(text);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            reportStatus(STATUS_FOCUSED);
        } else {
            // On blur a negative code shows as error. Any other result, or none when there is no
            // validator, shows as normal.
            reportStatus(isError(validateText()) ? STATUS_ERROR : STATUS_NORMAL);
        }
        if (focusChanger != null) {
            focusChanger.onFocusChange(this, focused);
        }
    }

    /** The fixed text (e.g. a unit) is drawn right after the text, gap dp from it. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for an empty field.
        if (fixedText != null && length() > 0) {
            // x is the left compound padding plus the text width, so the suffix follows the last
            // character. A gap of 4 at density 2 adds 8 px.
            float x = getCompoundPaddingLeft() + getPaint().measureText(String.valueOf(getText()))
                    + fixedTextGap * getResources().getDisplayMetrics().density;
            canvas.drawText(fixedText, x, getBaseline(), getPaint());
        }
    }

    private static boolean isError(SanityCheckResult result) {
        // Null counts as no error, so a field without a validator never reports state 2.
        return result != null && result.errorCode < 0;
    }

    private void reportStatus(int status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(status, sanityResult);
        }
    }

    /** Checks the current text, keeps the result and returns it (null without a validator). */
    public SanityCheckResult validateText() {
        // Every call overwrites the stored result, including the calls from onTextEdited and
        // onFocusChanged.
        sanityResult = validator == null ? null : validator.validate(this, String.valueOf(getText()));
        return sanityResult;
    }

    public SanityCheckResult getSanityResult() {
        return sanityResult;
    }

    public void setValidator(TPEditTextValidator validator) {
        this.validator = validator;
    }

    public void setFocusChanger(FocusChangeListener listener) {
        focusChanger = listener;
    }

    public void setTextChanger(TextChangeListener listener) {
        textChanger = listener;
    }

    public void setInterceptRules(InterceptRule rule) {
        interceptRule = rule;
    }

    /**
     * The rule and listener are set together, so a listener with a null rule gets focus-change
     * reports only.
     */
    public void setErrorTextRulesAndState(ErrorRule rule, StatusListener listener) {
        errorRule = rule;
        statusListener = listener;
    }

    public void setFixedText(String text, int gapDp) {
        fixedText = text;
        // gapDp stays in dp and is scaled by density at draw time.
        fixedTextGap = gapDp;
        invalidate();
    }
}
