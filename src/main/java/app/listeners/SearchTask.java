/*
 * Runnable that starts a search request for the given query on the search screen, first cancelling
 * the screen's earlier request if it was already executed. Search type 2 uses the typed search
 * endpoint, and any other type uses the general one, both passing 0 and 30 before the query. The
 * new call is stored on the screen so that the next run can cancel it, and its result goes to
 * SearchResultsCallback.
 */
package app.listeners;

import app.api.ApiService;
import app.util.AppUtils;
import com.app.limelightmediaapp.activities.ActivitySearch;

import retrofit2.Call;

public class SearchTask implements Runnable {
    public final ActivitySearch search;
    public final String query;

    public SearchTask(ActivitySearch search, String query) {

        this.search = search;
        this.query = query;
    }

    @Override
    
    public void run() {
        ApiService api = AppUtils.getApiService();
        Call<com.google.gson.JsonObject> pendingCall = search.searchCall;
        // drop the previous search request before starting a new one
        if (pendingCall != null && pendingCall.isExecuted()) {
            search.searchCall.cancel();
            search.searchCall = null;
        }
        int searchType = search.searchType;
        Call<com.google.gson.JsonObject> call;
        if (searchType == 2) {
            call = api.searchByType(search.token, searchType, 0, 30, query);
        } else {
            call = api.search(search.token, 0, 30, query);
        }
        search.searchCall = call;
        call.enqueue(new SearchResultsCallback(search));
    }
}
