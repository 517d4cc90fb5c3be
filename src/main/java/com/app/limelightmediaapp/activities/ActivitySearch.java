/*
 * Runs a video search screen with two lists: past queries shown as suggestions, and the results of
 * the current search. Submitting a non-blank query hides the suggestions, moves the query to the
 * end of the stored history (at most 10 entries, saved as JSON in the history adapter's
 * preferences), resets the results and shows the progress bar. It then posts a SearchTask, built
 * with this activity and the query, to run 100 ms later. The public fields are set up in onCreate
 * so the listeners and the task can reach them. onDestroy cancels any executed request still held
 * in pendingCall or searchCall.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SearchResultClickListener;
import app.listeners.SearchListener;
import app.listeners.SearchClearClickListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchTouchListener;
import app.listeners.SearchTask;
import app.ui.home.HistoryAdapter;
import app.ui.home.VideoListAdapter;
import app.media.StoragePaths;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

public class ActivitySearch extends AppCompatActivity  {

    // GLOBALS
    public MyApplication app;
    /**
     * Used both as the default for the intent extra read in onCreate and as the flags argument to
     * hideSoftInputFromWindow.
     */
    public static final int defaultFlag = 0;

    public View rootView;
    public EditText searchEditText;
    public ImageButton clearButton;
    public RecyclerView suggestionList, resultsList;
    public LinearLayout suggestionLayout;
    public ProgressBar progressBar;

    public HistoryAdapter historyAdapter;
    public VideoListAdapter resultsAdapter;

    // Vars
    public int searchMode;

    // API key
    public String sessionToken;

    /**
     * Cancelled in onDestroy when it is non-null and has been executed.
     */
    public retrofit2.Call<JsonObject> pendingCall = null;

    // The running search request, its API key and its type (2: media search), as SearchTask uses them
    public retrofit2.Call<JsonObject> searchCall = null;
    public String token;
    public int searchType;
    /**
     * Set in onCreate to the same EditText as searchEditText, so both fields refer to one view.
     */
    public EditText searchInput;

    /**
     * Before a search picked from the suggestions: hides the keyboard.
     */
    public static void prepareSearch(ActivitySearch search) {
        // Delegates to hideKeyboard and does nothing more.
        hideKeyboard(search);
    }

    /**
     * Runs the search for the query in the search field.
     */
    public static void startSearch(ActivitySearch search) {
        // Delegates to performSearch, so it has the same checks and side effects.
        performSearch(search);
    }

    // SEARCH OPTION
    public static void performSearch(ActivitySearch search) {

        // Hide search active
        search.suggestionLayout.setVisibility(View.GONE);
        // Any failed or no-item layout from the last search is hidden, and the results list shown,
        // before the new query runs.
        search.showFailedState(false, "");
        search.showNoItemState(false);

        // Grab the search query for submission
        String query = search.searchEditText.getText().toString().trim();
        // The query is trimmed first, so a field holding only spaces counts as empty: a toast is
        // shown and neither the history nor the results change.
        if(!query.equals("")) {
            // Add entry to history
            HistoryAdapter.History history = search.historyAdapter.new History(
                    search.historyAdapter.getHistoryList()
            );
            // A query searched again is taken out and added back at the end, so it appears once
            // and counts as the newest. For example, [a, b, c] becomes [b, c, a] after searching
            // "a".
            if(history.entries.contains(query)) {
                history.entries.remove(query);
            }
            history.entries.add(query);

            // keep at most 10 entries: past that, remove the entry at position 0
            if (history.entries.size() > 10) {
                history.entries.remove(0); // remove first/old entry...
            }

            // re set the search history list
            Gson jsonConverter = new Gson();
            // The whole History object is written as JSON under "_SEARCH_HISTORY_KEY"; apply()
            // commits the change in memory at once and writes it to disk in the background.
            String historyJson = jsonConverter.toJson(history, HistoryAdapter.History.class);
            search.historyAdapter.preferences.edit().putString("_SEARCH_HISTORY_KEY", historyJson).apply();

            // Display Progress Bar
            search.resultsAdapter.reload();
            search.progressBar.setVisibility(View.VISIBLE);

            // START THE LOADING PROCESS
            Handler handler = new Handler();
            SearchTask searchTask = new SearchTask(search, query);
            int delayTime = StoragePaths.delayTime;
            handler.postDelayed(searchTask, 100L);
        } else {
            Toast.makeText(search, R.string.msg_search_input, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no view has focus, because the window token needed to hide the keyboard
     * comes from the focused view.
     */
    public static void hideKeyboard(ActivitySearch search) {
        View view = search.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    search.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), defaultFlag);
        }
     }

    /**
     * Shows the clear button only while the text is non-blank; text made only of whitespace hides
     * it, the same rule performSearch uses for an empty query.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().trim().length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // START OF ON ACTIVITY CREATION
    // =============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        rootView = findViewById(android.R.id.content);

        // DETERMINE MODE OF PASS
        // -----------------------------------------------------------------------------
        searchMode = 2;
        if (4 != getIntent().getIntExtra("key.EXTRA_OBJC", defaultFlag)) {
            searchMode = 0;
        }

        // INIT THE DESIGN ELEMENTS
        // -----------------------------------------------------------------------------
        suggestionLayout = (LinearLayout) findViewById(R.id.lyt_suggestion);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchInput = searchEditText;
        clearButton = (ImageButton) findViewById(R.id.bt_clear);
        // Hidden at start because the field starts empty; the text watcher shows it once text is
        // typed.
        clearButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        resultsList = (RecyclerView) findViewById(R.id.recyclerView);
        suggestionList = (RecyclerView) findViewById(R.id.recyclerSuggestion);

        // Each RecyclerView needs its own LayoutManager, because one LayoutManager cannot be
        // attached to two RecyclerViews at once.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        suggestionList.setLayoutManager(layoutManager2);
        suggestionList.setHasFixedSize(true);

        // WATCH FOR CHANGES ON THE SEARCH EDIT VIEW CONTROL
        // -----------------------------------------------------------------------------
        searchEditText.addTextChangedListener(searchTextWatcher);

        // HANDLE ADAPTER BIND
        // -----------------------------------------------------------------------------
        // Search results items adapter
        resultsAdapter = new VideoListAdapter(this, new ArrayList<>());
        resultsList .setAdapter(resultsAdapter);

        // Click listener for search result items
        resultsAdapter.itemClickListener = new SearchResultClickListener(this);

        // Search History list adapter
        historyAdapter = new HistoryAdapter(ActivitySearch.this);
        suggestionList.setAdapter(historyAdapter);
        // Called after the history adapter is set on the suggestion list, so the stored history is
        // shown as soon as the screen opens.
        loadSearchHistory();

        // button clicked - listener
        historyAdapter.listener = new SearchListener(this);

        // ON CLEAR ICON CLICK
        // -------------------------------------------------------------------------
        clearButton.setOnClickListener(new SearchClearClickListener(this));

        // HANDLE ON EDITOR ACTION - CLICK KEYBOARD ENTER
        // -------------------------------------------------------------------------
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        // HANDLE ON TOUCH ACTION
        // -------------------------------------------------------------------------
        searchEditText.setOnTouchListener(new SearchTouchListener(this));

        // TOOLBAR SETUP
        // -------------------------------------------------------------------
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // GRAB API KEY
        // ---------------------------------------------------------------------------------
        app = MyApplication.getInstance();
        sessionToken = app.getApiKey();
        token = sessionToken;
        searchType = searchMode;
    }
    // =============================================================================================

    // Reload the history list (newest first) and show the suggestions
    public final void loadSearchHistory() {
        historyAdapter.historyItems = historyAdapter.getHistoryList();
        Collections.reverse(historyAdapter.historyItems);
        historyAdapter.notifyDataSetChanged();
        suggestionLayout.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.VISIBLE);
    }

    // =============================================================================================

    // SHOW FAILED STATE
    // =============================================================================================
    public final void showFailedState(boolean show, String message) {

        // The message is set even when the layout is hidden, and the retry listener is set again
        // on every call, replacing the one before. Retry runs performSearch on whatever text the
        // field holds at that moment.
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            resultsList.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            resultsList.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }

        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RE-TRY SEARCH
                performSearch(ActivitySearch.this);
            }
        });
    }
    // =============================================================================================

    // SHOW NO ITEM STATE
    // =============================================================================================
    public final void showNoItemState(boolean show) {
        // Like showFailedState, this also changes the visibility of the results list, so the call
        // made last decides whether the list is shown.
        View lyt_no_item = findViewById(R.id.lyt_no_item);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.msg_no_item_found);
        if (show) {
            resultsList.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            resultsList.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }
    // =============================================================================================

    // HANDLE ACTIVITY BACK PRESSED
    // =============================================================================================
    @Override
    public void onBackPressed() {
        // The first back press on a non-empty field only clears it; the screen closes on the next
        // press, once the field is empty.
        if (searchEditText.length() > 0) { // Len of query is greater than Zero
            // If not empty clear it
            searchEditText.setText("");
        } else {
            super.onBackPressed();
        }

    }
    // =============================================================================================

    // LIFECYCLE - ON DESTROY
    // =============================================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel the pending call
        if(pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }
        if(searchCall != null && searchCall.isExecuted()) {
            searchCall.cancel();
        }
    }
    // =============================================================================================

    // HANDLE OPTIONS ITEM CLICK
    // =============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so it also clears the query before it leaves
        // the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }else{
            // Any other menu item only shows a snackbar with its title, attached to the content
            // root view.
            Snackbar.make(rootView, item.getTitle() + " clicked", Snackbar.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
    // =============================================================================================

}
