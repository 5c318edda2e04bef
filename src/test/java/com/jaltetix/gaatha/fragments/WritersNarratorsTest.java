/*
 * Tests the writers and narrators tabs, their see-all screens, and the writer and narrator
 * profiles. tab() logs in, builds MainActivity and taps a bottom tab. shown() then reads the
 * fragment in frameLayout, and grid() reads its writer_seeall_recycler. pagesOn and eachOnce check
 * that the grid fills to 12 distinct people after scrolling. profile() opens the first row and
 * waits for the full story list, after which the Play queue, about dialog, social links and share
 * text are checked. Other tests cover a refused token, a retried failed page, an unknown person's
 * id, and see-all screens fed with lists that get() fetches.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WritersNarratorsTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /**
     * Logs in before the activity is built, so MainActivity starts signed in. The tab change from
     * the click may still be pending, so callers run executePendingTransactions or wait on the
     * grid before reading it.
     */
    private static ActivityController<MainActivity> tab(String mobile, int item) throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), mobile);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(item).performClick();
        return app;
    }

    /**
     * Every screen is swapped into frameLayout, so this returns whatever fragment is current,
     * which may be null before a transaction runs.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Looked up again on each call rather than cached, because the shown fragment and its view
     * change as the tests navigate.
     */
    private static RecyclerView grid(MainActivity activity) {
        return shown(activity).getView().findViewById(R.id.writer_seeall_recycler);
    }

    /**
     * A grid with no adapter yet counts as empty, so waits on count() can begin before the first
     * page arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the grid to the top and back to the end as a finger would, and lets any page it asks for arrive. */
    private static void scroll(MainActivity activity) throws InterruptedException {
        // Scrolling up first and then down 2000 pixels produces movement even when the grid
        // already sits at its end.
        grid(activity).scrollBy(0, -2000);
        grid(activity).scrollBy(0, 2000);
        // The wait ends once loading_pb is GONE, so any page the scroll asked for has settled
        // before rows are counted; the failed-page test relies on this too.
        StandIn.await(() -> shown(activity).getView().findViewById(R.id.loading_pb).getVisibility() == View.GONE);
    }

    /** After a scroll, the grid lists the stand-in's 12 people, each once. */
    private static void eachOnce(MainActivity activity) throws Exception {
        scroll(activity);
        List<String> people = new ArrayList<>();
        // count() is read again on every pass. Each row's first line of text is taken as the
        // person's name.
        for (int i = 0; i < count(grid(activity)); i++) {
            people.add(Rows.texts(Rows.at(activity, R.id.writer_seeall_recycler, i)).split("\n")[0]);
        }
        assertEquals(people.toString(), 12, people.size());
        // A HashSet exposes a person listed twice: 12 names with one duplicate give a set of 11.
        // The list is shown as the failure message.
        assertEquals(people.toString(), 12, new HashSet<>(people).size());
    }

    /** The grid pages on from its first ten until the stand-in answers success false, the last person in view at the end. */
    private static void pagesOn(MainActivity activity, String first, String last) throws Exception {
        // Checks the view before the count because grid() would throw on a null view, and && stops
        // at the first false.
        StandIn.await(() -> shown(activity).getView() != null && count(grid(activity)) == 12);
        // first is checked before the scroll, while the top of the grid is in view, and last only
        // after the scroll reaches the end.
        assertTrue(StandIn.screen(activity).contains(first));
        eachOnce(activity);
        assertTrue(StandIn.screen(activity).contains(last));
    }

    private static void opens(MainActivity activity, Class<?> profile) throws InterruptedException {
        // Taps the first visible row. The profile class is passed in because writers and narrators
        // open different fragments.
        grid(activity).getChildAt(0).performClick();
        StandIn.await(() -> profile.isInstance(shown(activity)));
    }

    private static void notifications(MainActivity activity) {
        ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        // The menu action commits a fragment change. Running it now puts Notifications on screen
        // before Back is pressed.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The tab asks for its first page and the user opens Notifications before it is in; back on the
     * tab, the grid pages on, and shows each person once after the user leaves the app and comes
     * back and after Notifications and Back. A tap opens a profile.
     */
    private static void tabPagesOn(String mobile, int item, String first, String last, Class<?> profile) throws Exception {
        ActivityController<MainActivity> app = tab(mobile, item);
        MainActivity activity = app.get();
        // The tab's fragment is committed here, so its grid exists and can be held as before.
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView before = grid(activity);
        // Notifications opens while the first page may still be loading. The wait on before checks
        // that the answer still fills the grid the tab built.
        notifications(activity);
        StandIn.await(() -> count(before) > 0);
        Rows.back(activity);
        pagesOn(activity, first, last);

        // Takes the activity through leaving the app and coming back. eachOnce afterwards checks
        // that this does not list anyone twice.
        app.pause().stop().restart().start().resume();
        eachOnce(activity);
        notifications(activity);
        Rows.back(activity);
        eachOnce(activity);
        opens(activity, profile);
    }

    @Test
    public void writersTabListsWritersAndPagesOn() throws Exception {
        tabPagesOn("9811600011", R.id.navigation_writers, "Meera Kapoor", "Omkar Pillai", Writer_profile.class);
    }

    @Test
    public void narratorsTabListsNarratorsAndPagesOn() throws Exception {
        tabPagesOn("9811600012", R.id.navigation_narrators, "Ananya Desai", "Yusuf Ansari", Narrator_profile.class);
    }

    @Test
    public void writersTabLogsOutWhenTheServerRefusesTheToken() throws Exception {
        // Signs in straight through SharedPref with a token the server refuses, not through
        // StandIn.logIn.
        SharedPref.getInstance().saveToken(RuntimeEnvironment.getApplication(), "999999", "", "gone", "gone", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_writers).performClick();
        Intent[] next = new Intent[1];
        // next[0] holds the intent because a lambda cannot assign a local variable. Started
        // intents that do not target Login_Activity are used up and skipped while waiting.
        StandIn.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Login_Activity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals("Session Expire. Login Again", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPref.getInstance().isLogin(activity));
    }

    /** The server refuses the token once the first page is asked for: the next page fails, and the next scroll with the token back asks for it again. */
    @Test
    public void writersTabAsksAgainForAPageThatFailed() throws Exception {
        // Counts earlier first-page requests, so the loop below can spot the one this activity
        // makes.
        long asked = StandIn.requests("get-writer-list?page=0 ");
        MainActivity activity = tab("9811600016", R.id.navigation_writers).get();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Polls up to 400 times at 25 ms, about 10 seconds, until the first-page request is seen.
        // Only then is the token swapped, so the first page itself was asked for with the good
        // token.
        for (int i = 0; i < 400 && StandIn.requests("get-writer-list?page=0 ") == asked; i++) {
            Thread.sleep(25);
        }
        // The good token is kept so it can be restored after the failed page.
        String token = SharedPref.getInstance().getAuthToken(activity);
        SharedPref.getInstance().saveToken(activity, "999999", "", "gone", "gone", true);
        // The first page was asked for before the swap, so it still lists 10 people.
        StandIn.await(() -> count(grid(activity)) == 10);
        scroll(activity);
        // The page the scroll asked for carried the refused token, so no rows were added.
        assertEquals(10, count(grid(activity)));
        // With the token back, eachOnce's scroll must ask for the failed page again to reach 12
        // people.
        SharedPref.getInstance().saveToken(activity, token, "", "", "", true);
        eachOnce(activity);
    }

    /** Opens the first profile of the tab and waits until every page of its stories is listed. */
    private static View profile(MainActivity activity, Class<?> type, int stories) throws Exception {
        StandIn.await(() -> count(grid(activity)) > 0);
        // findViewHolderForAdapterPosition(0) targets the first item even if the grid has
        // scrolled.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits for both the profile type and its view, since the list lookup below needs the
        // view.
        StandIn.await(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        View page = shown(activity).getView();
        RecyclerView list = page.findViewById(R.id.writer_profile_recycler);
        StandIn.await(() -> count(list) == stories);
        // The half-second pause lets any extra page arrive, so a list that grows past stories
        // fails instead of passing early.
        Thread.sleep(500);
        StandIn.await(() -> true);
        assertEquals(stories, count(list));
        return page;
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void writerProfileShowsStoriesPlaysAllAndLinks() throws Exception {
        MainActivity activity = tab("9811600013", R.id.navigation_writers).get();
        // The profile of Meera Kapoor, the first writer, is expected to reach 11 stories once
        // every page is in.
        View page = profile(activity, Writer_profile.class, 11);
        assertEquals("Meera Kapoor", ((TextView) page.findViewById(R.id.writer_profile_writer_name)).getText().toString());
        assertTrue(StandIn.screen(activity).contains("The Clockmaker's Daughter"));
        assertTrue(StandIn.screen(activity).contains("Meet the Narrators"));

        page.findViewById(R.id.play_all_text).performClick();
        // Play.queued() reads what play-all handed to the player. All 11 stories are queued, in
        // list order.
        ArrayList<AudiosMeta> queue = Play.queued();
        assertEquals(11, queue.size());
        assertEquals("The Clockmaker's Daughter", queue.get(0).getTitle());

        page.findViewById(R.id.gaatha).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("About Meera Kapoor", ((TextView) info.findViewById(R.id.dialog_about)).getText().toString());
        assertEquals("Writes mysteries set in old houses.", ((TextView) info.findViewById(R.id.dialog_desrp)).getText().toString());

        // The LinkedIn icon is hidden for this writer, while the Facebook and Twitter icons each
        // start a view of their URL.
        assertEquals(View.GONE, page.findViewById(R.id.linkedin).getVisibility());
        page.findViewById(R.id.facebook).performClick();
        assertEquals("https://facebook.example/meera.kapoor", nextStarted(activity).getDataString());
        page.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.example/meerakapoor", nextStarted(activity).getDataString());

        page.findViewById(R.id.share).performClick();
        // nextStarted returns the chooser, and its EXTRA_INTENT is the send intent whose text
        // describes the profile.
        String text = nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The text runs in this order: a name line, the description, the profile link, then a
        // follow line for each social link, each ending in a newline.
        assertTrue(text, text.startsWith("Writer - Meera Kapoor\nWrites mysteries set in old houses.\n"));
        assertTrue(text, text.contains("https://audio-stories.example/audios/Writer101/\nFollow on Facebook - https://facebook.example/meera.kapoor\nFollow on Twitter - https://twitter.example/meerakapoor\n"));
    }

    @Test
    public void narratorProfileShowsStoriesPlaysAllAndLinks() throws Exception {
        MainActivity activity = tab("9811600014", R.id.navigation_narrators).get();
        // Unlike the writer, the narrator's queue is started from play_all_icon, and it is the
        // Twitter icon that is hidden.
        View page = profile(activity, Narrator_profile.class, 12);
        assertEquals("Ananya Desai", ((TextView) page.findViewById(R.id.writer_profile_writer_name)).getText().toString());
        assertTrue(StandIn.screen(activity).contains("Other records by Ananya Desai"));

        page.findViewById(R.id.play_all_icon).performClick();
        assertEquals(12, Play.queued().size());

        page.findViewById(R.id.gaatha).performClick();
        assertEquals("About Ananya Desai", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_about)).getText().toString());

        assertEquals(View.GONE, page.findViewById(R.id.twitter).getVisibility());
        page.findViewById(R.id.facebook).performClick();
        assertEquals("https://facebook.example/ananya.desai", nextStarted(activity).getDataString());

        page.findViewById(R.id.share).performClick();
        String text = nextStarted(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://audio-stories.example/audios/Narrator201/\nFollow on Facebook - https://facebook.example/ananya.desai\n"));
    }

    /**
     * A link to a writer or narrator the server does not know: the narrator is asked for a few
     * times, not on and on, and the header collapses before any answer without a crash.
     */
    @Test
    public void profilesOfAnUnknownPersonCollapseAndStopAsking() throws Exception {
        // Logged in once for both passes. Each pass opens MainActivity with a fragmentFlag and id
        // 250 in its intent, the way a link would.
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9811600017");
        for (int flag : new int[]{4, 3}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("fragmentFlag", flag).putExtra("id", "250")).setup().get();
            View page = shown(activity).getView();
            ((AppBarLayout) page.findViewById(R.id.narrator_app_bar_layout)).setExpanded(false, false);
            // Forty rounds of 50 ms on both the main looper and real time, about two seconds, give
            // background answers and any retries time to arrive.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // The header was collapsed before any answer came. cardview1 still being VISIBLE is
            // the check that the page stood through the answers.
            assertEquals(View.VISIBLE, page.findViewById(R.id.cardview1).getVisibility());
        }
        // Across both passes the narrator id is asked for 4 times and the writer id once, so
        // asking stops at a fixed count.
        assertEquals(4, StandIn.requests("narrator_id=250"));
        assertEquals(1, StandIn.requests("writer_id=250"));
    }

    /**
     * Fetches and parses one list page directly, with the saved token as a Bearer header, so each
     * see-all screen gets a real first page.
     */
    private static <T> T get(String url, Class<T> type) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(RuntimeEnvironment.getApplication()));
        // try-with-resources closes the reader, and with it the stream, even when Gson throws.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    /** Nothing in the app opens the See-all screens: here each gets the first page a caller would hand it. */
    @Test
    public void seeAllScreensShowTheGivenPeopleAndPageOn() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9811600015");
        // Each row holds the fragment, the argument key its list goes under, that list, the first
        // and last names expected, and the profile class a tap opens.
        Object[][] screens = {
                {new Writer_See_All_Fragment(), "writer_data", get("https://storyapp.example/wp-json/storyapp/v1/get-writer-list?page=0", WriterList.class).getData(), "Meera Kapoor", "Omkar Pillai", Writer_profile.class},
                {new Narrator_See_All_Fragment(), "narrator_data", get("https://audiobooks.example/wp-json/api/v1/get-narrator-list?page=0", NarratorList.class).getData(), "Ananya Desai", "Yusuf Ansari", Narrator_profile.class}};
        for (Object[] screen : screens) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Fragment seeAll = (Fragment) screen[0];
            Bundle args = new Bundle();
            // The list is passed as a Serializable under the screen's own key, along with a title.
            args.putSerializable((String) screen[1], (ArrayList<?>) screen[2]);
            args.putString("title", "All");
            seeAll.setArguments(args);
            // commitNow runs the replace at once, so pagesOn can read the view straight away.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, seeAll).commitNow();
            pagesOn(activity, (String) screen[3], (String) screen[4]);
            opens(activity, (Class<?>) screen[5]);
        }
    }
}
