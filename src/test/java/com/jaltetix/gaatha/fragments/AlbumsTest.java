/*
 * Drives the album, series, three-level and collection screens opened from home. It checks which
 * episodes the play queue holds after a row tap or a play-all button, which URL the sample player
 * gets and which screen opens. Paged screens must reach an exact row count once no further page
 * comes, and a host made unreachable through Unreachable must see a set number of page requests. A
 * last test stores a recently played list first and checks that each kind of post opens its own
 * screen.
 */
package com.jaltetix.gaatha.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
        // Every media source reports a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The titles of the play queue the next started AudioPlayerService is handed. */
    private static List<String> queue(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (AudiosMeta meta : Play.queued()) {
            titles.add(meta.getTitle());
        }
        return titles;
    }

    /** Waits until the paged list has all its rows and no further page comes. */
    private static RecyclerView pagedList(MainActivity main, int rows) throws Exception {
        RecyclerView list = Play.screen(main).getView().findViewById(R.id.subcategory_rv);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        // The half-second real sleep gives a further page request time to start. After an await
        // whose condition already holds, the exact count check fails if an extra page arrived.
        Thread.sleep(500);
        StandIn.await(() -> true);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void anAlbumPlaysTheEpisodeTappedOrAllAndSamplesARow() throws Exception {
        MainActivity main = Play.home("9811500021");
        Play.tapHome(main, "adhyatm", R.id.adhyatm_rv, 2001);
        assertTrue(Play.screen(main) instanceof SubcategoryFragment);
        RecyclerView episodes = main.findViewById(R.id.subcategory_rv);
        assertEquals(4, episodes.getAdapter().getItemCount());

        // Tapping row 1 of the four queues that episode and the ones after it, so June at row 0 is
        // left out.
        Play.tapRow(episodes, 1);
        assertEquals(List.of("July: The Flood", "August: Green Fields", "September: Last Rain"), queue(main));
        // "Play all" and its round play icon each start the whole album.
        for (int button : new int[]{R.id.play_all_layout, R.id.play_all_icon}) {
            main.findViewById(button).performClick();
            assertEquals(List.of("June: First Clouds", "July: The Flood", "August: Green Fields", "September: Last Rain"), queue(main));
        }

        // Row 2's play icon hands that episode's own file to the shared sample player.
        episodes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.play_icon).performClick();
        assertEquals(DataSource.toDataSource("https://media.example/files/ep-2001-3.wav"),
                shadowOf(SampleAudioPlayer.player).getDataSource());

        // The album's own queue builder carries each episode's description.
        SubcategoryFragment album = (SubcategoryFragment) Play.screen(main);
        // The album's queue builder is called directly on its story model with index 2; the check
        // reads the description of the first queued entry.
        album.audioParsing(HomeTest.trending(album).getAudios_url(), 2);
        assertEquals("Rice seedlings and a visit home.", Play.queued().get(0).getDescription());

        // Favourite, then its dialog cancelled and the album left before the server answers.
        long asked = StandIn.requests("add-to-favourite");
        main.findViewById(R.id.book_profile_favourite).performClick();
        ShadowDialog.getLatestDialog().cancel();
        main.getSupportFragmentManager().popBackStackImmediate();
        // After that request, a 300 ms real sleep and a further await give the reply time to be
        // handled. The favourite must be stored as 2001 even though its dialog was cancelled and
        // the album left.
        StandIn.await(() -> StandIn.requests("add-to-favourite") == asked + 1);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals("2001", Rows.ids(main, "favorites_list"));
    }

    @Test
    public void aThreeLevelCategoryOpensItsGenresPagedList() throws Exception {
        MainActivity main = Play.home("9811500022");
        Play.tapHome(main, "adhyatm", R.id.adhyatm_rv, 2003);
        // Item 2003 in the adhyatm row opens the three-level screen, whose row 1 is the Mystery
        // genre.
        assertTrue(Play.screen(main) instanceof SubcategoryFragment_3layer);
        RecyclerView genres = main.findViewById(R.id.subcategory_rv);
        assertTrue(Play.rowText(genres, 1).contains("Mystery"));

        Play.tapRow(genres, 1);
        assertTrue(Play.screen(main) instanceof SubCat3LayerFragment);
        // The genre's list must settle at exactly five rows, and each play-all button must queue
        // all five.
        pagedList(main, 5);
        for (int button : new int[]{R.id.play_all_layout, R.id.play_all_icon}) {
            Play.screen(main).getView().findViewById(button).performClick();
            assertEquals(5, queue(main).size());
        }

        // A later page on an unreachable server is asked for four times, then no more.
        try (Unreachable off = new Unreachable("audiostories.example")) {
            ((SubCat3LayerFragment) Play.screen(main)).network_Call_forpaging();
            off.settlesAt(4);
        }
    }

    @Test
    public void aSeriesOpensItsPagedListAndPlaysAll() throws Exception {
        MainActivity main = Play.home("9811500023");
        Play.tapHome(main, "weekly", R.id.weekly_rv, 2002);
        assertTrue(Play.screen(main) instanceof WeeklyFragment);
        // A page of 10, then the 11th, then no more.
        pagedList(main, 11);

        for (int button : new int[]{R.id.play_all_layout, R.id.play_all_icon}) {
            main.findViewById(button).performClick();
            assertEquals(List.of("The Banyan Speaks", "A Lamp for the Sage", "The Quiet Temple", "Moonlight on the Ganges", "The Potter's Wheel",
                    "The Bell of the Hill Shrine", "The Sadhu's Lost Bowl", "Footsteps in the Ashram", "The Locked Prayer Room",
                    "The Temple Tank at Midnight", "The Pilgrim's Secret"), queue(main));
        }
        // The played series goes to the head of TinyDB's "list", the list the recently played row
        // shows in the last test.
        assertEquals(2002, new TinyDB(main).getListDatabean("list").get(0).getID());

        // Back from a screen put in its place, the series lists all eleven again.
        ((WeeklyFragment) Play.screen(main)).replaceFragment(new Fragment());
        Play.frames();
        main.onBackPressed();
        Play.frames();
        // After Back, the restored series must again hold exactly eleven rows, so the return
        // neither drops pages nor adds them twice.
        pagedList(main, 11);
        WeeklyFragment series = (WeeklyFragment) Play.screen(main);
        // Called on the series' own model with index 0, the queue builder gives the first entry
        // its description.
        series.audioParsing(HomeTest.trending(series).getAudios_url(), 0);
        assertEquals("A weaver who sang at his loom.", Play.queued().get(0).getDescription());
    }

    @Test
    public void aSeriesOnAnUnreachableServerHidesItsLoaderAndAsksForAPageFourTimes() throws Exception {
        MainActivity main = Play.home("9812220043");
        try (Unreachable off = new Unreachable("audio-stories.example")) {
            Play.tapHome(main, "weekly", R.id.weekly_rv, 2002);
            View loader = Play.screen(main).getView().findViewById(R.id.avi_loader);
            // The loader must hide even though page 0 gets no answer.
            StandIn.await(() -> loader.getVisibility() == View.GONE);
            // Page 0 once, then a later page four times.
            ((WeeklyFragment) Play.screen(main)).network_Call_forpaging();
            off.settlesAt(5);
        }
    }

    @Test
    public void theWriterAndNarratorCollectionsOpenTheirProfiles() throws Exception {
        MainActivity main = Play.home("9811500024");
        // Collection 13869 lists six voices; its row 1 opens a narrator profile with narrator_id
        // 202 passed as a fragment argument.
        Play.tapHome(main, "weekly", R.id.weekly_rv, 13869);
        assertTrue(Play.screen(main) instanceof WriterSubcategoryFragment);
        RecyclerView voices = main.findViewById(R.id.subcategory_rv);
        assertEquals(6, voices.getAdapter().getItemCount());
        Play.tapRow(voices, 1);
        assertTrue(Play.screen(main) instanceof Narrator_profile);
        assertEquals("202", Play.screen(main).getArguments().getString("narrator_id"));

        // Two Backs leave the profile and the collection before collection 13871 is tapped, whose
        // row 2 opens writer 103.
        main.onBackPressed();
        main.onBackPressed();
        Play.frames();
        Play.tapHome(main, "weekly", R.id.weekly_rv, 13871);
        Play.tapRow(main.findViewById(R.id.subcategory_rv), 2);
        assertTrue(Play.screen(main) instanceof Writer_profile);
        assertEquals("103", Play.screen(main).getArguments().getString("writer_id"));
    }

    /** Recently played opens each kind of post by the adapter's rules: excerpt "2", IDs, duration, episodes. */
    @Test
    public void recentlyPlayedOpensEachKindOfPostOnItsOwnScreen() throws Exception {
        String[] slugs = {"the-clockmakers-daughter", "monsoon-letters", "stories-of-the-saints", "story-worlds", "meet-the-writers"};
        Class<?>[] screens = {Books_Profile.class, SubcategoryFragment.class, WeeklyFragment.class, SubcategoryFragment_3layer.class, WriterSubcategoryFragment.class};
        ArrayList<MainDataModel.DataBean> played = new ArrayList<>();
        for (String slug : slugs) {
            played.add(Play.story(slug));
        }
        // The five posts are stored under "list" before home is built, so the recently played row
        // shows them as it loads.
        new TinyDB(org.robolectric.RuntimeEnvironment.getApplication()).putListObject("list", played);
        MainActivity main = Play.home("9811500025");

        for (int i = 0; i < slugs.length; i++) {
            // Row slugs.length - 1 - i shows stored post i, so the row order is the reverse of
            // storage. For example, i = 0 taps row 4, the clockmaker story, which must open
            // Books_Profile; i = 4 taps row 0, the writers collection, which must open
            // WriterSubcategoryFragment.
            Play.tapRow(main.findViewById(R.id.recently_played_rv), slugs.length - 1 - i);
            Fragment screen = Play.screen(main);
            assertEquals(slugs[i], screens[i], screen.getClass());
            // Popping the back stack and running frames returns to home before the next tap.
            main.getSupportFragmentManager().popBackStackImmediate();
            Play.frames();
        }
    }
}
