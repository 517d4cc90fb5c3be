/*
 * Opens the search screen through open, which passes page + 1 as key.EXTRA_OBJC. Queries run
 * through search, which types the text, fires the keyboard's search action and waits until the
 * request has been made and the results have settled. Results are read either as the title texts
 * of the laid-out rows or from the adapter's contents, and taps on results are checked through the
 * next activity the screen started. Device.provisioned prepares each test; one test replaces the
 * stored apiKey with an unknown one so that the request is refused.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;


import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivitySearch;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J13: the search screen as the main menu opens it (extra key.EXTRA_OBJC = page + 1; 4 is the
 * music page).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void provisionedDevice() {
        Device.provisioned();
    }

    private static ActivitySearch open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)
                .putExtra("key.EXTRA_OBJC", page + 1);
        return Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
    }

    /** Types the query and presses the keyboard's search key, then waits for the answer. */
    private static void search(ActivitySearch search, String query) {
        search.searchEditText.setText(query);
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-null searchCall shows a request was made, and a gone progress bar shows it ended;
        // when the list is visible, having no pending adapter updates means its rows are laid out
        // for rowTexts.
        AppHost.waitFor(() -> search.searchCall != null && search.progressBar.getVisibility() == View.GONE
                && (search.resultsList.getVisibility() != View.VISIBLE || !search.resultsList.hasPendingAdapterUpdates()));
    }

    @Test
    public void generalSearchListsMatchesOfEveryTypeAndOpensTheTappedOne() {
        ActivitySearch search = open(0);
        search(search, "cricket");

        // Both titles match "cricket", regardless of case, in the order the screen lists them.
        assertEquals(Arrays.asList("Cricket mein jeet", "Cricket: India win the series"),
                Screen.rowTexts(search.resultsList, R.id.title));
        assertEquals(View.VISIBLE, search.resultsList.getVisibility());

        // 1003 is a news video: it opens the video details screen with the item
        search.resultsList.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", ((MediaContent) next.getSerializableExtra("key.EXTRA_OBJC")).Id);

        // The first row is a story, so it opens the news detail screen.
        search.resultsList.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(ActivityNewsDetail.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // a series opens the video details screen too
        ActivitySearch other = open(0);
        search(other, "three episodes");
        assertEquals(Arrays.asList("Detective series"), Screen.rowTexts(other.resultsList, R.id.title));
        other.resultsList.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent series = shadowOf(other).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), series.getComponent().getClassName());
        assertEquals("1022", ((MediaContent) series.getSerializableExtra("key.EXTRA_OBJC")).Id);
    }

    @Test
    public void musicPageSearchesMusicOnly() {
        // open(3) passes 4, which selects music only.
        ActivitySearch search = open(3);
        search(search, "o");

        List<String> titles = new ArrayList<>();
        // The adapter is read rather than the screen, so all five results count, including any not
        // laid out.
        for (MediaContent content : search.resultsAdapter.contents) {
            titles.add(content.Title);
        }
        assertEquals(Arrays.asList("Dance anthem", "Violin sonata", "Film song medley", "Summer pop hit", "Morning raga"), titles);
        assertEquals("Dance anthem", Screen.rowTexts(search.resultsList, R.id.title).get(0));
    }

    @Test
    public void noMatchShowsTheEmptyStateAndAnEmptyQueryOnlyAToast() {
        ActivitySearch search = open(1);
        // A query with no match shows the no-item layout and hides the list.
        search(search, "zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lyt_no_item).getVisibility());
        assertEquals(View.GONE, search.resultsList.getVisibility());
        assertEquals(search.getString(R.string.msg_no_item_found),
                ((TextView) search.findViewById(R.id.no_item_message)).getText().toString());

        // A query of only spaces counts as empty: the search is refused with a toast.
        search.searchEditText.setText("   ");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.msg_search_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRequestShowsTheFailedState() {
        // With an unknown key the request is refused, which shows the failed layout with the
        // no-network message.
        Device.prefs().edit().putString("apiKey", "unknown-key").commit();
        ActivitySearch search = open(0);
        search(search, "cricket");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lyt_failed).getVisibility());
        assertEquals(View.GONE, search.resultsList.getVisibility());
        assertEquals(search.getString(R.string.msg_no_network), ((TextView) search.findViewById(R.id.failed_message)).getText().toString());
    }

    @Test
    public void historyKeepsTenQueriesNewestFirstAndATappedOneSearchesAgain() {
        ActivitySearch search = open(0);
        // Eleven distinct queries, then q5 again.
        for (int i = 1; i <= 11; i++) {
            search(search, "q" + i);
        }
        search(search, "q5");

        ActivitySearch again = open(0);
        AppHost.waitFor(() -> again.suggestionList.getChildCount() > 0);
        assertEquals(View.VISIBLE, again.suggestionLayout.getVisibility());
        // Only ten are kept, so q1, the oldest, drops out; repeating q5 moved it to the front
        // without a duplicate.
        assertEquals(Arrays.asList("q5", "q11", "q10", "q9", "q8", "q7", "q6", "q4", "q3", "q2"),
                again.historyAdapter.historyItems);
        // The suggestion rows use the platform's simple list layout, whose text view is
        // android.R.id.text1.
        assertEquals("q5", Screen.rowTexts(again.suggestionList, android.R.id.text1).get(0));

        again.suggestionList.getChildAt(0).performClick();
        // Tapping a suggestion runs it as a search and hides the suggestions.
        AppHost.waitFor(() -> again.searchCall != null && again.progressBar.getVisibility() == View.GONE);
        assertEquals("q5", again.searchEditText.getText().toString());
        assertEquals(View.GONE, again.suggestionLayout.getVisibility());

        // the clear button shows for a query and empties the field
        assertEquals(View.VISIBLE, again.clearButton.getVisibility());
        again.clearButton.performClick();
        assertEquals("", again.searchEditText.getText().toString());
        assertEquals(View.GONE, again.clearButton.getVisibility());

        // touching the field shows the suggestions again; Back first empties a query, then leaves
        again.searchEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, again.suggestionLayout.getVisibility());
        assertEquals(View.VISIBLE, again.suggestionList.getVisibility());
        again.searchEditText.setText("q1");
        // With a query in the field, the first Back only empties it.
        again.onBackPressed();
        assertEquals("", again.searchEditText.getText().toString());
        assertTrue(!again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
