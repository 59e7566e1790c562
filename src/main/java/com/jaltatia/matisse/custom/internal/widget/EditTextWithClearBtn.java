/*
 * A MaterialEditText that shows a 24dp clear icon at its right edge while it is focused and holds
 * text, and empties itself when a touch is released over that icon. Focus and text changes both go
 * through setClearIconVisible, which rebuilds or drops the clearIcon drawable. onTouchEvent reads
 * that same field, so a null icon turns the clear action off. Losing focus also moves the cursor
 * back to the start of the text.
 */
package com.jaltatia.matisse.custom.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.matisse.MatisseResources;

import display.DensityUtils;

public class EditTextWithClearBtn extends MaterialEditText {
    public Drawable clearIcon;

    public EditTextWithClearBtn(Context context) {
        super(context);
        initView();
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this. It loads the icon but then clears all compound drawables, so
     * nothing shows until a focus or text change calls setClearIconVisible. Text is capped at two
     * lines with an end ellipsis.
     */
    public final void initView() {
        clearIcon = ResourcesCompat.getDrawable(getResources(), MatisseResources.Drawables.CLEAR, null);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);

        setPrimaryColor(Color.parseColor("#0090FF"));
        setErrorColor(Color.parseColor("#FF3B30"));
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setClearIconVisible(length() > 0 && focused);

        if (!focused) {
            Editable editable = getText();
            if (editable != null) {
                // Moving the cursor to offset 0 when focus leaves puts it at the start of the
                // text, which may run past the two visible lines.
                Selection.setSelection(editable, 0);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(text.length() > 0 && isFocused());
    }

    private void setClearIconVisible(boolean visible) {
        if (visible) {
            // A fresh drawable is loaded each time the icon is shown. setCompoundDrawables uses
            // the drawable's own bounds, so they are set to a 24dp square before it is attached.
            clearIcon = ResourcesCompat.getDrawable(getResources(), MatisseResources.Drawables.CLEAR, null);
            clearIcon.setBounds(0, 0, DensityUtils.dpToPx(24.0F), DensityUtils.dpToPx(24.0F));
        } else {
            clearIcon = null;
        }
        setCompoundDrawables(null, null, clearIcon, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the icon-wide strip just left of the right padding. For example,
            // width 400, padding 16 and an icon 72px wide accept x from 312 to 384.
            if (clearIcon != null && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - clearIcon.getBounds()
                    .width())) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }
}
