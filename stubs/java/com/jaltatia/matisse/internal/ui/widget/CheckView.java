// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.dealer.R;

/**
 * Stand-in for the album picker library's check circle (the app's modified Matisse copy, which is not
 * served): a ring that is checked or shows the item's pick number. Sizes are in dp; subclasses set them
 * in init and draw the states themselves.
 */
public class CheckView extends View {
    public static final int UNCHECKED = Integer.MIN_VALUE;

    public float density;
    public float strokeWidth;
    public float shadowWidth;
    public float size;
    public Paint strokePaint;
    public Paint backgroundPaint;
    public Paint checkedPaint;
    public Paint textPaint;
    public Drawable checkDrawable;
    public boolean countable;
    public boolean checked;
    public int checkedNum = UNCHECKED;
    public boolean enabled = true;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 3f;
        shadowWidth = 6f;
        size = 48;
        checkDrawable = ContextCompat.getDrawable(context, R.drawable.matisse_check);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.makeMeasureSpec((int) (size * density), MeasureSpec.EXACTLY);
        super.onMeasure(side, side);
    }

    /** The outer ring. */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBackgroundPaints();
        canvas.drawCircle(size * density / 2f, size * density / 2f,
                (size / 2f - strokeWidth / 2f - shadowWidth) * density, strokePaint);
    }

    public void initBackgroundPaints() {
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.parseColor("#33000000"));
        }
        strokePaint.setStrokeWidth(strokeWidth * density);
    }

    public void initTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextSize(12f * density);
        }
    }

    /** The square the check mark is drawn in: 16dp in the middle. */
    public Rect getCheckRect() {
        int center = (int) (size * density / 2f);
        int half = (int) (8 * density);
        return new Rect(center - half, center - half, center + half, center + half);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        invalidate();
    }
}
