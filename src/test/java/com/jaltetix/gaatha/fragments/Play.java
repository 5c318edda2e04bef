package com.jaltetix.gaatha.fragments;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the story, album and player tests. */
public final class Play {
    private Play() {
    }

    /** The play queue the next started AudioPlayerService is handed. */
    @SuppressWarnings("unchecked")
    public static ArrayList<AudiosMeta> queued() {
        return (ArrayList<AudiosMeta>) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getSerializableExtra("audio_list");
    }

    /**
     * Waits until the player has buffered its story. The player schedules its next step by the
     * clock, which idle() alone leaves standing, so the clock moves on in small steps meanwhile.
     */
    public static void awaitReady(Player player) throws InterruptedException {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getPlaybackState() == Player.STATE_READY;
        });
    }

    /** A new user on the home screen, its rows loaded. */
    public static MainActivity home(String mobile) throws Exception {
        // A new process starts with an empty seed list for recently played; Robolectric keeps statics.
        CommonUtils.dataBeanArrayList.clear();
        StandIn.logIn(RuntimeEnvironment.getApplication(), mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> {
            Fragment f = screen(main);
            return f instanceof Music_Fragments_NEW && ((Music_Fragments_NEW) f).lists.size() == 6;
        });
        frames();
        return main;
    }

    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Lets the main looper draw a few frames, so views are laid out. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the home row's item with this post ID, as the row adapter lays it out. */
    public static void tapHome(MainActivity main, String category, int rowId, int postId) {
        ArrayList<MainDataModel.DataBean> list = ((Music_Fragments_NEW) screen(main)).lists.get(category);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getID() == postId) {
                tapRow(main.findViewById(rowId), i);
                return;
            }
        }
        throw new AssertionError(postId + " not in " + category);
    }

    public static void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        frames();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        frames();
    }

    /** The texts of the row at this position. */
    public static String rowText(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        frames();
        StringBuilder out = new StringBuilder();
        texts(rv.findViewHolderForAdapterPosition(position).itemView, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** One story as the stand-in has it now, by its slug. */
    public static MainDataModel.DataBean story(String slug) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://audio-stories.example//wp-json/stories/v1/get-audio-deail-page?post_name=" + slug).openConnection();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(new Gson().fromJson(in, com.google.gson.JsonObject.class).get("data"), MainDataModel.DataBean.class);
        }
    }
}
