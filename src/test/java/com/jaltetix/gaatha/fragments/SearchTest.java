/*
 * Checks the Search tab: title, writer and narrator matches, paging of story results, empty and
 * no-match queries, the recent-search chips kept in SearchDB under "searchlist", and voice search
 * through RecognizerIntent. openSearch logs a user in and calls searchTab. searchTab builds a
 * fresh MainActivity and waits until a SearchFragment fills R.id.frameLayout. Calling searchTab
 * again without a new login starts the app again for the same user. CommonUtils.searchList is
 * cleared before each test, and SearchDB is read back to check what was kept.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.SearchDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** A new app process starts with no queries kept in memory. */
    @Before
    public void newProcess() {
        // searchList is static, so without this, queries from an earlier test in the same JVM
        // would stay in it.
        CommonUtils.searchList.clear();
    }

    /** Logs a new user in, starts the app and taps the Search tab. */
    private static MainActivity openSearch(String mobile) throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), mobile);
        return searchTab();
    }

    private static MainActivity searchTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_search).performClick();
        StandIn.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SearchFragment);
        return activity;
    }

    private static void search(Activity activity, String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, true);
    }

    private static int count(Activity activity, int recycler) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recycler)).getAdapter();
        // An adapter that is not set yet counts as zero, so a wait on the count can start before
        // any result arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void titleSearchShowsStoriesAndMorePagesOn() throws Exception {
        MainActivity activity = openSearch("9811600001");
        search(activity, "the");
        StandIn.await(() -> count(activity, R.id.book_seeall_recycler) > 0);

        // The first page holds 10 stories and shows more_search; clicking it brings the total to
        // 22, after which the button is hidden.
        assertEquals(10, count(activity, R.id.book_seeall_recycler));
        assertTrue(StandIn.screen(activity).contains("The Clockmaker's Daughter"));
        assertTrue(shown(activity, R.id.more_search));

        activity.findViewById(R.id.more_search).performClick();
        StandIn.await(() -> count(activity, R.id.book_seeall_recycler) == 22);
        assertFalse(shown(activity, R.id.more_search));
        assertTrue(StandIn.screen(activity).contains("The Pilgrim's Secret"));
    }

    @Test
    public void writerOrNarratorNameShowsThemAndTheirStories() throws Exception {
        MainActivity activity = openSearch("9811600002");
        search(activity, "Farah");
        StandIn.await(() -> shown(activity, R.id.ll_writer));
        // A writer match shows ll_writer with 3 stories and hides the narrator section and
        // more_search; the narrator search below mirrors this.
        assertEquals(3, count(activity, R.id.book_seeall_recycler));
        assertTrue(StandIn.screen(activity).contains("Farah Qureshi"));
        assertFalse(shown(activity, R.id.ll_narrator));
        assertFalse(shown(activity, R.id.more_search));

        search(activity, "Rohan");
        StandIn.await(() -> shown(activity, R.id.ll_narrator));
        assertEquals(3, count(activity, R.id.book_seeall_recycler));
        assertTrue(StandIn.screen(activity).contains("Rohan Mehta"));
        assertFalse(shown(activity, R.id.ll_writer));

        ((RecyclerView) activity.findViewById(R.id.narrator)).getChildAt(0).performClick();
        // Tapping the first narrator opens Narrator_profile in the main frame.
        StandIn.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Narrator_profile);
    }

    @Test
    public void emptyQueryDoesNothingAndNoMatchSaysNoResultFound() throws Exception {
        MainActivity activity = openSearch("9811600003");
        search(activity, "");
        // Awaiting true only drains queued work; no toast may appear for an empty query.
        StandIn.await(() -> true);
        assertNull(ShadowToast.getLatestToast());

        search(activity, "qwertyzx");
        StandIn.await(() -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(activity, R.id.ll_story));
        assertFalse(shown(activity, R.id.ll_writer));
        assertFalse(shown(activity, R.id.ll_narrator));
        // A search with no results is still saved as the only recent query.
        assertEquals(Arrays.asList("qwertyzx"), new SearchDB(activity).getListString("searchlist"));
    }

    @Test
    public void recentSearchesSurviveARestartAndADeletedOneStaysGone() throws Exception {
        MainActivity first = openSearch("9811600004");
        assertFalse(shown(first, R.id.ll_recentlysearch));
        // Eleven queries are run, with rain first and lamp last.
        for (String query : "rain one two three four five six seven eight nine lamp".split(" ")) {
            search(first, query);
        }

        // The ten newest show, newest first: the eleventh search among them, the first one not.
        MainActivity second = searchTab();
        assertTrue(shown(second, R.id.ll_recentlysearch));
        RecyclerView chips = second.findViewById(R.id.recent_search_recycler);
        assertEquals(10, chips.getAdapter().getItemCount());
        // Chips are listed newest first, so lamp then nine lead the screen text, and rain, the
        // oldest of eleven, falls outside the ten shown.
        assertTrue(StandIn.screen(second).contains("lamp\nnine\n"));
        assertFalse(StandIn.screen(second).contains("rain"));
        // Cancelling the first chip deletes lamp, which lets rain move into the ten shown.
        chips.getChildAt(0).findViewById(R.id.recentsearch_cancel).performClick();
        StandIn.await(() -> StandIn.screen(second).contains("rain") && !StandIn.screen(second).contains("lamp"));

        MainActivity third = searchTab();
        // After another start the saved list is the ten remaining queries newest first, without
        // lamp, so the deletion was stored and not only hidden.
        assertEquals("[nine, eight, seven, six, five, four, three, two, one, rain]", new SearchDB(third).getListString("searchlist").toString());
        assertFalse(StandIn.screen(third).contains("lamp"));
    }

    @Test
    public void tappingARecentSearchRunsIt() throws Exception {
        MainActivity first = openSearch("9811600005");
        search(first, "lamp");

        MainActivity activity = searchTab();
        ((RecyclerView) activity.findViewById(R.id.recent_search_recycler)).getChildAt(0).performClick();
        // Clicking a chip puts its text into the SearchView and runs it; lamp matches exactly one
        // story.
        StandIn.await(() -> count(activity, R.id.book_seeall_recycler) == 1);
        assertEquals("lamp", ((SearchView) activity.findViewById(R.id.search_view)).getQuery().toString());
        assertTrue(StandIn.screen(activity).contains("A Lamp for the Sage"));
    }

    @Test
    public void micSendsTheSpeechIntentAndSearchesWhatWasSaid() throws Exception {
        MainActivity activity = openSearch("9811600006");
        activity.findViewById(R.id.search_mic).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

        shadowOf(activity).receiveResult(speech, Activity.RESULT_CANCELED, null);
        // A cancelled recognition with null data saves nothing, so the list is still null.
        assertNull(new SearchDB(activity).getListString("searchlist"));

        activity.findViewById(R.id.search_mic).performClick();
        speech = shadowOf(activity).getNextStartedActivity();
        // The recognizer's answer is a list of strings under EXTRA_RESULTS; "Rain" matches the
        // single story Rain Songs.
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Rain")));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, said);
        StandIn.await(() -> count(activity, R.id.book_seeall_recycler) == 1);
        assertTrue(StandIn.screen(activity).contains("Rain Songs"));
    }
}
