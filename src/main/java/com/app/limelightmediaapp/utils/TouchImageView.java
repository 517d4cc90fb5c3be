/*
 * Draws its image through a single Matrix, which the code changes by hand. fitImage resets that
 * matrix so the whole image is centred in the view. It runs when a drawable is set, when the
 * view's size changes, and when a pinch brings the zoom back to 1. A pinch scales about the
 * fingers' focus point, clamped so the total zoom stays between 1x and 4x. While zoomed in, a
 * one-finger drag moves the image by the distance the finger travelled since the previous event.
 */
package com.app.limelightmediaapp.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows the whole image fitted into the view, zooms it with a pinch (1x to 4x) and
 * pans it with a drag while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;

    public final Matrix imageMatrix = new Matrix();
    /**
     * The total zoom relative to the fitted image, kept as the product of every factor applied
     * since the last fit; 1 means fitted.
     */
    public float scale = 1f;
    public float lastX, lastY;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped first, then turned back into a step. Example: scale 3
                // with a gesture factor of 1.5 asks for 4.5, which clamps to 4, so the step is 4/3
                // and scale ends at 4.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x, the image is refitted so that any leftover pan offset is cleared.
                if (scale == 1f) {
                    fitImage();
                }
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * Back to scale 1: the image centred in the view, as large as fits whole.
     */
    public void fitImage() {
        if (imageMatrix == null) {
            return; // the inflater sets android:src before this view's fields are set
        }
        imageMatrix.reset();
        scale = 1f;
        Drawable drawable = getDrawable();
        // With no drawable, or before layout has given the view a width, the matrix stays as the
        // identity; onSizeChanged refits once a size is known.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track a pinch even while the switch below
        // handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoomed image and no pinch in progress, so two-finger movement
                // never also drags the image.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                // The last position updates on every move, even when no pan happened, so the next
                // drag step starts from the current point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consuming every event, starting with ACTION_DOWN, is what makes the view receive the
        // MOVE events that follow.
        return true;
    }
}
