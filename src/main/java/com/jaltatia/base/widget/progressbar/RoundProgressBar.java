package com.jaltatia.base.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress bar that turns without end. getDuration is the length of one turn in
 * milliseconds, for callers that wait for a turn to finish.
 */
public class RoundProgressBar extends ProgressBar {
    public static final int DURATION = 1000;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public int getDuration() {
        return DURATION;
    }
}
