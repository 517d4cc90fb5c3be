/*
 * Shows categories from a TreeMap whose keys run in sequence from firstId, each row with a name,
 * an image and a plus icon. A row reads the key firstId plus its adapter position. Each icon gets
 * a CategorySelectClickListener that flips the selected flag in that same map, so the icon and the
 * map stay in step. getItemCount walks the keys upward from firstId until the first missing id and
 * counts only entries whose ContentType equals contentType.
 */
package app.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.SelectCategory;

import app.util.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.TreeMap;

public class CategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Shared with CategorySelectClickListener, which reads and changes the same entries by key.
     */
    public TreeMap<Long,SelectCategory> categories;
    /**
     * Key of the category bound at position 0.
     */
    public long firstId;
    public int contentType;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public ImageView selectionView;

        public CategoryViewHolder(View v) {
            super(v);
            RelativeLayout container = v.findViewById(R.id.category_parent_layout);
            nameView = v.findViewById(R.id.categoryName);
            imageView = v.findViewById(R.id.category_image);
            selectionView = v.findViewById(R.id.category_selection);
        }
    }
    /**
     * The map reference is stored as given, so the caller's map and the toggles made through this
     * adapter see the same SelectCategory objects.
     */
    public CategoryAdapter(int contentType, long firstId, TreeMap<Long,SelectCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
        this.firstId = firstId;
        this.contentType = contentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewHelper.inflate(parent, R.layout.lsv_item_category, parent, false);
        CategoryAdapter.CategoryViewHolder vh = new CategoryAdapter.CategoryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryAdapter.CategoryViewHolder catHolder = (CategoryAdapter.CategoryViewHolder)holder;
        // With firstId 100, position 3 reads key 103; a missing key leaves the holder's views as
        // they were last bound, but the click listener is still attached.
        SelectCategory category = categories.get(firstId+position);
        if( category != null ) {
            catHolder.nameView.setText( category.Description );
            ViewHelper.loadImage( ViewHelper.newBuilder("https://api.content-host.example/image/"), category.Image, Picasso.with(context), R.drawable.ic_nav_category).into(catHolder.imageView,null);
            // The colored plus marks a selected category and the grey one an unselected one;
            // CategorySelectClickListener swaps the two on tap.
            catHolder.selectionView.setImageResource( category.selected ? R.drawable.ic_plus_color : R.drawable.ic_plus_bw );
        }
        // The listener keeps the raw position and resolves the category with the same
        // firstId+position key when tapped.
        catHolder.selectionView.setOnClickListener(new CategorySelectClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // The walk stops at the first gap in the ids. With keys 100, 101 and 103 and firstId 100,
        // only 100 and 101 are visited. An entry of another content type is left out of the count
        // but does not end the walk.
        long catId = firstId;
        SelectCategory cat = categories.get(catId);
        while( cat != null ) {
            if( cat.ContentType == contentType )
                ++itemCount;
            cat = categories.get(++catId);
        }
        return itemCount;
    }
}
