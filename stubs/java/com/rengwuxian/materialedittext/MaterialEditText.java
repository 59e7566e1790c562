// Stand-in for MaterialEditText, whose served AAR needs the old support library (README, "Stand-ins").
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

/**
 * Stand-in for MaterialEditText (the served AAR is built on the old support library, which this build
 * does not have): an edit text whose underline takes the primary colour, or the error colour while an
 * error is set.
 */
public class MaterialEditText extends AppCompatEditText {
    private int primaryColor;
    private int errorColor;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        tintUnderline();
    }

    public void setErrorColor(int color) {
        errorColor = color;
        tintUnderline();
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        tintUnderline();
    }

    private void tintUnderline() {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(getError() == null ? primaryColor : errorColor));
    }
}
