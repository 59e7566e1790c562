/*
 * Draws a circular marker on top of the base CheckView drawing. It paints an outer stroke ring and
 * a background disk, then one of three things. In countable mode it draws a blue disk with the
 * selection number, or a translucent disk with the check drawable when the number is
 * Integer.MIN_VALUE. In non-countable mode it draws a blue disk with the check drawable only while
 * checked. Each constructor calls init after super so the overridden dimensions replace the base
 * ones.
 */
package com.jaltatia.matisse.custom.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jaltatia.matisse.internal.ui.widget.CheckView;

public class LocalCheckView extends CheckView {
    public LocalCheckView(Context context) {
        super(context);
        init(context);
    }

    public LocalCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        strokeWidth = 1f;
        shadowWidth = 0f;
        // Dimensions are in dp and are multiplied by density when drawing. The centre is 12dp, and
        // the ring radius is 11.5 + 0.5 + 0 = 12dp, so the ring reaches the edges of the 24dp
        // view.
        size = 24;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBackgroundPaints();
        canvas.drawCircle(size * density / 2.0f, size * density / 2.0f, (11.5f + strokeWidth / 2.0f + shadowWidth) * density, strokePaint);
        canvas.drawCircle(size * density / 2.0f, size * density / 2.0f, 11.5f * density, backgroundPaint);
        if (countable) {
            if (checkedNum != Integer.MIN_VALUE) {
                initCheckedPaint();
                canvas.drawCircle(size * density / 2.0f, size * density / 2.0f, 11 * density, checkedPaint);
                initTextPaint();
                // Centres the number: x is half the canvas width minus half the text width, and y
                // moves the baseline by half of descent plus ascent.
                int x = (int) (canvas.getWidth() / 2 - textPaint.measureText(String.valueOf(checkedNum)) / 2.0f);
                int y = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2.0f);
                canvas.drawText(String.valueOf(checkedNum), x, y, textPaint);
            } else {
                initUncheckedPaint();
                canvas.drawCircle(size * density / 2.0f, size * density / 2.0f, 11 * density, checkedPaint);
                checkDrawable.setBounds(getCheckRect());
                checkDrawable.draw(canvas);
            }
        } else if (checked) {
            initCheckedPaint();
            canvas.drawCircle(size * density / 2.0f, size * density / 2.0f, 11 * density, checkedPaint);
            checkDrawable.setBounds(getCheckRect());
            checkDrawable.draw(canvas);
        }
        // Alpha is reapplied on every draw, giving half opacity while disabled.
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    public final void initCheckedPaint() {
        if (checkedPaint == null) {
            checkedPaint = new Paint();
        }
        checkedPaint.setAntiAlias(true);
        checkedPaint.setStyle(Paint.Style.FILL);
        checkedPaint.setColor(Color.parseColor("#1994ff"));
    }

    /**
     * This reuses checkedPaint with a translucent colour, so whichever init method ran last sets
     * the fill that onDraw uses.
     */
    public final void initUncheckedPaint() {
        if (checkedPaint == null) {
            checkedPaint = new Paint();
        }
        checkedPaint.setAntiAlias(true);
        checkedPaint.setStyle(Paint.Style.FILL);
        checkedPaint.setColor(Color.parseColor("#30000000"));
    }

}
