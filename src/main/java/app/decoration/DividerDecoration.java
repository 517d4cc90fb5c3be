/*
 * Adds a gap of size pixels after each item and draws a white divider in it. When orientation is 0
 * the gap goes to the right and the lines are vertical. Any other value puts the gap below and the
 * lines horizontal. Offsets and drawing read the same orientation field, so the two always match.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint;

    /**
     * Gap in pixels, used as the right or bottom offset depending on orientation.
     */
    public final int size;
    public final int orientation;

    public DividerDecoration(Context context, int size, int orientation) {
        this.size = size;
        this.orientation = orientation;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent,
                               @NonNull RecyclerView.State state)
    {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // reset and set size
        outRect.set(0,0,0,0);
        // For example, size 8 with orientation 0 gives 8 px on the right; with orientation 1 it
        // gives 8 px at the bottom.
        if(orientation == 0) {
            outRect.set(0,0, size, 0);
        }
        else
        {
            outRect.set(0,0, 0, size);
        }
    }


    @Override
    public void onDraw(@NonNull Canvas canvas,@NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state)
    {
        // Each vertical line sits at the child's right edge plus its right margin, from the top
        // padding to the height minus the bottom padding.
        if(orientation == 0){
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

                float left = child.getRight() + params.rightMargin;
                canvas.drawLine(left, top, left, bottom, paint);
            }
           // Stops here so the horizontal-line pass below runs only for orientations other than 0.
           return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Each horizontal line sits below the child's bottom margin, across the padded width.
            float top = child.getBottom() + params.bottomMargin;

            canvas.drawLine(left, top, right, top, paint);
        }
    }
}
