/*
 * Shows categories in a vertical RecyclerView backed by a long-keyed TreeMap, which keeps its
 * entries sorted by key. The fragment creates the map once and hands that same instance to the
 * CategoryAdapter whenever the view is built, so the adapter and any code that fills categories
 * work on one shared map.
 */
package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.SelectCategory;

import java.util.TreeMap;

import app.ui.home.CategoryAdapter;

public class CategoryFragment extends Fragment {
    public CategoryAdapter adapter;
    public TreeMap<Long, SelectCategory> categories;

    public CategoryFragment() {
        // The map is created in the constructor, before any view exists, so every adapter built
        // later in onCreateView wraps this same instance.
        categories = new TreeMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_category_parlour, container, false);

        MyApplication.getInstance();
        final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // Each new view gets a new adapter, and the adapter field is replaced, but the categories
        // map passed in stays the same object.
        adapter = new CategoryAdapter(4, 4000000001L, categories, getActivity());
        recyclerView.setAdapter(adapter);
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }
}
