package com.jaltetix.gaatha;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltetix.gaatha.utility.SharedPref;

import com.jaltetix.gaatha.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Rows of the app's lists as their adapters bind them, their pop-up menus, and the stand-in's data. */
public final class Rows {
    private Rows() {
    }

    /** The row whose texts hold the given text, bound by the list's own adapter; null if none. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text, and returns it. */
    public static View await(FragmentActivity activity, int list, String text) throws InterruptedException {
        View[] found = new View[1];
        StandIn.await(() -> (found[0] = row(list(activity, list), text)) != null);
        return found[0];
    }

    /** Waits until the list has a row at the position (for rows that show only an image), and returns it. */
    @SuppressWarnings("unchecked")
    public static View at(FragmentActivity activity, int list, int position) throws InterruptedException {
        StandIn.await(() -> {
            RecyclerView view = list(activity, list);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > position;
        });
        RecyclerView view = list(activity, list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A new user, logged in, on MainActivity's home. */
    public static MainActivity home(String mobile) throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), mobile);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view and returns the screen it brings into MainActivity's container. */
    public static Fragment open(FragmentActivity activity, View view) throws InterruptedException {
        Fragment before = shown(activity);
        view.performClick();
        StandIn.await(() -> shown(activity) != before && shown(activity).getView() != null);
        return shown(activity);
    }

    /** Goes back and waits until the screen before is shown again. */
    public static Fragment back(FragmentActivity activity) throws InterruptedException {
        Fragment before = shown(activity);
        activity.onBackPressed();
        StandIn.await(() -> shown(activity) != before && shown(activity).getView() != null);
        return shown(activity);
    }

    /** Waits until the app has shown the given number of toasts. */
    public static String toasts(int count) throws InterruptedException {
        StandIn.await(() -> ShadowToast.shownToastCount() == count);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of the screen on top (a screen added over another keeps the one below, same ids and all). */
    public static RecyclerView list(FragmentActivity activity, int list) {
        Fragment top = shown(activity);
        return top != null && top.getView() != null ? top.getView().findViewById(list) : activity.findViewById(list);
    }

    /** Opens the row's pop-up menu with its button and chooses an item. */
    public static void menu(View row, int button, int item) {
        row.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The fragment now shown in MainActivity's container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.jaltetix.gaatha.R.id.frameLayout);
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** GETs a stand-in URL as the given user (Bearer token), for checks of what it stored. */
    public static JsonObject get(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static String ids(Activity activity, String list) throws Exception {
        return ids(SharedPref.getInstance().getAuthToken(activity), list);
    }

    /** Waits until the user's "favorites_list" or "playlist" on the stand-in holds no story. */
    public static void awaitEmpty(Activity activity, String list) throws InterruptedException {
        StandIn.await(() -> {
            try {
                return ids(activity, list).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The IDs in the user's "favorites_list" or "playlist" on the stand-in. */
    public static String ids(String token, String list) throws Exception {
        StringBuilder out = new StringBuilder();
        get("https://stories-api.example/wp-json/gathaa/v1/my-profile", token).getAsJsonArray(list)
                .forEach(story -> out.append(story.getAsJsonObject().get("ID").getAsInt()).append(' '));
        return out.toString().trim();
    }
}
