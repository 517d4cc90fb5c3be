/*
 * Reserves a fixed 10 px gap to the right of and below every item. It then draws a white
 * horizontal line under each visible child, across the list's padded width. The constructor's size
 * and orientation arguments do not affect either step.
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

public class BottomDividerDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint;

    public BottomDividerDecoration(Context context, int size, int orientation) {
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
        // The offset is the same for every position and orientation.
        outRect.set(0,0, 10, 10);
    }


    @Override
    public void onDraw(@NonNull Canvas canvas,@NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Each line sits just below the child's bottom margin and runs from the left padding
            // to the width minus the right padding.
            float top = child.getBottom() + params.bottomMargin;

            canvas.drawLine(left, top, right, top, paint);
        }
    }
}
