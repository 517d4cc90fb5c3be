/*
 * Reads the search history from a private preferences file as a JSON object whose entries array
 * lists the queries. Each string of historyItems is bound to a one-line Android list row.
 * getHistoryList returns a new list and leaves historyItems as it is, so the rows shown are
 * whatever historyItems holds when the adapter is notified. A row's click goes to a
 * SearchSuggestionClickListener built from the adapter, the query and the row's position.
 */
package app.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved search history, shown as suggestions under the search box. A tapped suggestion is
 * searched again through SearchSuggestionClickListener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A missing key reads back as the empty string, which getHistoryList treats as no history.
     */
    private static final String SEARCH_HISTORY_KEY = "_SEARCH_HISTORY_KEY";

    public SharedPreferences preferences;
    /**
     * getItemCount and onBindViewHolder read this list, not the stored history. New queries appear
     * only once it is filled and the adapter is notified.
     */
    public List<String> historyItems = new ArrayList<>();
    public SearchSuggestions.SearchChangeListener listener;

    /**
     * The saved queries, oldest first, stored as JSON under SEARCH_HISTORY_KEY.
     */
    public class History {
        public List<String> entries;

        public History(List<String> entries) {
            this.entries = entries;
        }
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView queryText;

        public SuggestionViewHolder(View v) {
            super(v);
            // android.R.layout.simple_list_item_1 holds a single TextView with id text1, so this
            // finds the row's text.
            queryText = v.findViewById(android.R.id.text1);
        }
    }

    /**
     * No history is read here, so historyItems starts empty and the list shows no rows.
     */
    public HistoryAdapter(Context context) {
        preferences = context.getSharedPreferences("PREF_RECENT_SEARCH", Context.MODE_PRIVATE);
    }

    /**
     * The saved queries, oldest first; empty when nothing has been searched yet.
     */
    public List<String> getHistoryList() {
        String json = preferences.getString(SEARCH_HISTORY_KEY, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // Expects an object such as {"entries":["cats","dogs"]}, the shape of History. The
        // TypeToken carries the ArrayList<String> element type, which a plain class literal loses
        // to erasure.
        JsonObject history = new Gson().fromJson(json, JsonObject.class);
        return new Gson().fromJson(history.get("entries"), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SuggestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String query = historyItems.get(position);
        // The cast always holds, since onCreateViewHolder creates only SuggestionViewHolder rows.
        SuggestionViewHolder suggestion = (SuggestionViewHolder) holder;
        suggestion.queryText.setText(query);
        // A new listener is set at each bind, so a recycled row carries the query and position it
        // shows now.
        suggestion.itemView.setOnClickListener(new SearchSuggestionClickListener(this, query, position));
    }
}
