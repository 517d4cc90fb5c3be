package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivitySearch;
import app.listeners.SearchListener;

public class SearchSuggestionClickListener implements View.OnClickListener {
    public final SearchSuggestionAdapter holder;
    public final String query;
    public final int index;

    public SearchSuggestionClickListener(SearchSuggestionAdapter holder, String query, int index) {
        this.holder = holder;
        this.query = query;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        SearchSuggestionAdapter.SuggestionListener listener = holder.listener;
        String query = this.query;
        // Assumes the adapter's listener is a SearchListener; any other type makes the cast throw.
        SearchListener searchListener = (SearchListener) listener;
        searchListener.activity.searchInput.setText(query);
        // The suggestion list is hidden before the search runs, with the chosen suggestion already
        // written into the input.
        searchListener.activity.suggestionList.setVisibility(8);
        ActivitySearch.prepareSearch(searchListener.activity);
        ActivitySearch.startSearch(searchListener.activity);
    }
}
