package app.progress.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.app.limelightmediaapp.custom.widgets.SegmentedProgressBar;

/**
 * Countdown that drives a progress bar through handler messages with what code 1; handleMessage
 * assumes the instance is a SegmentedCountdownTimer.
 */
public abstract class CountdownTimer {

    /**
     * The interval in millis between progress updates
     */
    public final long interval;

    public boolean enabled;

    /**
     * Time left when paused; any value above zero means paused, so zero means running.
     */
    public long pausedRemaining;

    public long duration;

    /**
     * Finish time on the elapsedRealtime clock, which keeps counting through deep sleep.
     */
    public long endTime;

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Locks the timer so remaining-time reads and rescheduling do not interleave with
            // other synchronized users.
            synchronized (CountdownTimer.this) {
                final long millisLeft = getRemaining();

                if (millisLeft <= 0) {
                    // Clears any queued ticks so the bar is filled exactly once at the end.
                    handler.removeMessages(1);

                    final SegmentedProgressBar bar =  ((SegmentedCountdownTimer)CountdownTimer.this).bar;

                    bar.setProgressValue(bar.total);

                } else if (millisLeft < interval) {

                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);

                } else {
                    // Tick start time, used to subtract the bar update cost from the next delay.
                    long lastTickStart = SystemClock.elapsedRealtime();

                    //call progress bar to update progress bar value
                    final SegmentedProgressBar bar =  ((SegmentedCountdownTimer)CountdownTimer.this).bar;

                    // Progress is total minus time left, so bar.total must use the same
                    // millisecond scale as the duration.
                    bar.setProgressValue(bar.total - millisLeft);

                    //take into account the time spent updating the bar
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    // special case: the update took more than interval to complete, skip to next interval
                    while (delay < 0)  delay += interval;

                    // Delay is always between 0 and interval; e.g. interval 1000 with a 1300 ms
                    // update gives 700.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    /**
     * Only stores settings; nothing is scheduled until resume() runs with a paused remainder.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval, boolean enabled){
        this.duration = millisInFuture;
        this.interval = countDownInterval;
        this.enabled = enabled;
    }

    public boolean isPaused(){
        return pausedRemaining > 0;
    }

    /**
     * Does nothing unless paused; the remaining time becomes the new duration measured from now.
     */
    public void resume(){
        if(isPaused()){
            duration = pausedRemaining;
            endTime = SystemClock.elapsedRealtime() + duration;

            //schedule handler to run immediately after resuming
            handler.sendMessage(handler.obtainMessage(1));

            // Cleared last, after endTime is set, so the tick reads remaining time from endTime.
            pausedRemaining = 0;
        }
    }

    /**
     * Returns the frozen remainder while paused, otherwise the time until endTime, never below
     * zero.
     */
    public long getRemaining(){
        final boolean paused = isPaused();
        long returnRem = paused
                ?
                pausedRemaining
                :
                endTime - SystemClock.elapsedRealtime();

        //ensure that timer is not negative
        returnRem = returnRem >= 0
                ?
                returnRem
                :
                0;

        return returnRem;
    }
}
