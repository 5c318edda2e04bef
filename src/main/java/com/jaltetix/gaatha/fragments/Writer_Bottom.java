/*
 * Shows the full writer list in a three-column grid and loads it from the writer-list endpoint one
 * page at a time. onCreateView either reuses a list kept from an earlier view or calls
 * writerNetworkCall, which fetches page 0 behind a shimmer placeholder and hands the parsed
 * WriterList data to the adapter. A scroll listener then calls netwrok_call for each later page,
 * and each reply is appended through the adapter's addData. Both requests send the stored auth
 * token as a Bearer header. The listener and the reply callbacks share the isLoading,
 * previous_total and pagenumber fields, which stop scrolling from starting a new page while one is
 * still pending.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Writer_Bottom_Custom;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Writer_Bottom extends Fragment {

    Context context;
    View view;
    RecyclerView recyclerView;
    Writer_Bottom_Custom writer_bottom_custom;
    String title = "";
    private WriterList writer_data;
    /**
     * Holds the first page's list. It stays null until that reply arrives, and a non-null value on
     * a later onCreateView skips the first request.
     */
    ArrayList<WriterList.DataBean> writer_dataArrayList;
    ArrayList<WriterList.DataBean> writer_dataArrayList_paging;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Last page asked for by scrolling. Page 0 comes from writerNetworkCall, so the first scroll
     * load asks for page 1.
     */
    private int pagenumber = 0;
    private CardView pb_loading;
    /**
     * Starts true, so the first scroll event records the current item count in previous_total
     * before it clears this flag.
     */
    private boolean isLoading = true;
    /**
     * Item count seen when loading last ended. A larger count means the requested page has been
     * added.
     */
    private int previous_total = 0;
    /**
     * Next page is requested once the unseen items beyond the first visible position number this
     * many or fewer.
     */
    private int view_threshold = 10;
    /**
     * Counts consecutive failed tries of the first-page request.
     */
    private int retries = 0;
    private int totalItemCount, pastVisibleItem,visibleItemCount;
    // Url for paging
    String url = "https://storyapp.example/wp-json/storyapp/v1/get-writer-list?page=0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.writer_seeall, container, false);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        MainActivity.mTitle.setText("Writers");
        // This context is reused by the adapter, the request headers and the offline dialog.
        context = container.getContext();
        pb_loading = view.findViewById(R.id.loading_pb);
        recyclerView = view.findViewById(R.id.writer_seeall_recycler);
        // Three columns per row. getChildCount and findFirstVisibleItemPosition below count single
        // items, not rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        writer_bottom_custom = new Writer_Bottom_Custom(context, this);
        // A kept list is shown at once and the shimmer is hidden, with no request.
        if (writer_dataArrayList == null) {
            writerNetworkCall();
        } else {
            writer_bottom_custom = new Writer_Bottom_Custom(context, this);
            writer_bottom_custom.setData(writer_dataArrayList);
            recyclerView.setAdapter(writer_bottom_custom);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("dy", dy + "" + dx);
                // These counts are read on every scroll event, including upward ones.
                visibleItemCount = gridLayoutManager.getChildCount();
                Log.d("visibleItemCount", "" + visibleItemCount);
                totalItemCount = gridLayoutManager.getItemCount();
                Log.d("totalItemCount", "" + totalItemCount);
                pastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("pastVisibleItem", "" + pastVisibleItem);


                // Pages load while scrolling down, or in either direction once the first-page list
                // holds at least 10 writers.
                if (dy > 0 || writer_dataArrayList.size() >= 10) {
                    Log.d("dy", dy + "" + dx);
                    if (isLoading) {
                        Log.d("is loading", "" + isLoading);
                        // A grown item count means the last requested page was added, so loading
                        // ends and the new count becomes the baseline.
                        if (totalItemCount > previous_total) {
                            Log.d("itemcount", totalItemCount + "  " + previous_total);
                            isLoading = false;
                            previous_total = totalItemCount;
                        }
                    }
                    // Example: with 30 items, 12 visible and the first visible at position 9, 30 -
                    // 12 = 18 is at most 9 + 10 = 19, so the next page is requested.
                    if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItem + view_threshold)) {
                        Log.d("not loading", "" + writer_dataArrayList.size());
                        if (writer_dataArrayList != null) {
                            // An empty first page means no later page is ever requested.
                            if (!writer_dataArrayList.isEmpty()) {
                                pagenumber++;
                                pb_loading.setVisibility(View.VISIBLE);
                                netwrok_call(pagenumber, url);
                                // Stays true until the item count grows, so an empty page stops
                                // further requests from this listener. A failed page reopens it.
                                isLoading = true;

                            }
                        }
                    }
                }
            }
        });

        return view;
    }


    /**
     * Fetches page 0 and replaces the adapter data with it. When offline it only shows a dialog
     * and leaves the shimmer running.
     */
    public void writerNetworkCall() {
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmerAnimation();
        if(MainActivity.checkConnectivity()) {
            JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.GET, "https://storyapp.example/wp-json/storyapp/v1/get-writer-list?page=" + "0", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A success clears the count, so a later failure gets three fresh
                            // tries.
                            retries = 0;
                            Log.d("mf-wrriter", response.toString());
                            Gson gson = new Gson();
                            // Gson maps the reply JSON onto WriterList. getData supplies the list
                            // that the scroll listener checks.
                            writer_data = gson.fromJson(response.toString(), WriterList.class);
                            writer_dataArrayList = writer_data.getData();
                            writer_bottom_custom.setData(writer_dataArrayList);
                            // On this path the adapter is first attached to the RecyclerView here,
                            // after its data is set.
                            recyclerView.setAdapter(writer_bottom_custom);
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 403 clears the stored token and opens the login screen. Any other error,
                    // including one with no network response, sends this request again at once, up
                    // to three times in a row.
                    if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        SharedPref.getInstance().removeToken(context);
                        Toast.makeText(context, "Session Expire. Login Again", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(context, Login_Activity.class);
                        startActivity(i);
                    } else if (retries < 3) {
                        retries++;
                        // Each retry runs the whole method again, so it re-checks connectivity and
                        // restarts the shimmer.
                        writerNetworkCall();
                    }
                    Log.d("Writer Error", "" + error.getMessage());
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return params;
                }
            };
            CustomRequest.getInstance(context).addToRequestQue(jsReq);
        }
        else {
            // The offline dialog uses the network_dialog layout, and its network_ok view dismisses
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
            TextView textView = dialogView.findViewById(R.id.network_ok);
            builder.setView(dialogView);
            // create alert dialog
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


        }
    }

    /**
     * Requests one later page and appends it to the adapter. The page URL is url and pagenum
     * joined as plain strings.
     */
    public void netwrok_call(final int pagenum, String url) {

        String page_url = url + pagenum;
        pb_loading.setVisibility(View.VISIBLE);
        final JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.GET, page_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Defaults to "false", so a reply without a readable success field is
                        // dropped.
                        String success = "false";
                        pb_loading.setVisibility(View.GONE);
                        try {
                            success = response.getString("success");
                            Log.d("success", "" + success);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a success value equal to "true", ignoring case, adds the page.
                        // Otherwise the item count does not grow, and, as with an empty page,
                        // scrolling requests no more pages.
                        if (success.equalsIgnoreCase("true")) {
                            Gson gsonnext = new Gson();
                            WriterList writer_data_next = gsonnext.fromJson(response.toString(), WriterList.class);
                            // The item count grows through addData, and that growth is what lets
                            // the listener clear isLoading on the next scroll.
                            writer_bottom_custom.addData(writer_data_next.getData());
                            Log.d("response", response.toString() + "length" + response.length());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("Error", "" + error.getMessage());
                pb_loading.setVisibility(View.GONE);
                // The next scroll asks for the same page again.
                isLoading = false;
                // Undoes the increment made before the request, so pagenumber again names the last
                // page that loaded.
                pagenumber--;

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Same Bearer header as the first-page request, also read at send time.
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return params;
            }
        };
        CustomRequest.getInstance(getActivity()).addToRequestQue(jsReq);
    }


    @Override
    public void onPause() {
        // The shimmer is restarted only through writerNetworkCall.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
