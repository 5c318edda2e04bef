/*
 * Follows shared links and notification taps into MainActivity, then checks the pages they open,
 * what they play, and what favourite and playlist taps store. linkIn captures the link a
 * CommonUtils share puts in its text. open resolves that link through the package manager, which
 * must pick SharingSplash_Activity, and follow waits for a splash to start MainActivity and builds
 * it from that intent. startedPlayer reads the AudioPlayerService intent a page sends when it
 * begins playing, and StandIn.requests counts fetches so the retry tests can hold an unknown post
 * name to four requests in all.
 */
package com.jaltetix.gaatha.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.Rows;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.share_url.ShareSubcategoryFragment;
import com.jaltetix.gaatha.share_url.ShareSubcategory_Recycler_Custom;
import com.jaltetix.gaatha.share_url.Share_url_Profile;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedLinkTest {
    /**
     * The Robolectric application, used to resolve links, log in and read the services pages
     * start.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The link in the text a share sends. */
    private static Uri linkIn(Consumer<Activity> share) {
        // A bare Activity is enough to host the share; the share's chooser becomes its next
        // started activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        share.accept(from);
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the link is in that
        // intent's text.
        Intent send = shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Matches the first https run of non-space characters whose path holds /audios/; the text
        // around the link is ignored.
        Matcher link = Pattern.compile("https://\\S+/audios/\\S+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());
        return Uri.parse(link.group());
    }

    /** Opens the link as the system would: its VIEW intent goes to the activity that filters for it. */
    private MainActivity open(Uri link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        // Resolving through the package manager tests the manifest's intent filter, not only the
        // splash activity.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SharingSplash_Activity.class.getName(), target.activityInfo.name);
        return follow(Robolectric.buildActivity(SharingSplash_Activity.class, view).setup().get());
    }

    /** The MainActivity a splash starts, created from the intent it was given. */
    private static MainActivity follow(Activity splash) throws Exception {
        Intent[] next = new Intent[1];
        // The splash starts MainActivity only after its lookup has finished, so the test polls for
        // the started activity.
        StandIn.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Runs the main looper's queued tasks, so work posted during setup has happened before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private Intent startedPlayer() {
        // getNextStartedService takes the intent off Robolectric's queue, so each call sees the
        // next start; tests clear the queue before a tap to read only that tap's start.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /** Taps the empty heart; the page reopened shows the red one, whose tap brings back the empty heart and leaves the server no favourite. */
    private static void favouriteAndRemove(MainActivity main, String id, Callable<MainActivity> reopen) throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.book_profile_favourite).getVisibility());
        // The confirming toast comes only after the server answers, hence the wait.
        main.findViewById(R.id.book_profile_favourite).performClick();
        StandIn.await(() -> "Added to Favourite".equals(ShadowToast.getTextOfLatestToast()));
        // Rows.ids lists the ids stored under favorites_list; here it must be exactly this one.
        assertEquals(id, Rows.ids(main, "favorites_list"));
        // The page is fetched again so its heart reflects the stored favourite: a story is
        // reopened from its link, while an album page is handed back as it is.
        MainActivity page = reopen.call();
        StandIn.await(() -> page.findViewById(R.id.book_profile_favourite_red).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.book_profile_favourite).getVisibility());
        page.findViewById(R.id.book_profile_favourite_red).performClick();
        // The removal toast and the empty heart are checked straight away, before the stored
        // favourites are seen to be empty.
        assertEquals("Removed from favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.book_profile_favourite).getVisibility());
        Rows.awaitEmpty(page, "favorites_list");
    }

    @Test
    public void storyLinkOpensTheStoryItsRowAndMoreByItsNarrator() throws Exception {
        StandIn.logIn(app, "9811900001");
        // The slug becomes the link's path; the text shared with it plays no part in finding the
        // link.
        Uri link = linkIn(from -> CommonUtils.shareText(from, "the-clockmakers-daughter", "A clock runs backwards."));
        MainActivity main = open(link);

        assertTrue(screen(main) instanceof Share_url_Profile);
        // Waits until the narrator's section has loaded before reading the whole screen.
        StandIn.await(() -> StandIn.screen(main).contains("More by Ananya Desai"));
        String screen = StandIn.screen(main);
        // Title, writer and narrator must appear together, in this order, each on its own line.
        assertTrue(screen, screen.contains("The Clockmaker's Daughter\nWritter - Meera Kapoor\nNarrator - Ananya Desai\n"));
        assertTrue(screen, screen.contains("The Banyan Speaks"));
        // Opening a story starts the player at once with the story's audio link.
        assertEquals("https://media.example/files/story-1001.wav", startedPlayer().getStringExtra("audioLink"));

        View playlistButton = main.findViewById(R.id.book_profile_playlist_button);
        assertEquals(View.VISIBLE, playlistButton.getVisibility());
        playlistButton.performClick();
        StandIn.await(() -> "Added to Playlist".equals(ShadowToast.getTextOfLatestToast()));
        // Adding to the playlist stores the story's id, 1001.
        assertEquals("1001", Rows.ids(main, "playlist"));
        // open(link) builds a fresh MainActivity each time it is called.
        favouriteAndRemove(main, "1001", () -> open(link));
    }

    /** MainActivity as a link opens it, on a story with no episodes. */
    private MainActivity storyWithoutEpisodes() {
        // A single bean whose audios_url is an empty array, parsed from JSON as a page would
        // receive it.
        MainDataModel.DataBean story = new Gson().fromJson("{\"ID\":1001,\"post_title\":\"The Clockmaker's Daughter\","
                + "\"post_name\":\"the-clockmakers-daughter\",\"post_excerpt\":\"A clock runs backwards.\","
                + "\"audio_url\":\"https://media.example/files/story-1001.wav\",\"audios_url\":[]}", MainDataModel.DataBean.class);
        // Starts MainActivity directly with the extras a splash hands over: fragmentFlag, the post
        // name as id, and the bean as data.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("fragmentFlag", 2).putExtra("id", "the-clockmakers-daughter").putExtra("data", story)).setup().get();
    }

    @Test
    public void storyWithNoEpisodesShowsItsOwnRow() throws Exception {
        StandIn.logIn(app, "9811928001");
        // With no episodes the page must still show one row, titled with the story itself.
        Rows.await(storyWithoutEpisodes(), R.id.book_profile_recycler, "The Clockmaker's Daughter");
    }

    /** A story fetched by a post name the stand-in doesn't know is asked for again three times, then no more. */
    @Test
    public void storyFetchThatFailsIsResentThreeTimes() throws Exception {
        StandIn.logIn(app, "9811928002");
        MainActivity main = storyWithoutEpisodes();
        // The page is added by hand with a post name StandIn does not know, so every fetch it
        // makes fails.
        Share_url_Profile page = new Share_url_Profile();
        Bundle args = new Bundle();
        args.putString("title", "Story");
        args.putString("id", "a-story-taken-down");
        page.setArguments(args);
        // commitNow attaches the page at once, which starts its first fetch.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, page).commitNow();
        // Four requests means the first fetch and three retries have gone out.
        StandIn.await(() -> StandIn.requests("post_name=a-story-taken-down") >= 4);
        // About a second of idling in 25 ms steps gives a further retry the chance to be sent
        // before the exact count is checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One first request plus three retries makes four, and a fifth must never come.
        assertEquals(4, StandIn.requests("post_name=a-story-taken-down"));
    }

    @Test
    public void albumLinkOpensTheAlbumAndPlaysItsEpisodes() throws Exception {
        StandIn.logIn(app, "9811900002");
        MainActivity main = open(linkIn(from -> CommonUtils.shareText(from, "monsoon-letters", "The first letter.")));

        assertTrue(screen(main) instanceof ShareSubcategoryFragment);
        // The album holds four episodes, and all four are in the queue the player was started
        // with, led by the first episode's file.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.subcategory_rv)).getAdapter().getItemCount());
        assertTrue(StandIn.screen(main).contains("June: First Clouds"));
        Intent play = startedPlayer();
        ArrayList<AudiosMeta> queue = (ArrayList<AudiosMeta>) play.getSerializableExtra("audio_list");
        assertEquals(4, queue.size());
        assertEquals("https://media.example/files/ep-2001-1.wav", play.getStringExtra("audioLink"));
        // Its round play icon plays them all again.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.play_all_icon).performClick();
        assertEquals(4, ((ArrayList<?>) startedPlayer().getSerializableExtra("audio_list")).size());
        // The album page is checked in place, so the same activity is handed back instead of
        // opening the link again.
        favouriteAndRemove(main, "2001", () -> main);
    }

    @Test
    public void albumPlayAllTextPlaysItsEpisodes() throws Exception {
        StandIn.logIn(app, "9811928003");
        // A hand-written link to the same album; its text play-all control must queue the same
        // four episodes as the icon.
        MainActivity main = open(Uri.parse("https://audio-stories.example/audios/monsoon-letters/"));
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.play_all_text).performClick();
        assertEquals(4, ((ArrayList<?>) startedPlayer().getSerializableExtra("audio_list")).size());
    }

    /** The album list has no rows for a missing or empty episode list. */
    @Test
    public void albumWithoutEpisodesHasNoRows() {
        // Built without a fragment; the adapter is only counted here, never bound.
        ShareSubcategory_Recycler_Custom adapter = new ShareSubcategory_Recycler_Custom(app, null);
        // First a bean with no audios_url at all, then one with an empty array; both must give
        // zero rows.
        adapter.setData(new Gson().fromJson("{\"ID\":2001}", MainDataModel.DataBean.class));
        assertEquals(0, adapter.getItemCount());
        adapter.setData(new Gson().fromJson("{\"ID\":2001,\"audios_url\":[]}", MainDataModel.DataBean.class));
        assertEquals(0, adapter.getItemCount());
    }

    /** A favourite or playlist answer that arrives after the user has left the page still toasts. */
    @Test
    public void answersAfterLeavingTheAlbumOrStoryStillToast() throws Exception {
        StandIn.logIn(app, "9811928004");
        MainActivity album = open(Uri.parse("https://audio-stories.example/audios/monsoon-letters/"));
        // Leaving follows the favourite tap at once, so the answer comes back to a page that is
        // gone.
        album.findViewById(R.id.book_profile_favourite).performClick();
        leave(album);
        StandIn.await(() -> "Added to Favourite".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity story = open(Uri.parse("https://audio-stories.example/audios/the-river-remembers/"));
        // Waits for the story's row, whose playlist button is tapped below along with the page's
        // heart.
        View row = Rows.await(story, R.id.book_profile_recycler, "The River Remembers");
        story.findViewById(R.id.book_profile_favourite).performClick();
        row.findViewById(R.id.book_profile_playlist_button).performClick();
        leave(story);
        // Three toasts in all: the album favourite, then the story's favourite and its playlist
        // add.
        StandIn.await(() -> ShadowToast.shownToastCount() == 3);
        // Favourites hold the album 2001 and the story 1002, space-separated in that order; the
        // playlist holds only the story.
        assertEquals("2001 1002", Rows.ids(story, "favorites_list"));
        assertEquals("1002", Rows.ids(story, "playlist"));
    }

    private static void leave(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void writerAndNarratorLinksOpenTheirProfiles() throws Exception {
        StandIn.logIn(app, "9811900003");
        // Writer and narrator shares take an id and a label; the link each produces must open the
        // matching profile.
        MainActivity writer = open(linkIn(from -> CommonUtils.shareTextWriter(from, "101", "Writer - Meera Kapoor", "")));
        assertTrue(screen(writer) instanceof Writer_profile);
        // Waits until the profile's list heading, which names the person, has loaded.
        StandIn.await(() -> StandIn.screen(writer).contains("Other Contents by Meera Kapoor"));

        MainActivity narrator = open(linkIn(from -> CommonUtils.shareTextNarrator(from, "202", "Narrator - Rohan Mehta", "")));
        assertTrue(screen(narrator) instanceof Narrator_profile);
        StandIn.await(() -> StandIn.screen(narrator).contains("Other records by Rohan Mehta"));
    }

    @Test
    public void notificationOpensItsStory() throws Exception {
        StandIn.logIn(app, "9811900004");
        // The notification tap carries only the post name; the splash must look the story up and
        // open it.
        Intent tap = new Intent(app, NotificationSplash_Activity.class).putExtra("post_name", "the-clockmakers-daughter");
        MainActivity main = follow(Robolectric.buildActivity(NotificationSplash_Activity.class, tap).setup().get());

        assertTrue(screen(main) instanceof Share_url_Profile);
        assertTrue(StandIn.screen(main).contains("The Clockmaker's Daughter\nWritter - Meera Kapoor\n"));
    }

    private static long asked(String slug) {
        // Counts the requests StandIn saw whose text holds post_name= and the slug.
        return StandIn.requests("post_name=" + slug);
    }

    @Test
    public void anUnknownStoryIsAskedForFourTimesAtMost() throws Exception {
        StandIn.logIn(app, "9811900005");
        Robolectric.buildActivity(NotificationSplash_Activity.class,
                new Intent(app, NotificationSplash_Activity.class).putExtra("post_name", "a-story-not-yet-out")).setup();
        Robolectric.buildActivity(SharingSplash_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://audio-stories.example/audios/a-link-to-nothing/"))).setup();
        // Both unknown names must reach four requests before the quiet period starts.
        StandIn.await(() -> asked("a-story-not-yet-out") >= 4 && asked("a-link-to-nothing") >= 4);
        // One second of idling in 50 ms steps leaves room for a fifth request to show up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(4, asked("a-story-not-yet-out"));
        assertEquals(4, asked("a-link-to-nothing"));
    }

    @Test
    public void loggedOutLinkOrNotificationEndsOnLogin() throws Exception {
        // There is no logIn call, so both entries meet a logged-out app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://audio-stories.example/audios/the-clockmakers-daughter/"));
        Intent tap = new Intent(app, NotificationSplash_Activity.class).putExtra("post_name", "the-clockmakers-daughter");
        for (Activity splash : new Activity[]{
                Robolectric.buildActivity(SharingSplash_Activity.class, link).setup().get(),
                Robolectric.buildActivity(NotificationSplash_Activity.class, tap).setup().get()}) {
            // Each splash sends the user to Login_Activity and finishes itself.
            assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // One toast per splash, both asking the user to log in.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Login to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinkShowsTheIdItWasStartedWith() {
        // Deep_Link shows the id extra it was started with in its text view.
        Deep_Link deepLink = Robolectric.buildActivity(Deep_Link.class, new Intent().putExtra("id", "2001")).setup().get();
        assertEquals("2001", ((TextView) deepLink.findViewById(R.id.deepLinkText)).getText().toString());
    }
}
