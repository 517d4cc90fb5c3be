/*
 * Builds its own category map once, in the constructor, from the JSON string kept by
 * MyApplication. The map is seeded with a synthetic "all" entry at id firstId-1, so menu position
 * 0 maps to that entry and position n maps to key firstId-1+n. Rows highlight the entry whose id
 * equals selectedId, which starts on the "all" entry and changes through setSelectedCategory. Taps
 * go through a CategoryMenuClickListener to whatever CategorySelectionListener the caller stored
 * in the listener field.
 */
package app.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.SelectCategory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adapter showing the categories of one content type as a menu, headed by an "all" entry
 */
public class CategoryMenuAdapter extends RecyclerView.Adapter {
    /**
     * Receives the tapped category's id and the adapter position of its row.
     */
    public interface CategorySelectionListener {
        public void onCategoryClick(View view, long categoryId, int position);
    }
    public LayoutInflater inflater;
    public Context context;
    public TreeMap<Long,SelectCategory> categories;
    public long firstId;
    public int contentType;
    /**
     * Id of the highlighted entry; firstId-1 means the "all" entry.
     */
    public long selectedId;
    /**
     * Set by the caller; while it is null, row taps do nothing.
     */
    public CategorySelectionListener listener;

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout container;
        public CardView card;

        public MenuViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.categoryName);
            container = v.findViewById(R.id.lyt_parent);
            card = v.findViewById(R.id.cardMenu);
        }
    }
    public CategoryMenuAdapter(Context context, long firstId, int contentType) {
        inflater = LayoutInflater.from(context);
        this.firstId = firstId;
        // Starts with the "all" entry selected, since that entry is stored under firstId-1 below.
        selectedId = firstId-1;
        this.contentType = contentType;
        this.context = context;
        categories = new TreeMap<>();

        String categoryMap = MyApplication.getInstance().getCategory();
        categories = new TreeMap<>();
        // The "all" entry has an empty image, and the menu_category_all string as its description.
        SelectCategory selCategory = new SelectCategory(this.firstId-1,this.contentType,this.context.getString(R.string.menu_category_all),"");
        categories.put(selCategory.Id,selCategory);
        // An empty stored string leaves only the "all" entry, so the menu shows a single row.
        if( categoryMap.length() > 0 ) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // Gives Gson the Map<Long, SelectCategory> type so the JSON keys come back as Long.
            Type type = new CategoryMapTypeToken(this).getType();
            Map<Long, SelectCategory> mCategories = gson.fromJson(categoryMap, type);

            // Copies entries of this content type from firstId upward and stops at the first
            // missing id. With stored keys 5, 6 and 8 and firstId 5, key 8 is never reached. Each
            // entry is stored under its own Id.
            long catId = this.firstId;
            SelectCategory category = mCategories.get(catId);
            while (category != null) {
                if (category.ContentType == this.contentType)
                    categories.put(category.Id,category);
                category = mCategories.get(++catId);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.lsv_item_category_menu, parent, false);
        MenuViewHolder vh = new MenuViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder menuHolder = (MenuViewHolder)holder;
        // Position 0 reads key firstId-1, which is the "all" entry; position 2 reads firstId+1. A
        // row binds only when that key is present.
        SelectCategory category = categories.get(firstId-1+position);
        if( category != null ) {
            menuHolder.nameView.setText( category.Description );
            // Every row that is not selected is reset to the menu colors, which recycled holders
            // need after they were highlighted.
            if( selectedId == firstId-1+position ) {
                menuHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.colorDimGrey));
                menuHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            else {
                menuHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.colorCategoryMenu));
                menuHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorText));
            }
            menuHolder.container.setOnClickListener(new CategoryMenuClickListener(this, category, position));
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selection redraw.
     */
    public void setSelectedCategory(long categoryId) {
        selectedId = categoryId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the "all" entry plus every copied category, so the count is at least one.
        return categories.size();
    }
}
