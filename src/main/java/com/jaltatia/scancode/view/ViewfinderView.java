/*
 * Draws the overlay and then schedules its own next draw, so the laser line keeps moving while the
 * view is shown. The frame comes from setFrameRect when that is non-empty, otherwise from
 * CameraManager's framing rect. With neither, nothing is drawn and the animation stops until
 * something invalidates the view again.
 */
package com.jaltatia.scancode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.scancode.camera.CameraManager;

/**
 * Drawn over the camera preview: dims all but the scan frame, outlines the frame, sweeps a scan
 * line through it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 40L;
    private static final int MASK_COLOR = 0x80000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Rect frameRect;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The frame to draw, in this view's coordinates; without one the camera's scan frame is drawn. */
    public void setFrameRect(Rect frameRect) {
        this.frameRect = frameRect;
        invalidate();
    }

    /** Starts a fresh drawing for a new scan. */
    public void drawViewfinder() {
        laserOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frameRect;
        if (frame == null || frame.isEmpty()) {
            CameraManager cameraManager = CameraManager.get();
            frame = cameraManager == null ? null : cameraManager.getFramingRect();
        }
        if (frame == null || frame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp scaled by density: at density 2 the outline is 4 px wide.
        paint.setStrokeWidth(2 * density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LASER_COLOR);
        // The laser moves 3 dp per draw and wraps to the top at the frame height. At density 2
        // with a 300 px frame it steps 6 px and wraps after 50 draws. Math.max(1, …) keeps the
        // modulo from dividing by zero on a zero-height frame.
        laserOffset = (laserOffset + (int) (3 * density)) % Math.max(1, frame.height());
        float laserY = frame.top + laserOffset;
        canvas.drawRect(frame.left + 4 * density, laserY - density, frame.right - 4 * density, laserY + density, paint);

        // Only the frame area is invalidated, every 40 ms, which keeps the animation going.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
