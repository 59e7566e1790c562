/*
 * Builds a compound button by inflating a layout into this LinearLayout and keeping its text view.
 * Callers set text, typeface and the enabled state through this class.
 */
package com.jaltatia.uifoundation.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppResources;

public class TPLongButton extends LinearLayout {

    public TextView textView;

    public TPLongButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TPLongButton(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attaches the inflated layout as children of this view. textView is found only after that, so
     * both constructors call this before any setText can work.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.layout.longButton, this, true);
        textView = findViewById(AppResources.id.textView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is also pushed to the inner button view, because disabling the outer
        // layout does not disable its children.
        View buttonView = findViewById(AppResources.id.button);
        buttonView.setEnabled(enabled);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int resId){
        textView.setText(resId);
    }

    /**
     * Applies whatever typeface is passed; this method does not itself make the text bold.
     */
    public void setTypefaceBold(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
