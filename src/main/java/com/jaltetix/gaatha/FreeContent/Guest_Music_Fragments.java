/*
 * Shows the free audio stories for guest users in a RecyclerView. On first view creation it
 * fetches a JSON list with Volley through the CustomRequest queue, parses it with Gson into
 * Guest_Model, and hands the data list to a GuestListAdapter. The list is kept in a field, so a
 * recreated view on the same fragment instance reuses it without refetching. It also sets the
 * host's toolbar title through GuestUser.mTitle, which must already be set by GuestUser.
 */
package com.jaltetix.gaatha.FreeContent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.Guest_Model;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Guest_Music_Fragments extends Fragment implements View.OnClickListener {
    RecyclerView rv_parent;
    View   view;
    Context context;
    Guest_Model guest_model;
    String url = "https://audio-stories.example/wp-json/stories/v1/all-audio-list-by-free";
    AVLoadingIndicatorView avi;
    /**
     * Null until the first successful response; onCreateView checks it to choose between fetching
     * and reusing.
     */
    ArrayList<Guest_Model.DataBean> dataBeanArrayList;
    /**
     * Counts consecutive failed requests; the success listener resets it to 0.
     */
    int retries;
    public Guest_Music_Fragments() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        GuestUser.mTitle.setText("Audio Tales");
        view = inflater.inflate(R.layout.guest_user_music, container, false);

        // Taking the context from the container requires the fragment to be added into a container
        // view, as GuestUser does with its frame.
        context = container.getContext();
        avi = view.findViewById(R.id.avi);
        rv_parent = view.findViewById(R.id.rv_parent);

        rv_parent.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (dataBeanArrayList == null) {
            networkCall();
        } else {
            GuestListAdapter adapter = new GuestListAdapter(context, Guest_Music_Fragments.this);
            rv_parent.setAdapter(adapter);
            adapter.setData(dataBeanArrayList);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GuestUser.mTitle.setText("Audio Tales");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void networkCall(){
        avi.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                retries = 0;
                avi.hide();
                // The response is turned back into a string so Gson can map it onto Guest_Model.
                guest_model = new Gson().fromJson(response.toString(),Guest_Model.class);
                dataBeanArrayList = guest_model.getData();
                Log.d("guest-music", response.toString()+"length"+response.length());
                GuestListAdapter adapter = new GuestListAdapter(context, Guest_Music_Fragments.this);
                rv_parent.setAdapter(adapter);
                adapter.setData(dataBeanArrayList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                error.printStackTrace();
                // Each failure hides the spinner, and networkCall shows it again for the retry.
                // The first request plus retries at counts 0, 1 and 2 makes four requests before
                // it stops and leaves the list empty.
                avi.hide();
                // Retry the request up to three times, and only while this fragment is added
                if (retries < 3) {
                    retries++;
                    networkCall();
                }
            }
        });
        // Each attempt times out after 12000 ms, with Volley's default retry count and backoff
        // multiplier. Once those retries are used up, the error listener starts a new request, up
        // to three times in a row.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the queue held by CustomRequest's getInstance, built from this
        // fragment's context.
        CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

    }

    /**
     * Builds a dialog from the network_dialog layout. The parent group is passed only for layout
     * params (attach is false), and its OK text dismisses the dialog.
     */
    public void alertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
        TextView network_ok = dialogView.findViewById(R.id.network_ok);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        network_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * This list is hidden and the new fragment is recorded on the back stack, so Back restores the
     * list. Its view is then recreated, and the kept dataBeanArrayList avoids a second fetch.
     */
    public void replaceFragment(Fragment mFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(Guest_Music_Fragments.this);
        transaction.replace(R.id.frameLayout, mFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
