/*
 * These tests add and remove favourites from the story screens and from the favourites list under
 * Settings. Each test logs in with a mobile number of its own through Rows.home and waits on rows
 * by title. Rows.toasts is given the running count of toasts in the test (1, 2, 3…). The saved IDs
 * are read back from the "favorites_list" preference through Rows.ids. An offline test checks the
 * add and remove calls against an unreachable host.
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
public class FavouritesTest {
    /**
     * Runs before each test, including the offline one, which never logs in.
     */
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void favouritesFromTwoScreensAreListedAndOneRemovedDisappears() throws Exception {
        MainActivity main = Rows.home("9811700001");
        // A story opened from the trending row shows Books_Profile, and one from the Gaatha
        // Original row shows SubcategoryFragment; both have the same favourite button.
        assertTrue(Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter")) instanceof Books_Profile);
        main.findViewById(R.id.book_profile_favourite).performClick();
        assertEquals("Added to Favourite", Rows.toasts(1));
        Rows.back(main);
        assertTrue(Rows.open(main, Rows.await(main, R.id.gaatha_original_rv, "Monsoon Letters")) instanceof SubcategoryFragment);
        main.findViewById(R.id.book_profile_favourite).performClick();
        assertEquals("Added to Favourite", Rows.toasts(2));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        StandIn.await(() -> main.findViewById(R.id.favourite_setting) != null);
        assertTrue(Rows.open(main, main.findViewById(R.id.favourite_setting)) instanceof Favourite_Fragment);
        View album = Rows.await(main, R.id.book_seeall_recycler, "Monsoon Letters");
        assertNotNull(Rows.row(main.findViewById(R.id.book_seeall_recycler), "The Clockmaker's Daughter"));

        // The removal goes through the row's popup menu, not through a story screen.
        Rows.menu(album, R.id.playlist_menu_button, R.id.remove_fav);
        assertEquals("Removed from Favourite", Rows.toasts(3));
        // The list refreshes asynchronously, so the test waits until Monsoon Letters is gone while
        // the other story stays.
        StandIn.await(() -> Rows.row(main.findViewById(R.id.book_seeall_recycler), "Monsoon Letters") == null
                && Rows.row(main.findViewById(R.id.book_seeall_recycler), "The Clockmaker's Daughter") != null);
        // Only the Clockmaker's Daughter's ID, 1001, remains; with both saved the list reads "1001
        // 2001".
        assertEquals("1001", Rows.ids(main, "favorites_list"));
    }

    @Test
    public void offlineAFavouriteAddOrRemoveIsSentAgainThreeTimesThenGivesUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // These calls need only the application context, not an activity; each is expected to
        // settle at 4 tries against that host.
        Unreachable.settlesAt("audio-stories.example", 4, () -> CommonUtils.addFavourite(app, 1001));
        Unreachable.settlesAt("audio-stories.example", 4, () -> CommonUtils.removeFav(app, 1001));
    }

    @Test
    public void storyScreenShowsTheSavedHeartAndRedHeartsRemove() throws Exception {
        MainActivity main = Rows.home("9811700002");
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        // Before any favourite is saved, the red heart is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.book_profile_favourite_red).getVisibility());
        main.findViewById(R.id.book_profile_favourite).performClick();
        Rows.toasts(1);
        Rows.back(main);
        Rows.open(main, Rows.await(main, R.id.gaatha_original_rv, "Monsoon Letters"));
        main.findViewById(R.id.book_profile_favourite).performClick();
        Rows.toasts(2);
        assertEquals("1001 2001", Rows.ids(main, "favorites_list"));
        main.findViewById(R.id.book_profile_favourite_red).performClick();
        // The story screen's toast writes "favourite" in lower case, unlike the favourites list's
        // toast.
        assertEquals("Removed from favourite", Rows.toasts(3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.book_profile_favourite).getVisibility());

        // Back on the story, its heart shows red; a tap on it removes the story too.
        Rows.back(main);
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        // The saved state is applied after the screen opens, so the red heart is awaited rather
        // than asserted at once.
        StandIn.await(() -> main.findViewById(R.id.book_profile_favourite_red).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.book_profile_favourite).getVisibility());
        main.findViewById(R.id.book_profile_favourite_red).performClick();
        assertEquals("Removed from favourite", Rows.toasts(4));
        assertEquals(View.VISIBLE, main.findViewById(R.id.book_profile_favourite).getVisibility());
        // After both removals the preference list ends up empty.
        Rows.awaitEmpty(main, "favorites_list");
    }
}
