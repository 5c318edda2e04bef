/*
 * Opens story pages from home and checks their text, the three "More" rows and the favourite
 * state. It also checks sample playback, the listen button's service start and play count, the
 * expanding description, and resends to an unreachable host. The helpers open story 1001 from the
 * Trending row and wait until both "More by" lists have adapters, so each test works on a loaded
 * page. One test moves to another story through a "More by" row and back, to check that the page's
 * buttons still use the page's own story.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.AudioPlayerService;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BooksProfileTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
        // All media report a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Opens "The Clockmaker's Daughter" (1001) from home's Trending row and waits for its rows. */
    private static Books_Profile openStory(MainActivity main) throws Exception {
        Play.tapHome(main, "trending", R.id.trending_rv, 1001);
        return loaded(main);
    }

    /** Waits until the story page on screen has its "More by" rows. */
    private static Books_Profile loaded(MainActivity main) throws Exception {
        Books_Profile page = (Books_Profile) Play.screen(main);
        // The writer and narrator lists get adapters only once their stories arrive. The frames
        // run afterwards let their rows lay out.
        StandIn.await(() -> ((RecyclerView) main.findViewById(R.id.more_bywriter_recycler)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.more_bynarrator_recycler)).getAdapter() != null);
        Play.frames();
        return page;
    }

    @Test
    public void storyPageShowsDetailsTheThreeMoreRowsAndFavouriteState() throws Exception {
        MainActivity main = Play.home("9811500001");
        openStory(main);

        String screen = StandIn.screen(main);
        // The page text is matched as one string, so title, writer and narrator must sit on
        // consecutive lines in that order.
        assertTrue(screen, screen.contains("The Clockmaker's Daughter\nWriter - Meera Kapoor\nNarrator - Ananya Desai"));
        assertTrue(screen, screen.contains("Duration - 12m 30s") && screen.contains("Category :-Mystery"));
        assertTrue(screen, screen.contains("More Like this") && screen.contains("More by Meera Kapoor") && screen.contains("More by Ananya Desai"));
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.more_like_this_recycler)).getAdapter().getItemCount());
        assertTrue(Play.rowText(main.findViewById(R.id.more_bywriter_recycler), 1).contains("The Last Letter"));
        assertTrue(Play.rowText(main.findViewById(R.id.more_bynarrator_recycler), 1).contains("The Banyan Speaks"));

        main.findViewById(R.id.book_profile_favourite).performClick();
        StandIn.await(() -> "Added to Favourite".equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        Play.frames();
        // Reopened after Back, the page must show the stored favourite: the red button is visible
        // and the plain one is gone.
        openStory(main);
        StandIn.await(() -> main.findViewById(R.id.book_profile_favourite_red).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.book_profile_favourite).getVisibility());
    }

    @Test
    public void playSampleStartsTheSamplePlayerWithTheStoryAudioAndStopStopsIt() throws Exception {
        MainActivity main = Play.home("9811500002");
        openStory(main);

        main.findViewById(R.id.playSample).performClick();
        assertEquals(DataSource.toDataSource("https://media.example/files/story-1001.wav"),
                shadowOf(SampleAudioPlayer.player).getDataSource());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stopSample).getVisibility());

        main.findViewById(R.id.stopSample).performClick();
        // Stop clears the static player reference and brings back the play button.
        assertNull(SampleAudioPlayer.player);
        assertEquals(View.VISIBLE, main.findViewById(R.id.playSample).getVisibility());
    }

    @Test
    public void listenPlaysTheStoryOnThePageAlsoAfterAMoreByStoryCountsThePlayAndJoinsRecentlyPlayed() throws Exception {
        MainActivity main = Play.home("9811500003");
        // The play count is read before listening, so the wait below can look for exactly one more
        // play.
        int played = Integer.parseInt(Play.story("lanterns-of-the-old-city").getNo_of_played());
        // The third story of home's Top Stories row.
        RecyclerView rows = main.findViewById(R.id.top_story_rv);
        StandIn.await(() -> rows.getChildCount() > 0);
        // Each Top Stories child holds an inner top_list; its position 2 is the third story,
        // Lanterns of the Old City.
        RecyclerView top = rows.getChildAt(0).findViewById(R.id.top_list);
        StandIn.await(() -> top.getAdapter().getItemCount() > 2);
        Play.tapRow(top, 2);
        Books_Profile page = loaded(main);

        main.findViewById(R.id.listen).performClick();
        // Listen starts AudioPlayerService with the story's URL under audioLink and a queue under
        // audio_list that starts with this story.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://media.example/files/story-1003.wav", service.getStringExtra("audioLink"));
        ArrayList<AudiosMeta> queue = (ArrayList<AudiosMeta>) service.getSerializableExtra("audio_list");
        assertEquals("Lanterns of the Old City", queue.get(0).getTitle());
        StandIn.await(() -> {
            try {
                // The wait's condition cannot throw a checked exception, so a failure from
                // Play.story is rethrown unchecked.
                return Integer.parseInt(Play.story("lanterns-of-the-old-city").getNo_of_played()) == played + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // "Rain Songs" from "More by Farah Qureshi", then Back: the page's buttons still act on its story.
        Play.tapRow(main.findViewById(R.id.more_bywriter_recycler), 1);
        assertEquals("Rain Songs", HomeTest.trending(Play.screen(main)).getPost_title());
        main.onBackPressed();
        Play.frames();
        // Back must return to the same page object, not a new one.
        assertEquals(page, Play.screen(main));
        main.findViewById(R.id.listen).performClick();
        queue = (ArrayList<AudiosMeta>) shadowOf(main.getApplication()).getNextStartedService().getSerializableExtra("audio_list");
        assertEquals("Lanterns of the Old City", queue.get(0).getTitle());
        main.findViewById(R.id.playSample).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.stopSample).getVisibility());

        main.onBackPressed();
        Play.frames();
        RecyclerView recent = main.findViewById(R.id.recently_played_rv);
        // Only the story listened to joins recently played. Rain Songs was opened but not played,
        // so the count is 1.
        assertEquals(1, recent.getAdapter().getItemCount());
        assertTrue(Play.rowText(recent, 0).contains("Lanterns of the Old City"));
    }

    @Test
    public void seeMoreExpandsTheDescriptionAndSeeLessFoldsItAgain() throws Exception {
        MainActivity main = Play.home("9811500004");
        openStory(main);
        TextView description = main.findViewById(R.id.books_profile_description);
        // Folded, the text ends with the label passed in, "See more". One tap gives "See Less",
        // and a second tap folds it again with ".. See More".
        assertEquals("A girl finds a clock that runs backwards. See more", description.getText().toString());

        tapSpan(description);
        assertEquals("A girl finds a clock that runs backwards. See Less", description.getText().toString());
        tapSpan(description);
        assertEquals("A girl finds a clock that runs backwards. .. See More", description.getText().toString());

        // Two lines shorter than the label fold to the label alone.
        description.setText("Hi\nOk");
        // Two short lines with "See more" asked as the label must still end with that label.
        Books_Profile.makeTextViewResizable(description, 2, "See more", true);
        Play.frames();
        assertTrue(description.getText().toString(), description.getText().toString().endsWith("See more"));
    }

    private static void tapSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Only the first clickable span is tapped, and frames then run so the rewritten text is in
        // place.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        Play.frames();
    }

    @Test
    public void moreByRowsStopAskingAfterThreeResendsWhenTheirServerIsUnreachable() throws Exception {
        MainActivity main = Play.home("9812220021");
        try (Unreachable off = new Unreachable("audiobooks.example")) {
            Play.tapHome(main, "trending", R.id.trending_rv, 1001);
            // The profile once, the writer's and the narrator's stories four times each.
            off.settlesAt(9);
        }
    }
}
