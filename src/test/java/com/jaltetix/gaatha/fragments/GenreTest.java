/*
 * These tests open the Classics genre from the home screen's genre row, page through its stories
 * by scrolling, and open the last one. They use HomeTest's tap, shown and trending helpers and
 * SeeAllTest.scroll. While the network is dropped, the first page request fails, and a later
 * scroll asks again. A second visit to the genre must show the same eleven stories, not extra
 * copies.
 */
package com.jaltetix.gaatha.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jaltetix.gaatha.fragments.HomeTest.shown;
import static com.jaltetix.gaatha.fragments.HomeTest.tap;
import static com.jaltetix.gaatha.fragments.HomeTest.trending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenreTest {
    /**
     * Taps the first genre tile. The cast fails with ClassCastException if any other screen opens,
     * and the title check confirms that the tile is Classics.
     */
    static Poems_Fragments openClassics(MainActivity main) throws Exception {
        tap(main, R.id.genre_rv, 0);
        Poems_Fragments genre = (Poems_Fragments) shown(main);
        assertEquals("Classics", ((TextView) genre.view.findViewById(R.id.title_seeall)).getText().toString());
        return genre;
    }

    @Test
    public void aGenreOpensItsStoriesAndPagesOnScroll() throws Exception {
        MainActivity main = HomeTest.home("9811400030");
        // Page 1, asked for once the grid is laid out, fails on a dropped network; a later scroll asks again.
        Poems_Fragments genre;
        try (Unreachable off = new Unreachable("stories-app.example")) {
            Poems_Fragments first = openClassics(main);
            // Until one request has been tried, the grid is scrolled up and down to trigger it.
            // The wait ends only once a try was made and the loading bar is hidden again.
            StandIn.await(() -> {
                if (off.tries.get() == 0) {
                    first.recyclerView.scrollBy(0, -2000);
                    first.recyclerView.scrollBy(0, 2000);
                }
                return off.tries.get() > 0 && first.view.findViewById(R.id.loading_pb).getVisibility() == View.GONE;
            });
            // first must be effectively final for the lambda above, and genre is reassigned later,
            // so the fragment is copied across.
            genre = first;
        }
        // Back to the top, so that each scroll that follows reaches the end again.
        genre.recyclerView.scrollBy(0, -2000);
        // Classics holds eleven stories: page 1 brings the eleventh, page 2 answers success false.
        SeeAllTest.scroll(genre, R.id.loading_pb);
        SeeAllTest.scroll(genre, R.id.loading_pb);
        assertTrue(StandIn.screen(main).contains("The Pilgrim's Secret"));
        // One more scroll after the last page must not show the loading bar.
        genre.recyclerView.scrollBy(0, -2000);
        genre.recyclerView.scrollBy(0, 2000);
        assertEquals(View.GONE, genre.view.findViewById(R.id.loading_pb).getVisibility());
        assertEquals(11, genre.recyclerView.getAdapter().getItemCount());

        // Position 10 is the eleventh and last story, brought by page 1.
        genre.recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        StandIn.await(() -> shown(main) instanceof Books_Profile);
        assertEquals("The Pilgrim's Secret", trending(shown(main)).getPost_title());

        // Back to home and into the genre again: its eleven stories, not the pages seen before again.
        main.onBackPressed();
        main.onBackPressed();
        // tap uses getChildAt, so the genre row needs laid-out children before it is tapped again.
        StandIn.await(() -> shown(main) instanceof Music_Fragments_NEW
                && ((RecyclerView) main.findViewById(R.id.genre_rv)).getChildCount() > 0);
        genre = openClassics(main);
        SeeAllTest.scroll(genre, R.id.loading_pb);
        SeeAllTest.scroll(genre, R.id.loading_pb);
        // The count stays 11 after two scrolls, so pages fetched on the first visit are not
        // appended again.
        assertEquals(11, genre.recyclerView.getAdapter().getItemCount());
    }
}
