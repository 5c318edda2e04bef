/*
 * Follows shared story and album links through SharingSplash_Activity into MainActivity, and
 * checks that the favourite and playlist buttons record the items. follow() starts the splash with
 * a VIEW intent for the link, waits for the intent the splash starts next, and builds MainActivity
 * from it. The story link opens Share_url_Profile and the album link opens
 * ShareSubcategoryFragment. At the end the test checks the stored id lists.
 */
package com.jaltetix.gaatha.share_url;

import android.content.Intent;
import android.net.Uri;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.activity.SharingSplash_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shared story or album, opened from its link, adds to the user's favourites and playlist. */
@RunWith(RobolectricTestRunner.class)
public class SharedLinkTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    private static MainActivity follow(String link) throws Exception {
        SharingSplash_Activity splash = Robolectric.buildActivity(SharingSplash_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // An array holds the intent because a lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void sharedStoryAndAlbumAddToFavouritesAndPlaylist() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "9811700051");
        MainActivity main = follow("https://audio-stories.example/audios/the-river-remembers/");
        assertTrue(Rows.shown(main) instanceof Share_url_Profile);
        main.findViewById(R.id.book_profile_favourite).performClick();
        // The argument to Rows.toasts rises by one for each toast expected so far in the test: 1,
        // 2, then 3.
        assertEquals("Added to Favourite", Rows.toasts(1));
        Rows.await(main, R.id.book_profile_recycler, "The River Remembers").findViewById(R.id.book_profile_playlist_button).performClick();
        assertEquals("Added to Playlist", Rows.toasts(2));

        main = follow("https://audio-stories.example/audios/monsoon-letters/");
        assertTrue(Rows.shown(main) instanceof ShareSubcategoryFragment);
        main.findViewById(R.id.book_profile_favourite).performClick();
        assertEquals("Added to Favourite", Rows.toasts(3));

        // Favourites hold 1002, then 2001, in the order they were added. The playlist holds only
        // 1002, the story, since only the story row's playlist button was pressed.
        assertEquals("1002 2001", Rows.ids(main, "favorites_list"));
        assertEquals("1002", Rows.ids(main, "playlist"));
    }
}
