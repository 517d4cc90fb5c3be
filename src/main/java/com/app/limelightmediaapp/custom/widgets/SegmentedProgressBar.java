package com.app.limelightmediaapp.custom.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.progress.timer.ProgressBarLayoutListener;

/**
 * Recording progress bar: fills from the left as progress runs up to total, painted with the
 * gradient of colors once the bar is laid out.
 */
public class SegmentedProgressBar extends View {

    public final Paint paint = new Paint();

    public int[] colors = new int[0];

    public int barWidth;

    /**
     * The full length of the recording, on the same millisecond scale as the timer.
     */
    public long total;

    /**
     * Same scale as total. Values above total draw a full bar.
     */
    public long progress;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBarLayoutListener(this));
    }

    public void setProgressValue(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The zero check avoids dividing by zero. With a width of 300, progress 1000 and total
        // 3000, the bar is 100 px wide.
        if (total > 0) {
            canvas.drawRect(0, 0, getWidth() * Math.min(progress, total) / (float) total, getHeight(), paint);
        }
    }
}
