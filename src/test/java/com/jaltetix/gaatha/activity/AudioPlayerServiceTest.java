/*
 * Drives AudioPlayerService from a story's listen button under Robolectric, then checks what
 * playback, the player sheet and the notification show, and how calls and headset plugs steer it.
 * listen() carries the shared path: open the home screen, tap a trending row, press listen, and
 * hand the intent MainActivity sent to a service built by hand. The player and the sheet's text
 * views are static fields on AudioPlayerService and MainActivity, so tests read them directly
 * rather than through the service instance. StandIn.start() runs before every test.
 */
package com.jaltetix.gaatha.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.fragments.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {
    /**
     * Holds the activity listen() opened last.
     */
    MainActivity main;

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /**
     * Listens to "The Clockmaker's Daughter" from its page and starts the service PlayAudioNew asked
     * for; once it plays, the test pauses it at once, as Robolectric's audio output would run through the
     * short stand-in tracks in no time.
     */
    private AudioPlayerService listen(String mobile) throws Exception {
        main = Play.home(mobile);
        Play.tapHome(main, "trending", R.id.trending_rv, 1001);
        main.findViewById(R.id.listen).performClick();
        // Robolectric records startService calls instead of running them; this takes the intent
        // the listen click queued, so the service is built from exactly what the app asked for.
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        // create() only runs onCreate, so onStartCommand is called by hand below with the same
        // intent; startId 1 marks this as the first start.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // Playback must already be requested after the first start, before the test touches the
        // player itself.
        assertTrue(AudioPlayerService.player.getPlayWhenReady());
        AudioPlayerService.player.setPlayWhenReady(false);
        Play.frames();
        return service;
    }

    @Test
    public void theServicePlaysTheStoryAndThePlayerSheetShowsIt() throws Exception {
        listen("9811500011");

        // The media item comes from the story the trending row opened, item 1001, whose audio file
        // name carries the same id.
        assertEquals("https://media.example/files/story-1001.wav",
                AudioPlayerService.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("The Clockmaker's Daughter", MainActivity.mTextMessage.getText().toString());
        assertEquals("Written by - Meera Kapoor", MainActivity.music_skin_wrtr_name.getText().toString());
        assertEquals("Narrated by - Ananya Desai", MainActivity.music_skin_narrator_name.getText().toString());
    }

    @Test
    public void theNotificationHasControlsAndItsTapGoesThroughSettings() throws Exception {
        AudioPlayerService service = listen("9811500012");

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 2001; any other id makes this lookup return
        // null and the next line fail.
        Notification notification = shadowOf(manager).getNotification(2001);
        assertEquals("The Clockmaker's Daughter", notification.extras.getString(Notification.EXTRA_TITLE));
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            actions.add(action.title.toString());
        }
        // The collected titles are the failure message, so a missing button shows which ones were
        // there.
        assertTrue(actions.toString(), actions.contains("Play") && actions.contains("Stop"));
        // The posted notification must also be the one the service went foreground with.
        assertEquals(notification, shadowOf(service).getLastForegroundNotification());

        // Reads the intent wrapped in the notification's tap PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Settings_Activity.class.getName(), tap.getComponent().getClassName());
        // The tap lands on Settings_Activity with notify=1, and an activity created from that
        // intent is expected to be finishing straight away.
        assertEquals(1, tap.getIntExtra("notify", 0));
        assertTrue(Robolectric.buildActivity(Settings_Activity.class, tap).create().get().isFinishing());
    }

    @Test
    public void aCallPausesPlaybackTillItEndsAndAHeadsetUnplugPausesIt() throws Exception {
        AudioPlayerService service = listen("9811500013");
        TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);

        // A ringing call pauses the story; when the call ends it plays on.
        AudioPlayerService.player.setPlayWhenReady(true);
        // Setting the shadow's call state calls the registered call listeners directly, so the
        // pause is visible on the next line.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AudioPlayerService.player.getPlayWhenReady());
        // The player is brought to its ready state before the call ends, so the resume is checked
        // on a prepared player.
        Play.awaitReady(AudioPlayerService.player);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AudioPlayerService.player.getPlayWhenReady());

        // Headset broadcasts are delivered through the main looper, so each is followed by
        // Play.frames() before its effect is read; state 1 (plugged) leaves playback on, state 0
        // (unplugged) pauses it.
        AudioPlayerService.player.setPlayWhenReady(true);
        service.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Play.frames();
        assertTrue(AudioPlayerService.player.getPlayWhenReady());
        service.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Play.frames();
        assertFalse(AudioPlayerService.player.getPlayWhenReady());
    }

    /** The call listeners Robolectric's telephony manager holds. */
    public static int callListeners(TelephonyManager telephony) {
        int count = 0;
        // getListenersForFlags is reached by reflection and its result is only known to be
        // iterable, so listeners are counted one by one; a second registration on a repeated start
        // would show as 2.
        for (Object listener : (Iterable<?>) ReflectionHelpers.callInstanceMethod(shadowOf(telephony), "getListenersForFlags",
                ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE))) {
            count++;
        }
        return count;
    }

    @Test
    public void aSecondStartAHeadsetRepeatAndACallAfterTheNotificationIsKilledLeaveThePlayerBe() throws Exception {
        AudioPlayerService service = listen("9811500014");
        TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);

        // A story with no picture, started while the first plays, shows its title; one call listener stays.
        AudiosMeta story = new AudiosMeta();
        story.setTitle("A Story Without a Picture");
        story.setAudioUrl("https://media.example/files/story-1001.wav");
        // An empty image string is the case under test: the title must still reach the sheet.
        story.setImage("");
        ArrayList<AudiosMeta> list = new ArrayList<>();
        list.add(story);
        Intent again = new Intent().putExtra("audioLink", story.getAudioUrl()).putExtra("audio_list", list);
        // startId 2 marks a second start on the running service, which must answer
        // START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(again, 0, 2));
        Play.frames();
        assertEquals("A Story Without a Picture", MainActivity.mTextMessage.getText().toString());
        // The second start must not register another call listener.
        assertEquals(1, callListeners(telephony));

        // Plugged in, then paused by the user: the same plugged-in state again keeps it paused.
        service.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Play.frames();
        // The user's pause comes after the first plug event; a repeated state 1 must not undo it.
        AudioPlayerService.player.setPlayWhenReady(false);
        service.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Play.frames();
        assertFalse(AudioPlayerService.player.getPlayWhenReady());

        // With the notification killed there is no player: a call or an unplug changes nothing.
        service.killNotification();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        service.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Play.frames();
        assertNull(AudioPlayerService.player);
    }
}
