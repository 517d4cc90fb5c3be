/*
 * Toggles a category's selected flag from its plus icon and swaps the icon to match. The category
 * is looked up by firstId plus the bound position in CategoryAdapter's shared map.
 */
package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.SelectCategory;

public class CategorySelectClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    public CategorySelectClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SelectCategory category = adapter.categories.get(adapter.firstId + position);
        // v is the tapped selection icon itself, and findViewById also matches a view's own id.
        ImageView imageView = v.findViewById(R.id.category_selection);
        if( category != null ) {
            // The icon is picked from the old flag before the flag flips: a selected category
            // turns grey, then becomes unselected.
            imageView.setImageResource( category.selected ? R.drawable.ic_plus_bw : R.drawable.ic_plus_color );
            category.selected = !category.selected;
        }
    }
}
