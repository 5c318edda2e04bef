/*
 * Streams short audio samples through one static MediaPlayer: PlayAudio releases any current
 * player, prepares a new one asynchronously and starts it when ready, while completion, errors and
 * stopAudio each release it.
 */
package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one sample at a time. player is null whenever no sample is playing, including after a
 * sample ends on its own or fails.
 */
public class SampleAudioPlayer {
    public static MediaPlayer player;

    public static void PlayAudio(String url, Context context) {
        // Releasing first keeps at most one player alive, so a new sample cuts off the previous
        // one.
        stopAudio();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                // Returning true marks the error handled, so the completion listener is not called
                // as well.
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A bad data source releases the new player at once, so nothing waits on a prepare
            // that never began.
            stopAudio();
        }
    }

    public static void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
