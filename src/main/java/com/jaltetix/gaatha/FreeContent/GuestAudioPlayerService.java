/*
 * Plays a list of audio items in a foreground service with ExoPlayer, and shows the current item's
 * title, story, rating, narrator and artwork in GuestUser's static views and in a media
 * notification. Each start command releases any earlier player and builds a new one over every URL
 * in the "audio_list" extra. PlayerNotificationManager calls the description adapter whenever it
 * refreshes the notification, and those calls also update the screen. The static player is shared
 * with GuestUser, the call-state listener and the headset receiver, and the listener and receiver
 * skip it when it is null. A posted notification makes the service foreground, and cancelling it
 * stops the service, which then runs onDestroy.
 */
package com.jaltetix.gaatha.FreeContent;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jaltetix.gaatha.Model_Json.MainDataModel.DataBean;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Settings_Activity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GuestAudioPlayerService extends Service {
    /**
     * Static so other code can reach the current instance; it is replaced on every start command
     * and set to null in onDestroy.
     */
    public static SimpleExoPlayer player;
    private static final String PLAYBACK_CHANNEL_ID = "1";
    private static final int PLAYBACK_NOTIFICATION_ID = 1;
    final Context context = this;
    private Uri url;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Set only when a call interrupts a player that was set to play, and cleared on every return
     * to idle, so a call never starts playback that was already paused.
     */
    boolean isPausedInCall = false;
    private int headsetSwitch = 1; // Set default to 1, to handle as "plugged in" or "unplugged".
    private PlayerNotificationManager playerNotificationManager;
    private PlayerView playerView;

    /**
     * Entry i is window i of the concatenated source, so the adapter reads metadata by the
     * player's current window index.
     */
    ArrayList<DataBean> dataBeanArrayList;
    int song_id;
    private String artwrkurl;

    public void onCreate(){
        super.onCreate();
//IntentFilter receiver to receive if headphone jack is plugged in or not
        registerReceiver(headsetReciever, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system after it killed the service brings no intent, so there is
        // nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        GuestUser.playerView.setPlayer(player);
        GuestUser.playerView.setDefaultArtwork(getResources().getDrawable(R.drawable.appicon));

        //OnCallPause
        Log.v("TAG", "Starting CallStateChange");
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        Log.v("Tag", "Starting Listening");
        // An earlier start command's listener is removed before a new one replaces it.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Log.v("tag", "Starting Call State Changee");
                SimpleExoPlayer mediaPlayer = player;
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // remember that playback was stopped by the call, so it can resume afterwards
                        if (mediaPlayer != null && mediaPlayer.getPlayWhenReady()) {
                            isPausedInCall = true;
                            mediaPlayer.setPlayWhenReady(false);

                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mediaPlayer != null) {
                            // The state is read once, when the call state changes, so playback
                            // resumes only if the player was ready at that moment.
                            if (isPausedInCall && mediaPlayer.getPlaybackState()==Player.STATE_READY) {

                                mediaPlayer.setPlayWhenReady(true);

                            }
                        }
                        isPausedInCall = false;
                        break;
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The static field keeps pointing at the released instance until the new player is
        // assigned below.
        if (player != null) {
            player.release();
        }

        url = Uri.parse(intent.getStringExtra("audioLink"));
        // The cast is unchecked. A missing extra makes the size call on the next line throw.
        dataBeanArrayList = (ArrayList<DataBean>) intent.getSerializableExtra("audio_list");
        Log.d("Auioservice", dataBeanArrayList.size() + "");
        // Defaults to 0 when absent and is only logged.
        song_id = intent.getIntExtra("song_id", 0);
        Log.d("Auioservice_songId", song_id + "");
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector()).build();

// Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "Audio Demo"));
// This is the MediaSource representing the media to be played.
        MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(url);

// Prepare the player with the source.
        player.prepare(audioSource);

        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

        //list for contactenating source
        List<MediaSource> mediaSources = new ArrayList<>();
        // One progressive source per entry, in list order. An empty list gives an empty
        // concatenation.
        for (DataBean dataBean : dataBeanArrayList) {
            MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(dataBean.getAudio_url()));
            mediaSources.add(source);
        }

        concatenatingMediaSource.addMediaSources(mediaSources);

        // Preparing again replaces the single-link source set up above. From here on, window
        // indices map onto dataBeanArrayList.
        player.prepare(concatenatingMediaSource);

        GuestUser.playerView.setPlayer(player);
        player.setPlayWhenReady(true);

        // Creates notification channel "1" named after the app. The adapter below runs on each
        // notification refresh, for example on a track change.
        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
                this, PLAYBACK_CHANNEL_ID, R.string.app_name, PLAYBACK_NOTIFICATION_ID,
                new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public String getCurrentContentTitle(Player player) {
                        GuestUser.mTextMessage.setText(dataBeanArrayList.get(player.getCurrentWindowIndex()).getPost_title());
                        DataBean dataBean = dataBeanArrayList.get(player.getCurrentWindowIndex());
                        // Any failure, such as an empty narrator list, is swallowed and keeps the
                        // previous narrator_id.
                        try {
                            GuestUser.narrator_id = dataBean.getNarrator().get(0).getTerm_id();
                        }catch (Exception e){

                        }

                        String story_description=dataBean.getPost_content();// give data coming from server
                        String narrator_story="";//give data coming from custom content coming from server
                        // The narrator description is shown only when the post content is empty:
                        // content "" with narrator "X" shows X, and "" with "" leaves
                        // story_content unchanged. A null post content throws on equals, and the
                        // catch also leaves it unchanged.
                        try {
                             narrator_story = dataBean.getNarrator().get(0).getDescription();
                            if(story_description.equals("")){
                                if(!narrator_story.equals("")){
                                    GuestUser.story_content.setText(narrator_story);
                                }

                            }
                            else {
                                GuestUser.story_content.setText(story_description);

                            }

                        }
                        catch (Exception e){

                        }

                        // An average of 4 gives the text "Rating - 4".
                        int rating= dataBean.getAvg_rating();
                        String star_rating = "Rating - "+rating;
                        GuestUser.music_skin_rating.setText(star_rating);

                        try {
                            GuestUser.music_skin_narrator_name.setText(dataBean.getNarrator().get(0).getName());
                        }
                        catch (Exception e){

                        }

                        artwrkurl = dataBean.getImage();
                        // A null or empty image URL loads the bundled default image into both
                        // views.
                        if (artwrkurl != null && !artwrkurl.equals("")) {
                            Picasso.with(context).load(artwrkurl).into(GuestUser.imageView);
                            Picasso.with(context).load(artwrkurl).into(GuestUser.player_control_image);
                        } else {
                            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.imageView);
                            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.player_control_image);
                        }
                        return dataBeanArrayList.get(player.getCurrentWindowIndex())
                                .getPost_title();
                    }
                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        // Tapping the notification opens Settings_Activity with notify=1. Request
                        // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
                        // extras.
                        Intent notification_intent=new Intent(context,Settings_Activity.class);
                        notification_intent.putExtra("notify",1);
                        return PendingIntent.getActivity(context,0,notification_intent,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    @Override
                    public String getCurrentContentText(Player player) {
                        // Stays empty when the item has no narrator or reading it fails.
                        String storyNarrated = "";
                        try {
                            storyNarrated = dataBeanArrayList.get(player.getCurrentWindowIndex()).getNarrator().get(0).getName();

                        } catch (Exception e) {

                        }
                        return storyNarrated;

                    }
                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        String url = null;
                        // The app icon is decoded first, so a null URL, a malformed URL or a
                        // connection error leaves it as the result. The bitmap is returned
                        // directly and the callback is not used.
                        Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
                        try {
                            url = dataBeanArrayList.get(player.getCurrentWindowIndex()).getImage();
                            URL url_value = new URL(url);

                            HttpURLConnection connection = (HttpURLConnection) url_value.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream isr = connection.getInputStream();
                            bigIcon = BitmapFactory.decodeStream(isr);
                        } catch (Exception e) {

                        }


                        return bigIcon;
                    }
                },
        // listener
        new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                // Promotes the service to the foreground using the notification the manager just
                // posted.
                startForeground(notificationId, notification);// called when notification started
            }
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Stopping here leads to onDestroy, which releases the player and the listeners.
                stopSelf();// called when notification cancelled
            }
        });

        playerNotificationManager.setSmallIcon(R.drawable.appicon_hd);
        playerNotificationManager.setPlayer(player);

        // A sticky restart delivers a null intent, which the check at the top of this method
        // handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }
    @Override
    public void onDestroy() {
        // The notification manager is detached before release, so it stops reading from a released
        // player. Both are missing when a restart without an intent stopped the service at once.
        if (playerNotificationManager != null) {
            playerNotificationManager.setPlayer(null);
        }
        if (player != null) {
            player.release();
        }

        // With the field null, the headset receiver returns early and the call listener skips the
        // player.
        player = null;

        if (phoneStateListener != null) {
            // LISTEN_NONE removes the call-state listener that the last onStartCommand registered.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Matches the single registration in onCreate.
        unregisterReceiver(headsetReciever);

        // true also removes the notification posted through startForeground.
        stopForeground(true );
        stopSelf();

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed, and ends the service along with it.
        stopService(rootIntent);
        stopSelf();
    }

    private BroadcastReceiver headsetReciever = new BroadcastReceiver() {

        // Starts false, so a state 1 broadcast received before any unplug counts as a connect and
        // sets playback to play.
        boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            /*
             *   Checks if headset is plugged.
             *   Broadcast Action: Wired Headset plugged in or unplugged.
             *   If the device has a headset jack.
             */
            // Only a real change between plugged and unplugged pauses or plays, and only a player
            // that is there.
            headsetSwitch = -1;
            // For example, a state 0 broadcast while already disconnected leaves headsetSwitch at
            // -1. The extras compare against the receiver's own headsetConnected flag, not against
            // the player's state.
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetSwitch = 1;
                    headsetConnected = true;
                }
            }

            if (player == null) {
                return;
            }
            // A value of -1 matches neither case, so the player is left as it is.
            switch (headsetSwitch) {
                case (0):
                    /*
                     * Pause MediaPlayer on disconnect
                     */

                    player.setPlayWhenReady(false);
                    break;
                case (1):
                    /*
                     *  Start playing on connect
                     */

                    player.setPlayWhenReady(true);
                    break;
            }
        }
    };

}
