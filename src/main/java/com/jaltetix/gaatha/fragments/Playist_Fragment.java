/*
 * Fetches the signed-in user's playlist from the profile endpoint and lists it vertically with
 * PLaylist_Custom, or shows a network dialog when offline. onCreateView inflates the layout,
 * starts the loading indicator and either queues one authenticated GET or opens the dialog. The
 * success callback parses the reply with Gson and builds the RecyclerView and adapter. Both
 * callbacks and the offline branch hide the indicator.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.Model_Json.PLaylist_Favourite;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.PLaylist_Custom;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Playist_Fragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList=new ArrayList<>();
    TextView title_seeall;
    /**
     * Profile endpoint; it is requested with the stored bearer token, and the reply carries the
     * playlist.
     */
    String url ="https://stories-app.example/wp-json/gathaa/v1/my-profile";
    Context context;
    AVLoadingIndicatorView avi;
    ProgressBar progressBar;
    PLaylist_Favourite pLaylist_favourite;
    /**
     * Replaced by the parsed playlist in the success callback; until then it holds an empty list.
     */
    ArrayList<MainDataModel.DataBean> list_trending=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.books_seeall,container,false);
        MainActivity.mTitle.setText("Playlist");
        // Context taken from the parent container; the error toast, the header token lookup and
        // the offline dialog all use it.
        context=container.getContext();
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_playlist);
        // The indicator stays visible until the request succeeds, fails, or the device is found
        // offline.
        avi.setVisibility(View.VISIBLE);

        avi.show();

        title_seeall=(TextView)view.findViewById(R.id.title_seeall);
        title_seeall.setVisibility(View.GONE);
        // The request is only queued when MainActivity reports a connection; otherwise the dialog
        // branch runs and nothing is fetched.
        if(MainActivity.checkConnectivity()){
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Gson maps the whole response object onto PLaylist_Favourite, and the
                    // playlist is read from it.
                    pLaylist_favourite =new Gson().fromJson(response.toString(), PLaylist_Favourite.class);
                    list_trending = pLaylist_favourite.getPlaylistArrayList();

                    avi.hide();
                    // The list view gets its layout manager and adapter only here, so it stays
                    // unbound until a reply arrives and stays unbound if the request fails.
                    recyclerView=(RecyclerView)view.findViewById(R.id.book_seeall_recycler);
                    LinearLayoutManager manager=new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(manager);

                    // The adapter receives both the activity and this fragment.
                    PLaylist_Custom playlist_custom=new PLaylist_Custom(getActivity(),Playist_Fragment.this);
                    playlist_custom.setData(list_trending);

                    Log.d("playlistsize",""+list_trending.size());
                    recyclerView.setAdapter(playlist_custom);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Any Volley failure, such as a timeout, HTTP error or parse error, ends in
                    // this generic toast, and no list is shown.
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    avi.hide();
                }
            })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> headers=new HashMap<>();
                        // Every request sends the token saved in SharedPref as a Bearer
                        // authorization header.
                        headers.put("Authorization","Bearer "+SharedPref.getInstance().getAuthToken(context));
                        return headers;
                    }
                };

            // The request is handed to the shared queue held by CustomRequest, and Volley delivers
            // the callbacks later on the main thread.
            CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);
        }

        else {
            // Offline case: shows a custom dialog whose OK text dismisses it.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            ViewGroup rootView = (ViewGroup)view.findViewById(android.R.id.content);
            View network_dialog = LayoutInflater.from(context).inflate(R.layout.network_dialog, rootView, false);
            TextView okay=(TextView)network_dialog.findViewById(R.id.network_ok);
            dialogBuilder.setView(network_dialog);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // The indicator was started above, so it is hidden here because no request will end
            // it.
            avi.hide();
        }
        return view;
    }
}
