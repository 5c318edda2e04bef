package com.jaltetix.gaatha.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jaltetix.gaatha.fragments.HomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeeAllTest {
    /** Taps "See All" on the home row held by the given one-row list. */
    static Books_SeeAll seeAll(MainActivity main, int row) throws Exception {
        ((RecyclerView) main.findViewById(row)).getChildAt(0).findViewById(R.id.top_book_see_all).performClick();
        StandIn.await(() -> shown(main) instanceof Books_SeeAll);
        return (Books_SeeAll) shown(main);
    }

    /** Scrolls the grid down as a user would, and waits for any page it asks for. */
    static void scroll(Poems_Fragments list, int pb) throws Exception {
        list.recyclerView.scrollBy(0, 2000);
        StandIn.await(() -> list.view.findViewById(pb).getVisibility() == View.GONE);
    }

    @Test
    public void seeAllListsTheRowAndLoadsTheNextPages() throws Exception {
        MainActivity main = HomeTest.home("9811400020");
        Books_SeeAll top = seeAll(main, R.id.gaatha_choice_rv);
        assertTrue(StandIn.screen(main).startsWith("Top Stories\nThe Clockmaker's Daughter"));
        // Top Stories lists all 25 stories, in pages of 10, 10 and 5; page 3 answers success false.
        scroll(top, R.id.progress_playlist);
        scroll(top, R.id.progress_playlist);
        assertEquals(25, top.recyclerView.getAdapter().getItemCount());
        scroll(top, R.id.progress_playlist);
        assertEquals(25, top.recyclerView.getAdapter().getItemCount());
        assertTrue(StandIn.screen(main).contains("The Pilgrim's Secret"));
        assertFalse(main.getSupportActionBar().isShowing());

        main.onBackPressed();
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW
                && ((RecyclerView) main.findViewById(R.id.top_rated_rv)).getChildCount() == 1
                && StandIn.screen(main).contains("Top Rated\nSee All\n"));
        assertEquals("Gaatha", MainActivity.mTitle.getText().toString());
        assertTrue(main.getSupportActionBar().isShowing());

        // Top Rated has five stories, one page: page 1 answers success false and the paging stops there.
        Books_SeeAll rated = seeAll(main, R.id.top_rated_rv);
        assertEquals("Top Rated", ((android.widget.TextView) rated.view.findViewById(R.id.title_seeall)).getText().toString());
        assertEquals(5, rated.recyclerView.getAdapter().getItemCount());
        scroll(rated, R.id.progress_playlist);
        assertEquals(5, rated.recyclerView.getAdapter().getItemCount());
        rated.recyclerView.scrollBy(0, -2000);
        rated.recyclerView.scrollBy(0, 2000);
        assertEquals(View.GONE, rated.view.findViewById(R.id.progress_playlist).getVisibility());
    }
}
