/*
 * Drives one home screen through a writer profile, a narrator profile, a weekly series and a
 * three-level album. On each it picks add-to-favourite or add-to-playlist from a row's menu and
 * checks the toast that follows. At the end, the stored favourites and playlist must hold exactly
 * the stories added, in the order they were added.
 */
package com.jaltetix.gaatha.adapters;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.SubCat3LayerFragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment_3layer;
import com.jaltetix.gaatha.fragments.WeeklyFragment;
import com.jaltetix.gaatha.fragments.Writer_profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The row menus of the writer, narrator, weekly and third-level lists add to the user's lists. */
@RunWith(RobolectricTestRunner.class)
public class RowMenusTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void rowMenusAddToFavouritesAndPlaylist() throws Exception {
        MainActivity main = Rows.home("9811700041");
        Rows.open(main, Rows.await(main, R.id.trending_rv, "The Clockmaker's Daughter"));
        assertTrue(Rows.open(main, main.findViewById(R.id.books_profile_topic_name_below)) instanceof Writer_profile);
        Rows.menu(Rows.await(main, R.id.writer_profile_recycler, "The Last Letter"), R.id.menu_button, R.id.add_favourite);
        assertEquals("Added to Favourite", Rows.toasts(1));
        Rows.menu(Rows.await(main, R.id.writer_profile_recycler, "The Last Letter"), R.id.menu_button, R.id.add_playlist);
        assertEquals("Added to Playlist", Rows.toasts(2));

        // One Back returns to the story page, where the author name view leads to the narrator's
        // profile.
        Rows.back(main);
        assertTrue(Rows.open(main, main.findViewById(R.id.books_profile_author_name)) instanceof Narrator_profile);
        Rows.menu(Rows.await(main, R.id.writer_profile_recycler, "The Potter's Wheel"), R.id.menu_button, R.id.add_favourite);
        assertEquals("Added to Favourite", Rows.toasts(3));

        // Two Backs leave the narrator profile and the story page, returning home for the weekly
        // row.
        Rows.back(main);
        Rows.back(main);
        assertTrue(Rows.open(main, Rows.at(main, R.id.weekly_rv, 0)) instanceof WeeklyFragment);
        Rows.menu(Rows.await(main, R.id.subcategory_rv, "The Quiet Temple"), R.id.menu_button, R.id.add_favourite);
        assertEquals("Added to Favourite", Rows.toasts(4));

        Rows.back(main);
        // The album row shows only covers, shuffled anew on each visit: the three-level album is one of two.
        while (!(Rows.open(main, Rows.at(main, R.id.adhyatm_rv, 0)) instanceof SubcategoryFragment_3layer)) {
            Rows.back(main);
        }
        assertTrue(Rows.open(main, Rows.await(main, R.id.subcategory_rv, "Folk Tales")) instanceof SubCat3LayerFragment);
        Rows.menu(Rows.await(main, R.id.subcategory_rv, "The Tiger and the Flute"), R.id.menu_button, R.id.add_favourite);
        assertEquals("Added to Favourite", Rows.toasts(5));
        Rows.menu(Rows.await(main, R.id.subcategory_rv, "The Tiger and the Flute"), R.id.menu_button, R.id.add_playlist);
        assertEquals("Added to Playlist", Rows.toasts(6));

        // Four favourite taps and two playlist taps give these IDs in tap order. Favourites are
        // The Last Letter, The Potter's Wheel, The Quiet Temple and The Tiger and the Flute; the
        // playlist holds only the first and last of these.
        assertEquals("1004 1014 1007 1010", Rows.ids(main, "favorites_list"));
        assertEquals("1004 1010", Rows.ids(main, "playlist"));
    }
}
