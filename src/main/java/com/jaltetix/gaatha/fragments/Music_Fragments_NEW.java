/*
 * Builds the home screen and fills its rows from the server. onAttach keeps the host activity, and
 * onCreateView then inflates the layout, sets up each list through row(), shows Recently Played
 * from local storage and, when online, fires one GET per name in categories plus one for the genre
 * tags. Each response is parsed with Gson into lists, keyed by category name, or into genreList,
 * and adapterCall then binds that data to the matching row. Rows fill one by one in whatever order
 * responses arrive, and the view fields must already be assigned by then, which onCreateView does
 * before sending.
 */
package com.jaltetix.gaatha.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.GenreData;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Categories_Custom_Adapter;
import com.jaltetix.gaatha.adapters.Category_Custom_Adapter;
import com.jaltetix.gaatha.adapters.GathaChoice_Adapter;
import com.jaltetix.gaatha.adapters.ImageAdapter;
import com.jaltetix.gaatha.adapters.Music_Custom_Adapter;
import com.jaltetix.gaatha.adapters.NewArrivalAdapter_main;
import com.jaltetix.gaatha.adapters.RecentlyPlayed_SquareShape_Custom;
import com.jaltetix.gaatha.adapters.SliderAdapter;
import com.jaltetix.gaatha.adapters.SquareShape_Custom;
import com.jaltetix.gaatha.adapters.TodaysPick_Custom_Adapter;
import com.jaltetix.gaatha.adapters.TopRatedAdapter_main;
import com.jaltetix.gaatha.adapters.TopStoryAdapter_main;
import com.jaltetix.gaatha.adapters.Weekly_Custom_Adapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. The Top Stories, New Arrival and Top Rated rows fetch their own lists; the other
 * rows are filled here from one category request each, the genre row from the tag list, and
 * Recently Played from TinyDB "list".
 */
public class Music_Fragments_NEW extends Fragment {

    /**
     * Root of the inflated layout; row() and alertDialog() look views up through it, so it must be
     * set before either runs.
     */
    View view;
    MainActivity activity;
    /**
     * Copied from activity in onCreateView, so it stays null until the first view is built.
     */
    Context context;
    SliderView sliderView;
    ViewPager viewPager;
    RecyclerView recently_played_rv, gaatha_original_rv, todays_pick_rv, weekly_rv, adhyatm_rv, genre_rv, trending_rv;
    /**
     * The category name and page are appended: "weekly" gives this string followed by
     * "weekly&page=0".
     */
    String category_url = "https://audio-host.example/wp-json/gathaa/v1/audio-list-by-category?categoryname=";
    String genre_url = "https://audio-host.example/wp-json/gathaa/v1/get-tag-list";
    /**
     * Each name is both the query value and the key used in lists and adapterCall, so a new name
     * needs a matching case there or its result is stored but never shown.
     */
    String[] categories = {"gaatha-premium", "gaathas-choice", "todays-pick", "weekly", "adhyatm", "trending"};
    /**
     * Written by each category response and read back at once by adapterCall; a second response
     * for the same key replaces the first list.
     */
    HashMap<String, ArrayList<MainDataModel.DataBean>> lists = new HashMap<>();
    ArrayList<GenreData.DataBean> genreList;

    /**
     * Runs before onCreateView, so activity is already set when context is copied from it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set on every view creation, so coming back to home restores the title that the settings
        // pages overwrite.
        MainActivity.mTitle.setText("Gaatha");
        view = inflater.inflate(R.layout.music_fragments_new, container, false);
        context = activity;
        sliderView = view.findViewById(R.id.imageSlider);
        viewPager = view.findViewById(R.id.viewPager);
        // row() reads view and context, which is why these calls come after the two assignments
        // above.
        recently_played_rv = row(R.id.recently_played_rv, RecyclerView.HORIZONTAL);
        gaatha_original_rv = row(R.id.gaatha_original_rv, RecyclerView.HORIZONTAL);
        todays_pick_rv = row(R.id.todays_pick_rv, RecyclerView.HORIZONTAL);
        weekly_rv = row(R.id.weekly_rv, RecyclerView.HORIZONTAL);
        adhyatm_rv = row(R.id.adhyatm_rv, RecyclerView.HORIZONTAL);
        genre_rv = row(R.id.genre_rv, RecyclerView.HORIZONTAL);
        trending_rv = row(R.id.trending_rv, RecyclerView.HORIZONTAL);
        // These one-row adapters request their own lists when bound.
        row(R.id.gaatha_choice_rv, RecyclerView.VERTICAL).setAdapter(new GathaChoice_Adapter(context, this));
        row(R.id.top_story_rv, RecyclerView.VERTICAL).setAdapter(new TopStoryAdapter_main(context, this));
        row(R.id.new_arrival_rv, RecyclerView.VERTICAL).setAdapter(new NewArrivalAdapter_main(context, this));
        row(R.id.top_rated_rv, RecyclerView.VERTICAL).setAdapter(new TopRatedAdapter_main(context, this));

        // Read again on every view, so stories played since the last visit show up.
        ArrayList<MainDataModel.DataBean> recently_played = new TinyDB(context).getListDatabean("list");
        // getListDatabean gives null when nothing was ever stored; both that and an empty list
        // hide the whole section instead of showing a blank row.
        if (recently_played != null && !recently_played.isEmpty()) {
            RecentlyPlayed_SquareShape_Custom recentlyPlayed_adapter = new RecentlyPlayed_SquareShape_Custom(context, this, "Recently Played");
            recentlyPlayed_adapter.setData(recently_played);
            recently_played_rv.setAdapter(recentlyPlayed_adapter);
        } else {
            view.findViewById(R.id.recently_played_layout).setVisibility(View.GONE);
        }

        // Loaded anew on every view: Poems_Fragments appends its pages to the genre list it is
        // given, so a kept list would show those pages again.
        if (MainActivity.checkConnectivity()) {
            // Only page 0 of each category is requested; this fragment never asks for a later
            // page.
            for (String categoryname : categories)
                networkCall(categoryname, category_url + categoryname + "&page=0");
            // The key "genres" matches no category, which lets onResponse tell the tag list apart
            // and parse it differently.
            networkCall("genres", genre_url);
        } else {
            // Offline, no request is sent, so the category and genre rows get no adapter and stay
            // empty.
            alertDialog();
        }
        return view;
    }

    /**
     * Finds a list in the inflated view and gives it a non-reversed linear layout in the given
     * direction; it returns the list so callers can chain setAdapter.
     */
    private RecyclerView row(int id, int orientation) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        return recyclerView;
    }

    /**
     * Loads one list: a category's first page, or for "genres" the tag list. Errors are only
     * logged, as in the row adapters.
     */
    public void networkCall(final String key, String url) {
        // Volley delivers both listeners on the main thread, so onResponse may update views
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("mfn-" + key, response.toString() + "length" + response.length());
                        // Genre data is taken from the response's "data" array alone, while a
                        // category response is parsed whole into MainDataModel and its data list
                        // kept.
                        if (key.equals("genres")) {
                            try {
                                genreList = new Gson().fromJson(response.getJSONArray("data").toString(), new TypeToken<ArrayList<GenreData.DataBean>>() {
                                }.getType());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response without a "data" array leaves genreList as it was and
                                // binds nothing.
                                return;
                            }
                        } else {
                            lists.put(key, new Gson().fromJson(response.toString(), MainDataModel.class).getData());
                        }
                        // Runs only after the parsed list is stored, since adapterCall reads it
                        // back from lists or genreList rather than taking it as an argument.
                        adapterCall(key);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Failures are only logged: the row gets no adapter and the request is not
                        // retried here.
                        Log.d("Error", "" + error.getMessage());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };
        // Added to the app-wide queue, which holds the application context rather than this
        // fragment's.
        CustomRequest.getInstance(context).addToRequestQue(request);
    }

    /**
     * Binds a loaded list to its row. The adapters do not notify on setData, so each gets its data
     * before it is attached.
     */
    public void adapterCall(String key) {
        // For "genres" this lookup gives null, because genre data lives in genreList; that case
        // ignores list.
        ArrayList<MainDataModel.DataBean> list = lists.get(key);
        switch (key) {
            // The premium list feeds two views, the image slider and the Gaatha Original row, each
            // through its own adapter given the same list.
            case "gaatha-premium":
                SliderAdapter sliderAdapter = new SliderAdapter(context, this);
                sliderAdapter.setData(list);
                sliderView.setSliderAdapter(sliderAdapter);
                Music_Custom_Adapter music_custom_adapter = new Music_Custom_Adapter(context, this);
                music_custom_adapter.setData(list);
                gaatha_original_rv.setAdapter(music_custom_adapter);
                break;
            case "gaathas-choice":
                // ImageAdapter takes its list in the constructor rather than through setData.
                viewPager.setAdapter(new ImageAdapter(context, list, this));
                break;
            case "todays-pick":
                TodaysPick_Custom_Adapter todaysPick_custom_adapter = new TodaysPick_Custom_Adapter(context, this);
                todaysPick_custom_adapter.setData(list);
                todays_pick_rv.setAdapter(todaysPick_custom_adapter);
                break;
            case "weekly":
                Weekly_Custom_Adapter weekly_custom_adapter = new Weekly_Custom_Adapter(context, this);
                weekly_custom_adapter.setData(list);
                weekly_rv.setAdapter(weekly_custom_adapter);
                break;
            case "adhyatm":
                Categories_Custom_Adapter categories_custom_adapter = new Categories_Custom_Adapter(context, this);
                categories_custom_adapter.setData(list);
                adhyatm_rv.setAdapter(categories_custom_adapter);
                break;
            case "trending":
                SquareShape_Custom squareShape_custom = new SquareShape_Custom(context, this, "Trending");
                squareShape_custom.setData(list);
                trending_rv.setAdapter(squareShape_custom);
                break;
            case "genres":
                Category_Custom_Adapter category_custom_adapter = new Category_Custom_Adapter(context, this);
                category_custom_adapter.setData(genreList);
                genre_rv.setAdapter(category_custom_adapter);
                break;
        }
    }

    public void alertDialog() {
        // Shows the no-network dialog, which the OK text view closes.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
        TextView networkok = dialogView.findViewById(R.id.network_ok);
        builder.setView(dialogView);
        // The dialog is built before the click listener is set so the listener can capture it and
        // dismiss it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        networkok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // The host must be an AppCompatActivity with a support action bar, or this line throws.
        super.onResume();
        // Story screens opened from here hide the toolbar when they stop; home shows it again.
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }
}
