package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.SelectCategory;

import java.util.TreeMap;

import app.ui.home.CategoryAdapter;

/**
 * The channel tab of the category screen: lists the channel categories (content type 3) of the
 * stored category map, whose selection the adapter toggles.
 */
public class ChannelCategoriesFragment extends Fragment {
    public CategoryAdapter adapter;
    /**
     * Sorted by its Long key; the adapter reads and toggles entries in this same map object.
     */
    public TreeMap<Long, SelectCategory> categories;

    public ChannelCategoriesFragment() {
        // Starts empty, so a view built before another map is assigned still hands the adapter a
        // non-null map.
        categories = new TreeMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        final View rootView = inflater.inflate(R.layout.fragment_category_parlour, container, false);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter shares the screen's map, so toggled selections are saved with it.
        adapter = new CategoryAdapter(3, 3000000001L, categories, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }
}
