/*
 * Runs once after the progress bar is laid out. It unregisters itself, records the measured width
 * in barWidth, and logs it. When colors are configured, it gives the bar's paint a gradient across
 * that width.
 */
package app.progress.timer;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.app.limelightmediaapp.custom.widgets.SegmentedProgressBar;

import app.util.ViewHelper;

public class ProgressBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    public final SegmentedProgressBar bar;

    public ProgressBarLayoutListener(SegmentedProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means later layout passes do not rebuild the shader.
        bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Gets progressBarWidth after layouts are ready
        bar.barWidth = bar.getWidth();

        // The width is only known after layout, so the gradient is built here, from (0,0) to
        // (barWidth, height), and mirrored beyond those bounds.
        Log.d("SegmentedProgressBar", ViewHelper.newBuilder("setShader: progressBarWidth : ").append(bar.barWidth).toString());

        // Sets shaders if set colors
        if (bar.colors.length > 0) {
            // Creates shader on color values
            LinearGradient linearGradient = new LinearGradient(0, 0, bar.barWidth, bar.getHeight(),
                    bar.colors, null, Shader.TileMode.MIRROR);

            // Sets shader
            bar.paint.setShader(linearGradient);
        }
    }
}
