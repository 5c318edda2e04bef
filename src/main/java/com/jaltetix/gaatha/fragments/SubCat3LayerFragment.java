/*
 * Shows the audio list for one term id under a collapsing header that takes its image and title
 * from the "trending" episode argument. onCreateView wires the views and calls network_call, which
 * fetches page 0, replaces the list and attaches the adapter. It then starts
 * network_Call_forpaging, which fetches pages 1, 2 and onward one at a time and appends each to
 * the same list until a page comes back null or empty. Every request sends the stored auth token
 * as a bearer header and goes through the shared CustomRequest queue. The play-all row and icon
 * hand the whole accumulated list to AudioParsing, starting at index 0.
 */
package com.jaltetix.gaatha.fragments;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Subcategory_Recycler_dynamic;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CustomRequest;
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

public class SubCat3LayerFragment extends Fragment implements View.OnClickListener {
    View view;
    AudioParsing audioParsing;
    private ProgressDialog PD;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * Index of the next page the paging chain will request. It starts at 1 because network_call
     * asks for page 0 on its own, it advances after a non-empty page has been appended, and it
     * goes back to 1 whenever page 0 replaces the list.
     */
    private int pagenumber = 1;
    /**
     * Counts consecutive failed paging requests. Any successful paging response resets it to 0,
     * and network_call never touches it.
     */
    private int retries = 0;

    RecyclerView recyclerView;
    ImageButton playIcon;
    ImageView thumbnail;
    LinearLayout play_all_layout;
    /**
     * Starts empty, is replaced by the page-0 list, then grows as pages are appended. Play-all
     * always reads the current contents.
     */
    public ArrayList<MainDataModel.DataBean> dataBeanArrayList = new ArrayList<>();
    MainDataModel.DataBean.AudiosUrlBean trending;
    Context context;
    Subcategory_Recycler_dynamic subcategory_recycler_custom;

    String title = "", id="";


    private MainDataModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weekly, container, false);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_c);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.subcategory_rv);
        // Requires a non-null container, since both the context and AudioParsing are built from
        // it.
        context = container.getContext();
        audioParsing = new AudioParsing(context);

        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        playIcon = (ImageButton) view.findViewById(R.id.play_all_icon);
        playIcon.setOnClickListener(SubCat3LayerFragment.this);
        play_all_layout = (LinearLayout) view.findViewById(R.id.play_all_layout);
        play_all_layout.setOnClickListener(SubCat3LayerFragment.this);


        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        // Arguments must hold "termid", "title" and a serializable "trending" AudiosUrlBean;
        // trending is dereferenced at once for the header image and title.
        id = getArguments().getString("termid");
        trending = (MainDataModel.DataBean.AudiosUrlBean) getArguments().getSerializable("trending");
        title = getArguments().getString("title");
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        Picasso.with(getContext()).load(trending.getProgression_studios_episode_image())
                .placeholder(R.color.yellow_light)
                .into(thumbnail);
        collapsingToolbarLayout.setTitle(trending.getProgression_studios_episode_title());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            // -1 marks the range as not yet read, so getTotalScrollRange is taken once, on the
            // first offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Log.d("Collapsable", "scroll range = " + scrollRange);
                }
                // The bar is fully collapsed when the offset equals minus the range, for example
                // range 300 and offset -300 sum to 0. isShow only drives the debug logs.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    Log.d("Collapsable", "is show true");
                } else if (isShow) {
                    isShow = false;
                    Log.d("Collapsable", "is show false");
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built now but only attached once page 0 arrives, so the list stays blank
        // until then.
        subcategory_recycler_custom = new Subcategory_Recycler_dynamic(context, SubCat3LayerFragment.this);
        network_call();


        return view;
    }


    /**
     * Loads page 0. On success it replaces the list, shows the play-all row, attaches the adapter
     * and starts paging. On failure it hides the loader and logs, and paging never starts. With no connectivity it
     * shows the custom dialog instead.
     */
    public void network_call() {


        // Connectivity is checked once per call; without it nothing is requested and no retry is
        // scheduled.
        if (MainActivity.checkConnectivity()) {

            avLoadingIndicatorView.show();

            Log.d("weeklyfrag", "id = " + id);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                    "https://audiostories.example/wp-json/gathaa/v1/get-audio-list-by-genres-id?term_id=" + id + "&page=0",
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    avLoadingIndicatorView.hide();


                    // The list is replaced by the page-0 data. Later pages are appended to this
                    // same list object, from page 1 again.
                    model = new Gson().fromJson(response.toString(), MainDataModel.class);
                    dataBeanArrayList = model.getData();
                    pagenumber = 1;
                    Log.d("weeklyfrag", "response = " + response.toString());
                    play_all_layout.setVisibility(View.VISIBLE);
                    subcategory_recycler_custom.setData(dataBeanArrayList);
                    recyclerView.setAdapter(subcategory_recycler_custom);
                    // Paging starts only after page 0 has replaced the list, so page 1 is appended
                    // after page 0 and never before it.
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
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };
            // The 12000 ms timeout, with Volley's default retry count and backoff multiplier,
            // covers only this page-0 request; paging requests keep Volley's default policy.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    12000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            CustomRequest.getInstance(context).addToRequestQue(req);
        } else {
            // Creating custom dialog box if internet connectivity is not available
            AlertDialog.Builder alertadd = new AlertDialog.Builder(context);

            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);

            TextView ok_button = (TextView) dialogView.findViewById(R.id.network_ok);
            alertadd.setView(dialogView);
            final AlertDialog alertDialog = alertadd.create();
            alertDialog.show();

            // The listener is attached after show(); OK only dismisses the dialog and does not
            // retry the load.
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }


    }

    /**
     * Requests page pagenumber. A non-empty page is appended and the next page is requested from
     * inside the response, so the pages load one after another and never overlap. A null or empty
     * page ends the chain. A failed page is asked for again up to three times in a row.
     */
    public void network_Call_forpaging() {

        Log.d("weeklyfrag", "" + pagenumber);


        // Without connectivity a plain alert is shown and the paging chain stops at the current
        // pagenumber. Its OK button only closes the dialog.
        if(MainActivity.checkConnectivity()) {

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                    "https://audiostories.example/wp-json/gathaa/v1/get-audio-list-by-genres-id?term_id=" + id + "&&page="+pagenumber,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    model = new Gson().fromJson(response.toString(), MainDataModel.class);
                    // A success resets the failure count even when the page is empty, so the next
                    // chain gets its full set of retries.
                    retries = 0;

                    // keep requesting the next page until an empty page comes back
                    if (model.getData() != null && !model.getData().isEmpty()) {

                        dataBeanArrayList.addAll(model.getData());
                        // AddData receives the whole accumulated list, not only the page just
                        // appended.
                        subcategory_recycler_custom.AddData(dataBeanArrayList);
                        // The page index moves on before the recursive call, so it asks for the
                        // next page. Example: page 1 returns 10 items, the list grows by 10,
                        // pagenumber becomes 2 and page 2 is requested.
                        pagenumber++;

                        network_Call_forpaging();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Trace for a page that keeps failing: retries goes 0→1, 1→2, 2→3, with a
                    // re-request each time. The fourth failure finds retries at 3, sends nothing,
                    // and the chain ends with pagenumber unchanged.
                    if (retries < 3) {
                        retries++;
                        network_Call_forpaging();
                    }
                    // The log line runs whether or not a retry was sent.
                    Log.d("Error", "" + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return headers;
                }
            };

            CustomRequest.getInstance(context).addToRequestQue(req);
        }else {
            AlertDialog.Builder alertadd = new AlertDialog.Builder(context);

            alertadd.setTitle("Network Issue");
            alertadd.setMessage("Connect to network and try again ");
            alertadd.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertadd.setIcon(R.drawable.appicon);

            alertadd.create().show();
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
        // Stopping the fragment also stops any sample clip. The action bar stays hidden in all
        // four lifecycle callbacks here, including this one.
        SampleAudioPlayer.stopAudio();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.play_all_icon:
            case R.id.play_all_layout:
                // Before page 0 arrives this is the initial empty list.
                audioParsing.audioParsingNarrator(dataBeanArrayList, 0);
                break;

        }
    }


    /**
     * Swaps the given fragment into R.id.frameLayout and adds the transaction to the back stack,
     * so Back returns to this list.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
