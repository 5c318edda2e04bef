package com.jaltetix.gaatha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.adapters.CustomAdapter;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "See All" grid of a home row. The first page comes from the arguments ("trending_list") and
 * later pages load from "url" + page number as the user scrolls. It is a Poems_Fragments so that
 * the same grid adapter, CustomAdapter, can open a story from it.
 */
public class Books_SeeAll extends Poems_Fragments {

    AVLoadingIndicatorView avi;
    String url;

    /**
     * Incremented before each request, so the first scroll-triggered fetch asks for page 1; the
     * row already holds page 0.
     */
    private int pagenumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_seeall, container, false);
        context = activity;
        dataBeanArrayList = (ArrayList<MainDataModel.DataBean>) getArguments().getSerializable("trending_list");
        url = getArguments().getString("url");
        title = getArguments().getString("title");

        title_seeall = (TextView) view.findViewById(R.id.title_seeall);
        title_seeall.setText(title);
        avi = view.findViewById(R.id.avi);
        avi.hide();
        pb_loading = (ProgressBar) view.findViewById(R.id.progress_playlist);
        pb_loading.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.book_seeall_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        customAdapter = new CustomAdapter(getActivity(), this, title);
        customAdapter.setData(dataBeanArrayList);
        recyclerView.setAdapter(customAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                if (dy > 0 || dataBeanArrayList.size() >= 10) {
                    // Only one page request is pending at a time: isLoading clears when the item
                    // count grows past previous_total.
                    if (isLoading) {
                        if (totalItemCount > previous_total) {
                            isLoading = false;
                            previous_total = totalItemCount;
                        }
                    }
                    // load the next page once the end of the list comes within the threshold
                    if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItem + view_threshold)) {
                        // This holds only the latest page, so an empty page stops the paging.
                        if (dataBeanArrayList != null && !dataBeanArrayList.isEmpty()) {
                            pagenumber++;
                            pb_loading.setVisibility(View.VISIBLE);
                            netwrok_call(pagenumber, url);
                            isLoading = true;
                        }
                    }
                }
            }
        });
        return view;
    }

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItem;
    private boolean isLoading = true;
    private int previous_total = 0;
    private int view_threshold = 10;

    /**
     * Requests one page of the row's list from url + page and appends it to the grid.
     */
    @Override
    public void netwrok_call(int pagenumber, final String url) {
        Log.d("url", "" + url + pagenumber);
        pb_loading.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url + pagenumber, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb_loading.setVisibility(View.GONE);
                String success_response = "false";
                try {
                    success_response = response.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success_response.equalsIgnoreCase("true")) {
                    model = new Gson().fromJson(response.toString(), MainDataModel.class);
                    dataBeanArrayList = model.getData();
                    customAdapter.addData(dataBeanArrayList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                Log.d("Error", "" + e.getMessage());
                pb_loading.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return headers;
            }
        };

        CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);
    }
}
