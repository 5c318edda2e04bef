/*
 * Feeds hand-built stories with an empty audio_url to AudioParsing and checks what reaches the
 * Play queue. story() builds each MainDataModel.DataBean from JSON with Gson, inserting the
 * episode list raw, so it can be an array, an empty array or null. The narrator path gets two
 * stories starting at index 0, and the single path gets one story at a time.
 */
package com.jaltetix.gaatha.utility;

import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.fragments.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioParsingTest {
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** A story with this audio_url and episode list (JSON, or null), and an empty excerpt. */
    private static MainDataModel.DataBean story(String audioUrl, String episodes) {
        // episodes is spliced in without quotes, so "[]" gives an empty list and "null" gives a
        // JSON null for audios_url.
        return new Gson().fromJson("{\"ID\":7,\"post_title\":\"T\",\"post_excerpt\":\"\",\"audio_url\":\"" + audioUrl
                + "\",\"audios_url\":" + episodes + "}", MainDataModel.DataBean.class);
    }

    @Test
    public void anEmptyAudioUrlPlaysTheFirstEpisodeAndAStoryWithoutEpisodesStillQueues() throws Exception {
        MainActivity main = Play.home("9812900001");
        String episode = "[{\"progression_studios_episode_video_mp4\":\"https://media.example/files/ep-2001-1.wav\"}]";
        new AudioParsing(main).audioParsingNarrator(new ArrayList<>(Arrays.asList(story("", episode), story("", "[]"))), 0);
        ArrayList<AudiosMeta> queue = Play.queued();
        // With audio_url empty, the first story takes the URL of its first episode. The second
        // story, with no episodes, is still queued, with an empty URL.
        assertEquals("https://media.example/files/ep-2001-1.wav", queue.get(0).getAudioUrl());
        assertEquals("", queue.get(1).getAudioUrl());

        new AudioParsing(main).audioParsingSingle(story("", "[]"));
        // The empty post_excerpt becomes "No Description Found" in the queued item.
        assertEquals("No Description Found", Play.queued().get(0).getDescription());
        new AudioParsing(main).audioParsingSingle(story("", "null"));
        assertEquals("", Play.queued().get(0).getAudioUrl());
    }
}
