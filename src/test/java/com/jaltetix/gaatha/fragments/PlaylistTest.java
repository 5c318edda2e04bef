/*
 * Drives the playlist flow through MainActivity: one story is added from a narrator's profile and
 * another from a weekly list, both are listed on the Settings playlist screen, and removing one
 * leaves only the other. The stored playlist is then read back through Rows.ids. A second test
 * calls CommonUtils' add and remove playlist methods for story id 1001 through
 * Unreachable.settlesAt, passing a host name and the count 4 each time. StandIn.start() runs
 * before every test.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void storiesAddedFromTwoScreensAreListedAndOneRemovedDisappears() throws Exception {
        MainActivity main = Rows.home("9811700011");
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        assertTrue(Rows.open(main, main.findViewById(R.id.books_profile_author_name)) instanceof Narrator_profile);
        Rows.menu(Rows.await(main, R.id.writer_profile_recycler, "The Banyan Speaks"), R.id.menu_button, R.id.add_playlist);
        // Rows.toasts takes the running total of toasts expected so far, so its argument climbs 1,
        // 2, 3 across the test rather than restarting at each action.
        assertEquals("Added to Playlist", Rows.toasts(1));
        // Two back presses undo the two screens opened above, the profile and then the story page,
        // so the home's weekly row can be reached again.
        Rows.back(main);
        Rows.back(main);
        assertTrue(Rows.open(main, Rows.at(main, R.id.weekly_rv, 0)) instanceof WeeklyFragment);
        Rows.menu(Rows.await(main, R.id.subcategory_rv, "A Lamp for the Sage"), R.id.menu_button, R.id.add_playlist);
        assertEquals("Added to Playlist", Rows.toasts(2));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        // The test waits for the playlist row to exist before clicking it, since selecting the tab
        // need not have built the Settings screen yet.
        StandIn.await(() -> main.findViewById(R.id.playlist_setting) != null);
        assertTrue(Rows.open(main, main.findViewById(R.id.playlist_setting)) instanceof Playist_Fragment);
        View story = Rows.await(main, R.id.book_seeall_recycler, "The Banyan Speaks");
        assertNotNull(Rows.row(main.findViewById(R.id.book_seeall_recycler), "A Lamp for the Sage"));

        Rows.menu(story, R.id.playlist_menu_button, R.id.remove_playlist);
        assertEquals("Removed from Playlist", Rows.toasts(3));
        // Both conditions are awaited together: the removed row must be gone while the other is
        // still listed, so an emptied list would not pass.
        StandIn.await(() -> Rows.row(main.findViewById(R.id.book_seeall_recycler), "The Banyan Speaks") == null
                && Rows.row(main.findViewById(R.id.book_seeall_recycler), "A Lamp for the Sage") != null);
        // After the removal the playlist ids read back as the single value "1006", so exactly one
        // entry is left.
        assertEquals("1006", Rows.ids(main, "playlist"));
    }

    @Test
    public void offlineAPlaylistAddOrRemoveIsSentAgainThreeTimesThenGivesUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The count 4 matches a first send plus the three repeats the test's name describes; add
        // and remove are checked separately, for the same story id 1001.
        Unreachable.settlesAt("audio-stories.example", 4, () -> CommonUtils.addtoPlaylist(app, 1001));
        Unreachable.settlesAt("audio-stories.example", 4, () -> CommonUtils.removePLaylist(app, 1001));
    }
}
