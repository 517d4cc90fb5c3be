/*
 * Click handler for a search history row. The adapter's listener is taken as a SearchListener, and
 * its ActivitySearch gets the saved query in its search box. The activity then hides its
 * suggestion list and the keyboard and runs the search.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivitySearch;
import app.listeners.SearchListener;

public class SearchSuggestionClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final String query;
    public final int index;

    public SearchSuggestionClickListener(HistoryAdapter adapter, String query, int index) {
        this.adapter = adapter;
        this.query = query;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        SearchSuggestions.SearchChangeListener listener = adapter.listener;
        String query = this.query;
        SearchListener searchListener = (SearchListener) listener;
        searchListener.search.searchEditText.setText(query);
        searchListener.search.suggestionList.setVisibility(View.GONE);
        ActivitySearch.hideKeyboard(searchListener.search);
        ActivitySearch.performSearch(searchListener.search);
    }
}
