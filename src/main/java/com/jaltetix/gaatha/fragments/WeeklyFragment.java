/*
 * Fetches pages of an audio list for one genre id from a REST endpoint and shows them in a
 * vertical list under a collapsing header built from the "trending" argument. onCreateView reads
 * the "termid", "title" and "trending" arguments, sets the shared activity title and calls
 * network_call. network_call loads page 0 into dataBeanArrayList and the Weekly_Recycler_Custom
 * adapter, then starts network_Call_forpaging, which keeps requesting the next page until one
 * comes back empty. The play-all controls pass the loaded list to AudioParsing and record the item
 * as recently played. The lifecycle overrides hide the activity's action bar while the fragment is
 * started, and onStop stops the sample player and shows the bar again.
 */
package com.jaltetix.gaatha.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.AudiosMeta;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Weekly_Recycler_Custom;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.PlayAudioNew;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeeklyFragment extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    ImageView thumbnail;
    Context context;
    /**
     * This starts as an empty list and is replaced by the parsed page-0 list when network_call
     * succeeds.
     */
    public ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    String title = "";
    /**
     * onCreateView overwrites this initial value with the "termid" argument before it calls
     * network_call.
     */
    String id = "395";
    MainDataModel.DataBean trending;
    private ProgressDialog PD;
    Weekly_Recycler_Custom subcategory_recycler_custom;
    /**
     * This holds the most recently parsed page-0 response.
     */
    private MainDataModel model;
    /**
     * The loader is shown only while the page-0 request is in flight; paging requests do not touch
     * it.
     */
    private AVLoadingIndicatorView avLoadingIndicatorView;
    AudioParsing audioParsing;
    ImageButton playIcon;
    LinearLayout play_all_layout;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.weekly, container, false);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        Toolbar toolbar = view.findViewById(R.id.toolbar_c);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        recyclerView = view.findViewById(R.id.subcategory_rv);
        // The context comes from the container, so onCreateView needs a non-null container.
        context = container.getContext();
        audioParsing = new AudioParsing(context);
        avLoadingIndicatorView = view.findViewById(R.id.avi_loader);
        playIcon = view.findViewById(R.id.play_all_icon);
        playIcon.setOnClickListener(this);
        play_all_layout = view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(this);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        id = getArguments().getString("termid");
        trending = (MainDataModel.DataBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        // MainActivity.mTitle is a static view on the activity, so this fragment's "title"
        // argument becomes the activity's title text.
        MainActivity.mTitle.setText(title);
        thumbnail = view.findViewById(R.id.thumbnail);
        // "trending" must be present, because its image and title are read here and its name is
        // read later when building audio entries.
        Picasso.with(getContext()).load(trending.getImage()).placeholder(R.color.yellow_light).into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getPost_title());
        // This listener only logs whether the header is fully collapsed. The range is read once,
        // on the first event, and an offset equal to minus that range, such as -300 for a range of
        // 300, counts as collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    Log.d("Collapsable", "is show false");
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not pass its scroll events to nested-scrolling
        // parents such as the app bar.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is created with no data. network_call gives it the list and attaches it to
        // the RecyclerView once page 0 arrives, so the list stays empty until then.
        subcategory_recycler_custom = new Weekly_Recycler_Custom(context, this);
        network_call();
        return view;
    }

    /**
     * Fetches page 0 with a 12 second timeout. On success it shows the play-all control and starts
     * paging; on failure it hides the loader. Offline, it shows the custom network dialog and makes no request.
     */
    public void network_call() {

        if (MainActivity.checkConnectivity()) {
            avLoadingIndicatorView.show();
            Log.d("weeklyfrag", "id = " + id);
            // The term id and the page number go straight into the query string, and getHeaders
            // below adds the Authorization header.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://audio-stories.example/wp-json/stories/v1/get-audio-list-by-genres-id?term_id=" + id + "&page=0", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    avLoadingIndicatorView.hide();
                    Gson gson = new Gson();
                    model = gson.fromJson(response.toString(), MainDataModel.class);
                    // This replaces the list. The paging calls below append to this same object,
                    // from page 1 again.
                    dataBeanArrayList = model.getData();
                    pagenumber = 1;
                    Log.d("weeklyfrag", "response = " + response.toString());
                    play_all_layout.setVisibility(View.VISIBLE);
                    // setData and setAdapter run on every page-0 success, so a repeated call
                    // rebinds the adapter to the newly parsed list.
                    subcategory_recycler_custom.setData(dataBeanArrayList);
                    recyclerView.setAdapter(subcategory_recycler_custom);
                    // Paging starts only after page 0 is in place, so the adapter already has a
                    // list to append to.
                    network_Call_forpaging();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    avLoadingIndicatorView.hide();
                    error.printStackTrace();
                    Log.d("Error", "" + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    // Volley asks for headers when it sends the request, so the bearer token is
                    // read from SharedPref at that moment and not when the request object is
                    // built.
                    header.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return header;
                }
            };
            // The initial timeout is 12000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // android.R.id.content is looked up inside this fragment's own view. Because
            // attachToRoot is false, the root only supplies layout params to the inflated dialog
            // view.
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            final TextView okButton = dialogView.findViewById(R.id.network_ok);

            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // The dialog uses a custom layout with no built-in buttons, so its OK text view has to
            // dismiss it by hand.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Requests page pagenumber and chains itself. Each non-empty page is appended, and then the
     * next page is requested. For example, if pages 1 and 2 hold data and page 3 is empty, it
     * sends requests for 1, 2 and 3 and stops with pagenumber at 3. Null data also ends the chain
     * without changing anything.
     */
    public void network_Call_forpaging() {
        Log.d("weeklyfrag", "" + pagenumber);
        if (MainActivity.checkConnectivity()) {
            // No retry policy is set here, so Volley's default timeout applies, unlike the 12
            // second timeout used for page 0.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://audio-stories.example/wp-json/stories/v1/get-audio-list-by-genres-id?term_id=" + id + "&&page=" + pagenumber, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Gson gson = new Gson();
                    MainDataModel landingPageModel = gson.fromJson(response.toString(), MainDataModel.class);
                    // Any successful response clears the error count, so the retry limit counts
                    // only consecutive failures.
                    retries = 0;
                    if (landingPageModel.getData() != null && !landingPageModel.getData().isEmpty()) {
                        // The adapter appends the new page to the list it shares with this fragment.
                        subcategory_recycler_custom.AddData(landingPageModel.getData());
                        pagenumber++;
                        network_Call_forpaging();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On an error the same page is requested again right away, up to three times
                    // in a row.
                    if (retries < 3) {
                        // Counting the first attempt, a page that keeps failing is requested four
                        // times. retries goes to 1, 2 and 3, and the fourth failure finds it at 3,
                        // which ends the chain with pagenumber unchanged.
                        retries++;
                        network_Call_forpaging();
                    }
                    Log.d("Error", "" + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return header;
                }
            };
            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
        } else {
            // Offline, paging stops here with a plain dialog, and the pending page is not
            // requested again when the network returns.
            new AlertDialog.Builder(context)
                    .setTitle("Network Issue")
                    .setMessage("Connect to network and try again ")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        // The empty handler is enough, because an AlertDialog button dismisses its
                        // dialog by itself after the click.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(R.drawable.appicon)
                    .create()
                    .show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any sample audio that is playing is stopped when this screen stops, before the action
        // bar comes back.
        SampleAudioPlayer.stopAudio();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }

    @Override
    public void onClick(View v) {
        // playIcon and play_all_layout both start the queue.
        if(v.getId()==R.id.play_all_layout || v.getId()==R.id.play_all_icon){
            // Playback always starts at index 0 of the current list. Before page 0 arrives, this
            // is still the empty list from the field initializer.
            audioParsing.audioParsingNarrator(dataBeanArrayList,0);
            // The header item from the "trending" argument, not a list entry, is what gets
            // recorded as recently played.
            CommonUtils.recentlyPlayed(context, trending);
        }
    }

    /**
     * Builds playable entries from clickPosition to the end of audiosUrlBeanArrayList and hands
     * them to PlayAudioNew. With five entries and clickPosition 2, entries 2, 3 and 4 are queued;
     * a position at or past the end gives an empty queue.
     */
    public void audioParsing(ArrayList<MainDataModel.DataBean.AudiosUrlBean> audiosUrlBeanArrayList, int clickPosition) {
        Log.d("audioMeta", "click position = " + clickPosition);

        MainDataModel.DataBean.AudiosUrlBean audiosUrlBean;
        AudiosMeta audiosMeta;
        ArrayList<AudiosMeta> Data = new ArrayList<>();
        for (int i = clickPosition; i < audiosUrlBeanArrayList.size(); i++) {
            audiosUrlBean = audiosUrlBeanArrayList.get(i);
            audiosMeta = new AudiosMeta();
            audiosMeta.setTitle(audiosUrlBean.getProgression_studios_episode_title());
            // Null and empty descriptions both fall back to the placeholder text.
            if (audiosUrlBean.getProgression_studios_description() != null && !audiosUrlBean.getProgression_studios_description().isEmpty()) {
                audiosMeta.setDescription(audiosUrlBean.getProgression_studios_description());
            } else {
                audiosMeta.setDescription("No Description Found");
            }
            audiosMeta.setImage(audiosUrlBean.getProgression_studios_episode_image());
            // The narrator, writer and rating fields hold fixed text and the album name from
            // trending, not per-episode values.
            audiosMeta.setNarrator_name("Album - " + trending.getPost_name());
            audiosMeta.setWriter_name("User Rating - 0");
            audiosMeta.setRating("0");
            audiosMeta.setAudioUrl(audiosUrlBean.getProgression_studios_episode_video_mp4());
            Log.d("audioMeta", "Audiometa = " + audiosMeta.toString());
            Data.add(audiosMeta);
        }
        PlayAudioNew playAudioNew = new PlayAudioNew(context, Data);
        playAudioNew.playAudio();
    }

    /**
     * This starts at 1 because network_call fetches page 0 itself, and goes back to 1 whenever
     * page 0 replaces the list, as when this screen comes back from the back stack.
     */
    private int pagenumber = 1;
    /**
     * This counts consecutive failed paging requests for the current page, and any successful
     * response resets it to 0.
     */
    private int retries = 0;
    /**
     * Swaps the fragment shown in R.id.frameLayout and adds the transaction to the back stack, so
     * Back returns to this screen.
     */
    public void replaceFragment(Fragment fragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

}
