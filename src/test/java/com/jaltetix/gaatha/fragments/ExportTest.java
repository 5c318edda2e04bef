/*
 * These Robolectric tests cover the toolbar's export action. The first logs a user in, opens
 * MainActivity and taps export. Once the "done" toast appears, it reads the Allstories.txt file
 * that export wrote to the app's external files directory. It then checks that file against the
 * server's data.json, matching stories by title and counting each one's chapter lines. The second
 * test taps export while a host is unreachable and checks how many times it is tried.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Application;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Both tests use this application for logging in and for finding the external files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole file as UTF-8 and parses it as JSON; a missing file or malformed JSON makes
     * the test throw.
     */
    private static JsonElement read(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    @Test
    public void exportWritesEveryStoryOfEveryPageWithItsChapters() throws Exception {
        StandIn.logIn(app, "9811800021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
        // Export writes its file asynchronously, so reading it before the "done" toast could find
        // it absent or partial.
        StandIn.await(() -> "done".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray stories = read("stubs/server/data.json").getAsJsonObject().getAsJsonArray("stories");
        Map<String, String> chapters = new HashMap<>();
        // Keyed by Audio_Title, so two exported stories with the same title would merge into one
        // entry, and the size check below would then fail.
        for (JsonElement story : read(new File(app.getExternalFilesDir(null), "Allstories.txt").getPath()).getAsJsonArray()) {
            chapters.put(story.getAsJsonObject().get("Audio_Title").getAsString(), story.getAsJsonObject().get("Chapters_Details").getAsString());
        }
        assertEquals(stories.size(), chapters.size());
        // The home list must hold the same number of stories as the data file.
        assertEquals(stories.size(), ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (JsonElement element : stories) {
            JsonObject story = element.getAsJsonObject();
            String details = chapters.get(story.get("title").getAsString());
            JsonArray episodes = story.has("episodes") ? story.getAsJsonArray("episodes") : new JsonArray();
            // With limit -1, split keeps the trailing empty piece, so length minus one is the
            // number of newlines; three episodes give 18, and a story with no episodes still
            // counts as one chapter, giving 6.
            assertEquals(Math.max(1, episodes.size()) * 6, details.split("\n", -1).length - 1); // six lines a chapter
            for (JsonElement episode : episodes) {
                // An episode without a title is not checked.
                assertTrue(!episode.getAsJsonObject().has("title") || details.contains(episode.getAsJsonObject().get("title").getAsString()));
            }
        }
    }

    @Test
    public void anUnreachableServerIsAskedForAPageFourTimesAndNoMore() throws Exception {
        StandIn.logIn(app, "9812220031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try (Unreachable off = new Unreachable("stories-api.example")) {
            ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
            // settlesAt is handed 4, which the test's name reads as the number of requests for the
            // page.
            off.settlesAt(4);
        }
    }
}
