/*
 * Search-change listener that keeps the search screen in two fields, search and activity, and
 * defines no methods of its own.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivitySearch;

import app.ui.home.SearchSuggestions;

public class SearchListener implements SearchSuggestions.SearchChangeListener {
  public final ActivitySearch search;
  public final ActivitySearch activity;

  public SearchListener(ActivitySearch search) {
    this.search = search;
    this.activity = search;
  }
}
