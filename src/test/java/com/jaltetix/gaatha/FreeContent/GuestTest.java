/*
 * Robolectric tests of the guest flow: from the login screen's guest button into GuestUser,
 * through a story's GuestBooks_Profile, to GuestAudioPlayerService playback and the log-in prompts
 * that guard member features. Each test starts StandIn's server, drives views with clicks and
 * main-looper idling, and reads results from the activity and from static fields of GuestUser,
 * GuestAudioPlayerService and SampleAudioPlayer. Those statics outlive a test, so teardown stops
 * the sample player and destroys any service built here. The helpers run in order: openGuest, then
 * openStory, then a play tap before startedGuestService.
 */
package com.jaltetix.gaatha.FreeContent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.fragments.Play;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import static com.jaltetix.gaatha.activity.AudioPlayerServiceTest.callListeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {
    /**
     * Set by startedGuestService or directly by a test, so teardown destroys whichever service was
     * built last.
     */
    ServiceController<GuestAudioPlayerService> service;

    @Before
    public void server() throws Exception {
        // Returns at once when the server already listens, so after the first test this costs only
        // two socket checks.
        StandIn.start();
        // The host's media player knows every stream as a 3 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void stopPlayer() {
        // Sample playback lives in a static player that would otherwise carry into the next test.
        SampleAudioPlayer.stopAudio();
        if (service != null) {
            service.destroy();
        }
    }

    /** The guest's home, reached from the login screen's guest button. */
    private static GuestUser openGuest() throws Exception {
        // setup() runs create, start and resume, so the guest button is laid out and can take a
        // click.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.login_guest).performClick();
        // The click only records an intent; GuestUser is built from that same intent so its extras
        // reach the new activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GuestUser.class.getName(), next.getComponent().getClassName());
        GuestUser guest = Robolectric.buildActivity(GuestUser.class, next).setup().get();
        // Category rows arrive from a network call answered on Volley's threads; waiting for the
        // first child keeps openStory from indexing an empty list.
        StandIn.await(() -> rows(guest).getChildCount() > 0);
        return guest;
    }

    private static RecyclerView rows(GuestUser guest) {
        return guest.findViewById(R.id.rv_parent);
    }

    /** Taps story {@code index} of category row {@code row}. */
    private static void openStory(GuestUser guest, int row, int index) {
        // Both indexes address attached children, so they reach only rows and stories currently
        // laid out in their RecyclerViews.
        RecyclerView stories = rows(guest).getChildAt(row).findViewById(R.id.list);
        stories.getChildAt(index).performClick();
        // Idling runs the fragment transaction the click posted, before the check that the profile
        // replaced the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GuestBooks_Profile);
    }

    private Intent startedGuestService(GuestUser guest) {
        // getNextStartedService consumes the recorded intent, which is why a later call returning
        // null proves there was a single start.
        Intent started = shadowOf(guest.getApplication()).getNextStartedService();
        assertEquals(GuestAudioPlayerService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start services by itself; building one from the recorded intent and
        // calling startCommand with start id 1 stands in for the system.
        service = Robolectric.buildService(GuestAudioPlayerService.class, started).create().startCommand(0, 1);
        return started;
    }

    private static void click(GuestUser guest, int id) {
        guest.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestSeesTheFreeStoriesByCategory() throws Exception {
        GuestUser guest = openGuest();

        // The guest path must not mark the user as logged in.
        assertFalse(SharedPref.getInstance().isLogin(guest));
        assertEquals("Audio Tales", GuestUser.mTitle.getText().toString());
        // Gaatha Premium, New Arrivals, Trending, Top Rated: Gaatha's Choice has no free story.
        assertEquals(4, rows(guest).getAdapter().getItemCount());
        // screen lists visible texts in view order, so the contains check below also fixes the
        // order of a category and its stories.
        String screen = StandIn.screen(guest);
        assertTrue(screen, screen.contains("Gaatha Premium\nThe Clockmaker's Daughter\nNew Arrivals\n"
                + "The River Remembers\nMoonlight on the Ganges\nThe Potter's Wheel\n"));
        // A story outside the free list must not appear anywhere on screen.
        assertFalse(screen, screen.contains("Lanterns of the Old City"));
    }

    @Test
    public void storyPlaysItsSampleAndListenFillsTheGuestPlayer() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);
        String screen = StandIn.screen(guest);
        assertTrue(screen, screen.contains("The Clockmaker's Daughter\nWritter - Meera Kapoor\nNarrator - Ananya Desai\n"));

        click(guest, R.id.playSample);
        // The sample plays through a static player, so its presence is read straight from
        // SampleAudioPlayer.
        assertNotNull(SampleAudioPlayer.player);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.stopSample).getVisibility());

        click(guest, R.id.listen);
        // Listen clears the sample player before the full story starts, so the two never play
        // together.
        assertNull(SampleAudioPlayer.player);
        Intent started = startedGuestService(guest);
        // Listen starts the service once.
        assertNull(shadowOf(guest.getApplication()).getNextStartedService());
        assertEquals("https://media.example/files/story-1001.wav", started.getStringExtra("audioLink"));
        // Waits until the player is ready before its play state, view binding and bottom sheet are
        // checked.
        Play.awaitReady(GuestAudioPlayerService.player);
        assertTrue(GuestAudioPlayerService.player.getPlayWhenReady());
        assertSame(GuestAudioPlayerService.player, GuestUser.playerView.getPlayer());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, GuestUser.mBottomSheetBehavior.getState());
        assertEquals("The Clockmaker's Daughter", GuestUser.mTextMessage.getText().toString());
        assertEquals("Ananya Desai", GuestUser.music_skin_narrator_name.getText().toString());

        // A second Listen queues the story once.
        shadowOf(guest.getApplication()).clearStartedServices();
        click(guest, R.id.listen);
        // A list of size 1 shows the repeated tap does not add the same story a second time.
        assertEquals(1, ((ArrayList<?>) shadowOf(guest.getApplication()).getNextStartedService().getSerializableExtra("audio_list")).size());
    }

    @Test
    public void favouriteAsksToLogInAndLeadsToLogin() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);

        click(guest, R.id.book_profile_favourite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK is the button that leads on; the next started activity must be the login screen.
        dialog.findViewById(R.id.dialog_ok).performClick();

        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reviewWriterAndNarratorAskToLogInToo() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);

        // Review, writer and narrator views each have to open a new dialog of their own.
        for (int id : new int[]{R.id.book_profile_review, R.id.books_profile_topic_name_below, R.id.books_profile_author_name}) {
            // The previous dialog is kept so the check can tell a newly shown one from the one
            // left by the last round.
            Dialog before = ShadowDialog.getLatestDialog();
            click(guest, id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != before && dialog.isShowing());
            dialog.findViewById(R.id.dialog_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        // Cancel must neither start an activity nor leave the story screen.
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GuestBooks_Profile);
    }

    @Test
    public void loggingInFromTheStoryPausesTheGuestPlayer() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);
        click(guest, R.id.listen);
        startedGuestService(guest);
        assertTrue(GuestAudioPlayerService.player.getPlayWhenReady());

        click(guest, R.id.books_profile_author_name);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // Confirming the log-in prompt pauses the guest player as well as opening Login_Activity.
        assertFalse(GuestAudioPlayerService.player.getPlayWhenReady());
        assertEquals(Login_Activity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreLikeThisOpensAnotherStoryAndBackReturns() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 1, 0);
        // Row 1, index 0 is the first story of the second category.
        assertTrue(StandIn.screen(guest).contains("The River Remembers\nWritter - Arjun Sethi\n"));

        RecyclerView more = guest.findViewById(R.id.more_like_this_recycler);
        // Child 1 is the second suggestion; the checks below confirm its header replaced the first
        // story's.
        more.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = StandIn.screen(guest);
        assertTrue(screen, screen.contains("Moonlight on the Ganges\nWritter - Kabir Malhotra\n"));
        assertFalse(screen, screen.contains("The River Remembers\nWritter"));

        // Back pops the profile added for the suggestion and brings the first story's profile
        // back.
        guest.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.screen(guest).contains("The River Remembers\nWritter - Arjun Sethi\n"));
    }

    @Test
    public void shareSendsTheStoryLink() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);

        click(guest, R.id.book_profile_share);
        Intent chooser = shadowOf(guest).getNextStartedActivity();
        // Sharing goes through a chooser, so the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://audio-stories.example/audios/the-clockmakers-daughter/"));
    }

    @Test
    public void storyRowPlaysTheStoryAndTheRestOfItsCategoryAndItsPlaylistButtonAsksToLogIn() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 1, 1);
        // The episode list numbers its entries from 1.
        assertTrue(StandIn.screen(guest).contains("1. Moonlight on the Ganges - "));

        // Before anything has played, the playlist button's OK leads to the login screen.
        assertNull(GuestAudioPlayerService.player);
        click(guest, R.id.book_profile_playlist_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // The play button queues the tapped story first, followed by the rest of its category: two
        // entries here.
        click(guest, R.id.book_profile_play_button);
        Intent started = startedGuestService(guest);
        assertNull(shadowOf(guest.getApplication()).getNextStartedService());
        ArrayList<MainDataModel.DataBean> queue = (ArrayList<MainDataModel.DataBean>) started.getSerializableExtra("audio_list");
        assertEquals(2, queue.size());
        assertEquals(1008, queue.get(0).getID());
        assertEquals(1014, queue.get(1).getID());
        assertEquals("Moonlight on the Ganges", GuestUser.mTextMessage.getText().toString());

        // A second tap queues the same two.
        shadowOf(guest.getApplication()).clearStartedServices();
        click(guest, R.id.book_profile_play_button);
        assertEquals(2, ((ArrayList<?>) shadowOf(guest.getApplication()).getNextStartedService().getSerializableExtra("audio_list")).size());
    }

    @Test
    public void aSecondStartKeepsOneCallListenerAndARestartWithoutIntentStopsTheService() throws Exception {
        GuestUser guest = openGuest();
        openStory(guest, 0, 0);
        click(guest, R.id.listen);
        startedGuestService(guest);
        // A second start command, id 2, reaches the same service instance; the listener count must
        // stay at 1 rather than grow with each start.
        service.startCommand(0, 2);
        TelephonyManager telephony = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        // callListeners, from AudioPlayerServiceTest, counts the call-state listeners registered
        // with this TelephonyManager.
        assertEquals(1, callListeners(telephony));
        service.destroy();
        assertEquals(0, callListeners(telephony));

        // The system restarts the sticky service with no intent.
        service = Robolectric.buildService(GuestAudioPlayerService.class).create();
        // Called directly with a null intent, as a sticky restart delivers it; the service must
        // stop itself.
        service.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aHeadsetBroadcastActsOnlyOnAChangeAndOnlyWithAPlayer() throws Exception {
        // The sticky "unplugged" broadcast that comes at registration, before any player.
        service = Robolectric.buildService(GuestAudioPlayerService.class).create();
        // State 0 arrives while no player exists; the receiver has to cope with the missing player
        // before the service is destroyed.
        service.get().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();

        GuestUser guest = openGuest();
        openStory(guest, 0, 0);
        click(guest, R.id.listen);
        startedGuestService(guest);
        // Plug state 1 while playing, then playback is paused by hand and the same state is sent
        // again; with no change of state the receiver must leave it paused.
        service.get().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        GuestAudioPlayerService.player.setPlayWhenReady(false);
        service.get().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GuestAudioPlayerService.player.getPlayWhenReady());
    }

    @Test
    public void aFailingFreeListIsAskedForAFewTimesAndNotOnceTheListIsGone() throws Exception {
        // The live list fragment is pointed at a failing endpoint and asked to load again.
        Guest_Music_Fragments list = (Guest_Music_Fragments) openGuest().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        list.url = "https://audio-stories.example/wp-json/stories/v1/no-free-list";
        list.networkCall();
        GuestUser guest = openGuest();
        Guest_Music_Fragments gone = (Guest_Music_Fragments) guest.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        gone.url = "https://audio-stories.example/wp-json/stories/v1/gone-free-list";
        gone.networkCall();
        // The second fragment is removed right after its call, and the test expects that one
        // request and no more.
        guest.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        // About 2 s of idling and 25 ms sleeps lets Volley answer and any retries posted to the
        // main looper run.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Four logged requests for the failing list, one for the list whose fragment was removed.
        assertEquals(4, StandIn.requests("no-free-list"));
        assertEquals(1, StandIn.requests("gone-free-list"));
    }

    @Test
    public void aShortTwoLineDescriptionFoldsUnderItsLink() throws Exception {
        GuestUser guest = openGuest();
        // A plain TextView added to the live layout gets a layout pass and so a line count.
        TextView description = new TextView(guest);
        description.setText("Hi\nOk");
        ((ViewGroup) guest.findViewById(R.id.frameLayout)).addView(description);
        // A limit of 2 lines on text of exactly 2 lines: the link must still be appended at the
        // end.
        GuestBooks_Profile.makeTextViewResizable(description, 2, "See more", true);
        // Advances the clock 100 ms so posted layout callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(description.getText().toString(), description.getText().toString().endsWith("See more"));
    }
}
