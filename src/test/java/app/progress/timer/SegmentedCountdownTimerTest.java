/*
 * Drives SegmentedCountdownTimer on Robolectric's main looper, moving fake time forward with idle.
 * The first test fills a 3000 ms bar in 1000 ms ticks. It pauses the timer by storing the
 * remainder and removing the pending tick message, then checks that resume finishes the bar and
 * that nothing moves afterwards. The second test checks that a remainder shorter than the interval
 * still fills the bar once it runs out.
 */
package app.progress.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.limelightmediaapp.custom.widgets.SegmentedProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SegmentedCountdownTimerTest {

    /**
     * idleFor runs every task due within the given span of fake time, so progress can be checked
     * at exact moments.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksFillTheBarPauseFreezesItAndResumeRunsToTheEnd() {
        SegmentedProgressBar bar = new SegmentedProgressBar(RuntimeEnvironment.getApplication(), null);
        bar.total = 3000;
        SegmentedCountdownTimer timer = new SegmentedCountdownTimer(bar, 3000, 1000, true);

        // nothing runs until resume() finds a paused remainder
        timer.resume();
        idle(1500);
        assertEquals(0, bar.progress);

        // Putting the full duration into pausedRemaining by hand makes the timer count as paused,
        // so resume starts it from zero.
        timer.pausedRemaining = timer.duration;
        timer.resume();
        assertFalse(timer.isPaused());
        // Nothing has been posted yet for time zero; the bar first moves after one full interval.
        idle(0);
        assertEquals(0, bar.progress);
        idle(1000);
        assertEquals(1000, bar.progress);

        // paused: the remainder is frozen and no tick moves the bar
        timer.pausedRemaining = timer.getRemaining();
        // Removing message code 1 drops the pending tick, the same way the test expects a real
        // pause to stop it.
        timer.handler.removeMessages(1);
        assertTrue(timer.isPaused());
        idle(5000);
        assertEquals(2000, timer.getRemaining());
        assertEquals(1000, bar.progress);

        timer.resume();
        idle(1000);
        assertEquals(2000, bar.progress);
        idle(1000);
        assertEquals(3000, bar.progress);
        assertEquals(0, timer.getRemaining());
        // Once the remainder reaches 0, extra time must not move the bar past total.
        idle(5000);
        assertEquals(3000, bar.progress);
    }

    @Test
    public void aRemainderShorterThanTheIntervalWaitsAndFillsTheBar() {
        SegmentedProgressBar bar = new SegmentedProgressBar(RuntimeEnvironment.getApplication(), null);
        bar.total = 500;
        SegmentedCountdownTimer timer = new SegmentedCountdownTimer(bar, 500, 1000, true);
        timer.pausedRemaining = 500;
        timer.resume();
        // With 500 ms left and a 1000 ms interval, no tick comes at 400 ms; the bar fills at 500
        // ms, when the remainder runs out.
        idle(400);
        assertEquals(0, bar.progress);
        idle(100);
        assertEquals(500, bar.progress);
    }
}
