/*
 * Plays a list of audio stories with ExoPlayer in a started Android service and keeps a media
 * notification in step with it. Each start command releases any earlier player, builds a new one
 * whose queue holds one source per AudiosMeta in audio_list, and starts playback. The notification
 * adapter writes the current entry's title, text, rating, names and image into MainActivity's
 * static views each time it is asked for a title, so those views must exist before a start. A call
 * listener pauses and resumes around phone calls, a headset receiver pauses on unplug and plays on
 * plug, and onDestroy undoes all of it.
 */
package com.jaltetix.gaatha.activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.palette.graphics.Palette;

import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AudioPlayerService extends Service
{
    /**
     * The string names the notification channel created in onStartCommand; the number identifies
     * the notification that becomes the foreground notification.
     */
    private static final String PLAYBACK_CHANNEL_ID = "2001";
    private static final int PLAYBACK_NOTIFICATION_ID = 2001;
    /**
     * Static, so code without a service reference can reach the notification manager and player; a
     * later start replaces both, and onDestroy and killNotification set the player to null.
     */
    public static PlayerNotificationManager playerNotificationManager;
    public static SimpleExoPlayer player;
    private PlayerView playerView;
    private Uri url;
    private String artwrkurl;
    final Context context = this;
    /**
     * Queue metadata in the same order as the player's windows, so a window index is also an index
     * into this list.
     */
    ArrayList<AudiosMeta> audiosMetaArrayList;
    PowerManager manager;
    PowerManager.WakeLock wakeLock;

    private TelephonyManager telephonyManager;
    /**
     * True only while a call has paused audio that was playing; it lets a second call event, such
     * as answering after ringing, keep the intent to resume.
     */
    boolean isPausedInCall = false;

    private PhoneStateListener phoneStateListener;
    int song_id;


    /**
     * Registers the headset receiver once per service creation, and onDestroy unregisters it;
     * ACTION_HEADSET_PLUG is sticky, so the receiver is called at once with the current plug
     * state.
     */
    public void onCreate()
    {
        super.onCreate();
        registerReceiver(headsetReciever, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    /**
     * Last decision of the headset receiver: 1 means play, 0 pause, -1 no change; it starts at 1.
     */
    private int headsetSwitch = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // At this point the view gets whatever player existed before this start, possibly null; it
        // is pointed again at the new player once that is built.
        MainActivity.playerView.setPlayer(player);
        MainActivity.playerView.setDefaultArtwork(getResources().getDrawable(R.drawable.appicon));

        Log.v("TAG","Starting CallStateChange");
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // A new start replaces the call listener of the previous one.
        if (phoneStateListener != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        Log.v("Tag","Starting Listening");
        // The callback reads the static player each time it fires, so it acts on whichever player
        // is current at that moment.
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                Log.v("tag","Starting Call State Changee");

                //get player state, whether STATE_READY or STATE_BUFFERING or....
                int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();

                // Example: ringing while playing sets the flag and pauses; answering (offhook)
                // keeps the flag true though play is already off; hanging up (idle) resumes only
                // if the player is ready, then clears the flag.
                switch (state) {

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (player != null) {
                            // remember that the call paused playing audio, so it can resume afterwards
                            isPausedInCall = isPausedInCall || player.getPlayWhenReady();
                            player.setPlayWhenReady(false);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //When the call is finished, resume if the player was playing and is ready.
                        if (player != null && isPausedInCall &&  playbackState == Player.STATE_READY) {
                            player.setPlayWhenReady(true);
                        }
                        isPausedInCall = false;
                        break;
                }
            }
        };

        // The previous player is released before the static field is overwritten, so only one
        // player holds resources at a time.
        if (player != null) {
            player.release();
        }


        // Both extras must be present: audioLink is parsed here, and audio_list is read just below
        // and has size() called on it with no null check.
        url = Uri.parse(intent.getStringExtra("audioLink"));



        audiosMetaArrayList = (ArrayList<AudiosMeta>) intent.getSerializableExtra("audio_list");
        Log.d("Auioservice", audiosMetaArrayList.size() + "");


        // Defaults to 0 when the extra is absent.
        song_id = intent.getIntExtra("song_id", 0);

        Log.d("Auioservice_songId", song_id + "");

        ///Create and update player using media source created
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector()).build();
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Audio Demo"));

        //Create a media source using the audio link
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(url);

        player.prepare(mediaSource);

        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

        ArrayList<MediaSource> mediaSourceList = new ArrayList<>();
        // One source per AudiosMeta, in list order. With three entries, window 1 is the second
        // entry, and when getCurrentWindowIndex returns 1 the adapter shows that entry. An empty
        // list gives an empty queue.
        for (AudiosMeta audiosMeta : audiosMetaArrayList) {
            ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(audiosMeta.getAudioUrl()));
            mediaSourceList.add(source);
        }

        concatenatingMediaSource.addMediaSources(mediaSourceList);
        player.prepare(concatenatingMediaSource);

        //Start playing media main
        MainActivity.playerView.setPlayer(player);
        // Playback starts at window 0 as soon as the first source is ready.
        player.setPlayWhenReady(true);
        // Listening starts only after the new player is assigned, so the first call event already
        // acts on it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Creates the channel and the manager. The adapter supplies title, subtitle, large icon
        // and tap intent for the current window, and the listener ties the service's foreground
        // state to the notification.
        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(this,PLAYBACK_CHANNEL_ID, R.string.app_name,0, PLAYBACK_NOTIFICATION_ID, new PlayerNotificationManager.MediaDescriptionAdapter()
        {
            @Override
            public String getCurrentContentTitle(Player player)
            {
                // Each title request doubles as the screen update: the current entry's title,
                // description, rating, narrator and writer go into MainActivity's static views.
                MainActivity.mTextMessage.setText(audiosMetaArrayList.get(player.getCurrentWindowIndex()).getTitle());
                AudiosMeta audiosMeta = audiosMetaArrayList.get(player.getCurrentWindowIndex());
                MainActivity.audiosMeta = audiosMeta;
                MainActivity.story_content.setText(audiosMeta.getDescription());
                String rating = audiosMeta.getRating();
                MainActivity.music_skin_rating.setText("Rating - "+rating);
                MainActivity.music_skin_narrator_name.setText(audiosMeta.getNarrator_name());
                MainActivity.music_skin_wrtr_name.setText(audiosMeta.getWriter_name());

                // Picasso throws on an empty image path; the catch then shows the default image in
                // imageView and player_control_image, while musicskin_bacground keeps what it had.
                try
                {
                    Picasso.with(context).load(audiosMeta.getImage()).into(MainActivity.imageView);

                    Picasso.with(context).load(audiosMeta.getImage()).into(MainActivity.musicskin_bacground);
                    Picasso.with(context).load(audiosMeta.getImage()).into(MainActivity.player_control_image);

                }catch (Exception ex)
                {
                    Picasso.with(context).load(R.drawable.gaatha_default).into(MainActivity.imageView);
                    Picasso.with(context).load(R.drawable.gaatha_default).into(MainActivity.player_control_image);
                }

                // An empty string becomes null, which Picasso accepts without throwing; the loaded
                // bitmap is only passed on to Palette.
                Picasso.with(context).load(TextUtils.isEmpty(audiosMeta.getImage()) ? null : audiosMeta.getImage()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        // Palette runs asynchronously and its swatches are only logged;
                        // getMutedSwatch can return null, so the body text call sits in a try and
                        // the catch logs instead.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener()
                        {
                            public void onGenerated(Palette p)
                            {
                                Palette.Swatch textSwatch = p.getMutedSwatch();
                                Palette.Swatch SecSwatch = p.getDominantSwatch();
                                try {
                                    Log.d("pallete","try block text swatch   = "+textSwatch+" text swatch1   = "+SecSwatch+" getBody Text color = "+textSwatch.getBodyTextColor());

                                }
                                catch(Exception ex)
                                {
                                    Log.d("pallete","catch block getBodyText Colour = "+textSwatch);

                                }
                            }
                        });

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Drawable placeHolderDrawable) {

                    }
                });

                // Uses the same index as the screen update above, so the notification and the
                // activity show the same entry.
                return audiosMetaArrayList.get(player.getCurrentWindowIndex()).getTitle();
            }

            @Override
            public PendingIntent createCurrentContentIntent(Player player)
            {
                // Tapping the notification opens Settings_Activity with notify set to 1; request
                // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
                // extras.
                Intent intent = new Intent(context,Settings_Activity.class);
                intent.putExtra("notify",1);
                return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Nullable
            @Override
            public String getCurrentContentText(Player player)
            {
                // Any failure, such as an index past the end of the list, gives an empty subtitle
                // instead of an exception.
                String artist_name = "";
                try {
                    artist_name = audiosMetaArrayList.get(player.getCurrentWindowIndex()).getNarrator_name();
                } catch (Exception ignored) {
                }
                return artist_name;
            }

            @Nullable
            @Override
            public Bitmap getCurrentLargeIcon(Player player, final PlayerNotificationManager.BitmapCallback callback)
            {
                Bitmap mbitmap = BitmapFactory.decodeResource(AudioPlayerService.this.getResources(), R.drawable.appicon);
                // The index is read now, on the calling thread, so the download fetches art for
                // the window that was current at request time even if playback moves on.
                final int index = player.getCurrentWindowIndex();
                // The artwork is fetched off the main thread and handed to the notification when it
                // arrives; until then the app icon shows.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            String AlbumArtURL = audiosMetaArrayList.get(index).getImage();
                            URL url = new URL(AlbumArtURL);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();

                            // Any failure in the download or the decode is swallowed, and the app
                            // icon stays in place.
                            callback.onBitmap(BitmapFactory.decodeStream(input));
                        } catch (Exception e)
                        {
                        }
                    }
                }).start();

                return mbitmap;
            }
        }, new PlayerNotificationManager.NotificationListener()
        {
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    stopForeground(notificationId);
                }
                // Cancelling the notification also hides MainActivity's bottom sheet player.
                MainActivity.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing)
            {
                Log.d("Service","Audio PLayer Service "+notification+" Id = "+notificationId);
                // Make sure the service will not get destroyed while playing media.
                startForeground(notificationId, notification);
            }

        });


        // These settings come before setPlayer attaches the player, so the notification built for
        // it already carries them.
        playerNotificationManager.setSmallIcon(R.drawable.appicon_hd);
        playerNotificationManager.setUseNavigationActionsInCompactView(true);
        playerNotificationManager.setColorized(true);
        playerNotificationManager.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        playerNotificationManager.setPriority(NotificationCompat.PRIORITY_HIGH);
        playerNotificationManager.setUseStopAction(true);
        playerNotificationManager.setPlayer(player);

        // Not sticky: a restart after the process dies would come with no intent and no story.
        return START_NOT_STICKY;
    }


    /**
     * Example: if the headset is plugged in at start, state 1 with headsetConnected false sets the
     * switch to 1 and plays. Unplugging sends state 0, which sets 0 and pauses. A repeated state 1
     * while connected sets -1 and changes nothing.
     */
    private BroadcastReceiver headsetReciever = new BroadcastReceiver()
    {
        // The receiver's own record of the plug state, starting as unplugged; the first sticky
        // broadcast brings it up to date.
        boolean headsetConnected = false;

        @Override
        public void onReceive(Context context,
                              Intent intent)
        {
            // Only a change between plugged and unplugged pauses or plays, and only a player that
            // is there.
            headsetSwitch = -1;
            if (intent.hasExtra("state"))
            {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetSwitch = 1;
                    headsetConnected = true;
                }
            }
            // The plug state is recorded even when there is no player, so a later event compares
            // against the real state.
            if (player == null)
            {
                return;
            }
            if (headsetSwitch == 0)
            {
                //pause music
                player.setPlayWhenReady(false);
            }
            else if(headsetSwitch == 1)
            {
                //play music
                player.setPlayWhenReady(true);
            }
        }
    };


    int playlist_flag = 0;

    /**
     * Detaching the notification manager before the release keeps it from using a released player;
     * call this only while both the player and the notification manager are set, since neither is
     * null-checked here.
     */
    public void killNotification()
    {
        Log.d("notification", "Method called");
        playerNotificationManager.setPlayer(null);
        player.release();
        player = null;
        stopSelf();
    }

    /**
     * Undoes onCreate and onStartCommand: it detaches the notification, releases and clears the
     * player, removes the call listener and unregisters the headset receiver. It expects
     * onStartCommand to have run, because playerNotificationManager is used unchecked.
     */
    public void onDestroy()
    {

        playerNotificationManager.setPlayer(null);
        if (player != null) {
            player.release();
        }
        player = null;
        if (phoneStateListener != null)
        {
            // telephonyManager is assigned in the same onStartCommand that creates the listener,
            // so it is set whenever the listener is.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(headsetReciever);
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    /**
     * Returning null means no client can bind; the service is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        // Used only in case of bound services.
        return null;
    }


    /**
     * Removing the app's task stops the service, and stopSelf leads to onDestroy, which releases
     * the player.
     */
    public void onTaskRemoved(Intent rootIntent)
    {
        stopService(rootIntent);
        stopSelf();
    }




}
