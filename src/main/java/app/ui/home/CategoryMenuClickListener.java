/*
 * Forwards a menu row tap to the adapter's CategorySelectionListener with the bound category's id
 * and position. The listener is read at click time, so one set after binding still receives taps,
 * and a null listener makes the tap do nothing.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.models.SelectCategory;

public class CategoryMenuClickListener implements View.OnClickListener {
    public final CategoryMenuAdapter adapter;
    public final SelectCategory category;
    public final int position;

    public CategoryMenuClickListener(CategoryMenuAdapter adapter, SelectCategory category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CategoryMenuAdapter.CategorySelectionListener listener = adapter.listener;
        if(listener != null) {
            listener.onCategoryClick(v, category.Id, position);
        }
    }
}
