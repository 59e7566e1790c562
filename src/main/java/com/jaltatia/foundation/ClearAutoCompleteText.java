/*
 * Auto-complete field with a clear icon on its right side. The icon is shown only while the field
 * has text and clearing is enabled. Each constructor loads the icon and then calls initClearIcon,
 * which attaches a watcher. After each edit, the watcher updates the icon only while the field is
 * focused. refreshClearIcon also checks focus, for style changes made from outside. A touch
 * released over the rightmost strip empties the text.
 */
package com.jaltatia.foundation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.jaltatia.phone.screen.TPScreenUtils;

import log.Logger;

public class ClearAutoCompleteText extends AppCompatAutoCompleteTextView {
    /**
     * Pixel bounds for the drawable. The width is also read as dp when sizing the touch area.
     */
    public static final int CLEAR_ICON_BOUNDS_HEIGHT = 44;
    public static final int CLEAR_ICON_BOUNDS_WIDTH = 40;
    public static final String TAG;
    public Drawable clearIcon;
    public boolean clearIconEnabled = true;

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    public class ClearTextWatcher implements TextWatcher {
        public boolean suppressed = false;

        @Override
        public void afterTextChanged(Editable editable) {
            Logger.log(ClearAutoCompleteText.getLogTag(), "afterTextChanged s=" + editable);
            if (ClearAutoCompleteText.this.hasFocus()) {
                ClearAutoCompleteText.updateClearIconOf(ClearAutoCompleteText.this);
            }
            editable.length();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }

    static {
        TAG = "ClearAutoCompleteText";
    }

    public ClearAutoCompleteText(Context context) {
        super(context);
        Drawable drawable = context.getResources().getDrawable(R.drawable.auto_complete_clear_icon);
        this.clearIcon = drawable;
        initClearIcon(context, null);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void updateClearIconOf(ClearAutoCompleteText clearAutoCompleteText) {
        clearAutoCompleteText.updateClearIconVisibility();
    }

    /**
     * Unchanged values are a no-op. Otherwise the icon is redrawn at once, regardless of focus.
     */
    public void setClearIconEnabled(boolean z) {
        if (this.clearIconEnabled != z) {
            this.clearIconEnabled = z;
            updateClearIconVisibility();
        }
    }

    /**
     * Runs from each constructor after clearIcon is loaded. It puts the cursor after any initial
     * text and makes the field focusable by touch.
     */
    public final void initClearIcon(Context context, AttributeSet attributeSet) {
        Logger.log(TAG, "init");
        this.clearIcon.setBounds(0, 0, CLEAR_ICON_BOUNDS_WIDTH, CLEAR_ICON_BOUNDS_HEIGHT);
        setCursorVisible(true);
        setSelection(getText().length());
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new ClearTextWatcher());
    }

    /**
     * Ignores focus; the watcher guards that by calling it only while focused.
     */
    public final void updateClearIconVisibility() {
        if (length() >= 1 && this.clearIconEnabled) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Like updateClearIconVisibility, but it also hides the icon when the field has text and no
     * focus.
     */
    public void refreshClearIcon() {
        if (length() >= 1 && this.clearIconEnabled) {
            if (hasFocus()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearIcon, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public ClearAutoCompleteText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Drawable drawable = context.getResources().getDrawable(R.drawable.auto_complete_clear_icon);
        this.clearIcon = drawable;
        initClearIcon(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A touch released over the clear icon at the right edge empties the text
        if (this.clearIconEnabled && this.clearIcon != null && motionEvent.getAction() == 1 && getCompoundDrawables()[2] != null) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            rect.right = getWidth();
            // The hit area is the rightmost 40dp across the visible height. For example, if dp2px
            // gives 80 for a 600px-wide field, releases at x 520 to 599 clear the text.
            rect.left = rect.right - TPScreenUtils.dp2px(CLEAR_ICON_BOUNDS_WIDTH, getContext());
            if (rect.contains(x, y)) {
                setText("");
                requestFocus();
                // Turning the release into a cancel makes super.onTouchEvent end the gesture
                // without treating it as a normal tap.
                motionEvent.setAction(3);
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
