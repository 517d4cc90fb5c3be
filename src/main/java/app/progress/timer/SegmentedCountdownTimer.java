/*
 * Pairs CountdownTimer with a SegmentedProgressBar. The base handler casts the timer to this type
 * and writes progress into this bar on each tick.
 */
package app.progress.timer;

import com.app.limelightmediaapp.custom.widgets.SegmentedProgressBar;

public class SegmentedCountdownTimer extends CountdownTimer {

    /**
     * Receives progress values from the base class's handler, ending at bar.total when time runs
     * out.
     */
    public final SegmentedProgressBar bar;

    public SegmentedCountdownTimer(SegmentedProgressBar bar, long millisInFuture, long countDownInterval, boolean enabled) {
        super(millisInFuture, countDownInterval, enabled);

        this.bar = bar;
    }
}
