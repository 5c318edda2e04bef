/*
 * Checks that the narrator and writer See-all screens write every name to AllNarrators.txt or
 * AllWriters.txt in the app's external files folder. firstPage fetches a list's first page over
 * HTTP with the logged-in user's Bearer token. show passes that page's data as the fragment's
 * argument and commits the fragment at once. page calls netwrok_call for one page and waits for
 * loading_pb to hide. The written file is compared with the names read from
 * stubs/server/data.json.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.StandIn;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The See-all grids' first ten people make them ask for page 1 themselves; they page on as their
 * scroll listener does (netwrok_call with the next page number) and write their file once the
 * response for page 5 (narrators) or page 20 (writers) arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class SeeAllExportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The first page of a list as the app's Bearer user gets it, the See-all screen's argument. */
    private <T> T firstPage(String url, Class<T> type) throws Exception {
        // The header must be set before getInputStream sends the request; setting it afterwards
        // throws IllegalStateException.
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(app));
        // try-with-resources closes the reader, and with it the stream, even when Gson fails to
        // parse.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    private MainActivity show(Fragment fragment, String key, ArrayList<?> first) {
        Bundle args = new Bundle();
        // The fragment gets its first page and title from these arguments, so they are set before
        // the transaction.
        args.putSerializable(key, first);
        args.putString("title", "See all");
        fragment.setArguments(args);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow runs the replacement at once, so the fragment's views exist when show returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitNow();
        return main;
    }

    /** Asks for one page and waits for its answer, as each scroll to the end does. */
    private static void page(MainActivity main, Runnable call) throws Exception {
        call.run();
        View loading = main.findViewById(R.id.loading_pb);
        // The wait ends when loading_pb is GONE, which is taken as the requested page having been
        // answered.
        StandIn.await(() -> loading.getVisibility() == View.GONE);
    }

    private static List<String> names(File file) throws Exception {
        List<String> names = new ArrayList<>();
        // The exported file must hold a JSON array of objects with a name field; any other shape
        // throws and fails the test.
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static List<String> standIn(String table) throws Exception {
        List<String> names = new ArrayList<>();
        // The path is relative to the directory the tests run from.
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray(table)) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void narratorsSeeAllWritesAllNarratorsAtPageFive() throws Exception {
        StandIn.logIn(app, "9811800022");
        Narrator_See_All_Fragment see = new Narrator_See_All_Fragment();
        MainActivity main = show(see, "narrator_data", firstPage(see.url, NarratorList.class).getData());
        File file = new File(app.getExternalFilesDir(null), "AllNarrators.txt");
        // Paging starts only after the grid shows 12 items, so the first load is finished before
        // page 2 is asked for.
        StandIn.await(() -> see.recyclerView.getAdapter().getItemCount() == 12);
        for (int p = 2; p <= 4; p++) {
            final int n = p;
            page(main, () -> see.netwrok_call(n, see.url));
        }
        // Pages 2 to 4 must not produce the file, so the export depends on reaching page 5 and not
        // merely on the list growing.
        assertFalse(file.exists());

        page(main, () -> see.netwrok_call(5, see.url));
        // The file must list every narrator in data.json, in the same order.
        assertEquals(standIn("narrators"), names(file));
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writersSeeAllWritesAllWritersAtPageTwenty() throws Exception {
        StandIn.logIn(app, "9811800023");
        Writer_See_All_Fragment see = new Writer_See_All_Fragment();
        MainActivity main = show(see, "writer_data", firstPage(see.url, WriterList.class).getData());
        File file = new File(app.getExternalFilesDir(null), "AllWriters.txt");
        StandIn.await(() -> see.recyclerView.getAdapter().getItemCount() == 12);
        // Writers are paged through 2 to 19 before page 20, the one that writes the file.
        for (int p = 2; p <= 19; p++) {
            final int n = p;
            page(main, () -> see.netwrok_call(n, see.url));
        }
        assertFalse(file.exists());

        page(main, () -> see.netwrok_call(20, see.url));
        assertEquals(standIn("writers"), names(file));
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }
}
