package com.jaltetix.gaatha.utility;

import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.activity.AudioPlayerService;
import com.jaltetix.gaatha.activity.MainActivity;

import java.util.ArrayList;

/**
 * Hands a play queue to AudioPlayerService, which plays it from the first item.
 */
public class PlayAudioNew {
    Context context;
    ArrayList<AudiosMeta> audiosMetas;

    public PlayAudioNew(Context context, ArrayList<AudiosMeta> audiosMetas) {
        this.context = context;
        this.audiosMetas = audiosMetas;
    }

    /**
     * Shows the player sheet and starts the service in the foreground; the service posts its
     * notification through startForeground.
     */
    public void playAudio() {
        MainActivity.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.putExtra("audioLink", audiosMetas.get(0).getAudioUrl());
        intent.putExtra("audio_list", audiosMetas);
        Util.startForegroundService(context, intent);
    }
}
