/*
 * Shows narrators in a three-column grid, loaded page by page as JSON over Volley, with a bearer
 * token read from SharedPref on each request. onCreateView builds the grid. It then either fetches
 * page 0 through narratorNetwork behind a shimmer placeholder, or rebinds a list already held in
 * the field at once. A scroll listener decides when to ask netwrok_call for the next page, and
 * each successful page goes to the adapter. The listener and the request callbacks share
 * isLoading, previous_total and pagenumber: the listener sets isLoading after sending a request,
 * and it is cleared only by a grown item count or by a failed request.
 */
package com.jaltetix.gaatha.fragments;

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
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Narrator_bottom_Custom;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Narrator_Bottom extends Fragment {
    View view;
    RecyclerView recyclerView;
    String title="";

    Context context;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Scroll metrics, refreshed from the layout manager on every onScrolled call and read by the
     * paging check in the same call.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItem;
    private int pagenumber = 0;
    /**
     * Starts true, so the first scroll that sees items only records their count in previous_total
     * and reopens loading before any page is requested.
     */
    private boolean isLoading = true;
    private int previous_total = 0;
    /**
     * How close, in items, the first visible position may come to the end of the list before the
     * next page is requested.
     */
    private int view_threshold = 10;
    /**
     * Counts back-to-back failed page 0 loads; the success callback resets it to zero.
     */
    private int retries = 0;

    private NarratorList narratorList;
    /**
     * Both are set from the page 0 response and then refer to the same list object.
     */
    private ArrayList<NarratorList.DataBean> narrator_dataArrayList,narrator_dataArrayList_paging;
    private Narrator_bottom_Custom narrator_bottom_custom;
    private CardView pb_loading;

    /**
     * Base address handed to netwrok_call, which appends the page number to it.
     */
    String url = "https://audiobooks.example/wp-json/api/v1/get-narrator-list?page=0";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.writer_seeall, container, false);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        MainActivity.mTitle.setText("Narrators");


        context = container.getContext();
        pb_loading = view.findViewById(R.id.loading_pb);
        recyclerView = view.findViewById(R.id.writer_seeall_recycler);

       final  GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);



        // Created before any fetch because the page 0 success callback calls setData on this
        // instance and only then attaches it.
        narrator_bottom_custom= new Narrator_bottom_Custom(context,Narrator_Bottom.this);

        // The field keeps its value when the view is rebuilt while the fragment instance stays
        // alive, so a second onCreateView reuses the list instead of fetching page 0 again.
        if (narrator_dataArrayList==null){
            narratorNetwork();
        }
        else {
            narrator_bottom_custom= new Narrator_bottom_Custom(context,Narrator_Bottom.this);
            narrator_bottom_custom.setData(narrator_dataArrayList);
            Log.d("narrator_dataArrayList", ""+narrator_dataArrayList.size());
            recyclerView.setAdapter(narrator_bottom_custom);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("dy", "" + dy + dx);
                // Number of item views currently laid out, which is roughly one screen of the
                // grid.
                visibleItemCount = gridLayoutManager.getChildCount();
                Log.d("visibleItemCount", "" + visibleItemCount);


                totalItemCount = gridLayoutManager.getItemCount();

                Log.d("totalItemCount", "" + totalItemCount);

                pastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("pastVisibleItem", "" + pastVisibleItem);



                // Paging is checked on a downward scroll, or on any scroll once page 0 holds ten
                // or more narrators.
                if (dy > 0 || narrator_dataArrayList.size()>=10) {

                    Log.d("dy", "" + dy + dx);

                    if (isLoading) {
                        Log.d("is loading", "" + isLoading);


                        // A larger item count than last recorded means the requested page has
                        // reached the adapter, so the new total is stored and loading reopens.
                        if (totalItemCount > previous_total) {
                            Log.d("itemcount", "" + totalItemCount + "  " + previous_total);
                            isLoading = false;
                            previous_total = totalItemCount;
                        }
                    }

                    // load the next page when the end of the list comes near
                    if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItem + view_threshold)) {

                        // Example: with 30 items, 12 laid out and first visible position 8, 30 -
                        // 12 = 18 and 8 + 10 = 18, so 18 <= 18 and the next page is requested.
                        Log.d("not loading", "" + narrator_dataArrayList.size());
                        if (narrator_dataArrayList != null && !narrator_dataArrayList.isEmpty())
                        { // check the narrator list is not empty

                            // The page number advances before the request. A failed request
                            // rolls it back and reopens loading.
                            pagenumber++;

                            pb_loading.setVisibility(View.VISIBLE);

                            netwrok_call(pagenumber,url);

                            // Set after sending, so later scroll events wait until the item count
                            // grows or the error callback reopens loading.
                            isLoading = true;

                        }
                    }

                }

            }
        });




        return view;
    }

    /**
     * Loads page 0 behind the shimmer placeholder. Without connectivity it only shows a dialog. On
     * an error response it starts the whole load again, up to three times in a row.
     */
    public void narratorNetwork(){

        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmerAnimation();
        // With no connectivity no request is queued and the shimmer keeps running behind the
        // dialog.
        if (MainActivity.checkConnectivity()) {

            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, "https://audiobooks.example/wp-json/api/v1/get-narrator-list?page=0", null
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A success ends any retry streak, so a later failure again gets the full
                    // three retries.
                    retries = 0;

                    Gson gson=new Gson();
                    // The whole response is mapped onto NarratorList; the grid uses only its data
                    // list.
                    narratorList=gson.fromJson(response.toString(),NarratorList.class);
                    narrator_dataArrayList=narratorList.getData();
                    narrator_dataArrayList_paging=narrator_dataArrayList;
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    narrator_bottom_custom.setData(narrator_dataArrayList);
                    // The adapter is attached only here, once data exists, so the grid stays empty
                    // while the shimmer runs.
                    recyclerView.setAdapter(narrator_bottom_custom);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The stack trace is printed on every failure, including the fourth one, which
                    // gives up without telling the user.
                    if (retries < 3) {
                        retries++;
                        narratorNetwork();
                    }
                    error.printStackTrace();
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token is looked up each time Volley asks for headers, so a token stored
                    // after the request was built is still used.
                    String auth = SharedPref.getInstance().getAuthToken(context);
                    headers.put("Authorization", "Bearer " + auth);
                    return headers;
                }

            };


            CustomRequest.getInstance(context).addToRequestQue(getRequest);
        }

        else {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            ViewGroup viewGroup = view.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);

            TextView ok=dialogView.findViewById(R.id.network_ok);

            alert.setView(dialogView);
            AlertDialog alertDialog=alert.create();
            alertDialog.show();
            // The OK button only dismisses the dialog; no retry follows.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    public void netwrok_call(int page, String url){

        // Only this method's copy of the address changes; the url field stays the same between
        // calls.
        url=url+page;


        pb_loading.setVisibility(View.VISIBLE);


        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                // Defaults to "false", so a response whose success field is missing or unreadable
                // is treated as unsuccessful.
                String success="false";
                pb_loading.setVisibility(View.GONE);

                try{

                    success=response.getString("success");
                    Log.d("success",""+success);

                }
                catch (JSONException e){
                    e.printStackTrace();
                }


                // Any response other than success true leaves the page number advanced and
                // isLoading set, so paging reopens only once the item count grows.
                if(success.equalsIgnoreCase("true")) {

                    Log.d("narratrArray_size", "nbup" + narrator_dataArrayList.size());


                    // Parsed again here rather than stored; the fields narratorList and
                    // narrator_dataArrayList keep the page 0 data.
                    ArrayList<NarratorList.DataBean> next_page = new Gson().fromJson(response.toString(), NarratorList.class).getData();
                    narrator_bottom_custom.addData(next_page);
                    Log.d("narratrArray_size", "nb" + narrator_dataArrayList.size());


                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("Error", "" + error.getMessage());
                // Loading reopens and the page number goes back, so the next scroll asks for the
                // same page again.
                pb_loading.setVisibility(View.GONE);
                isLoading = false;
                // Example: a failed request for page 3 sets pagenumber back to 2, so the next
                // trigger increments it and requests page 3 again.
                pagenumber--;
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = SharedPref.getInstance().getAuthToken(context);
                headers.put("Authorization", "Bearer " + auth);
                return headers;
            }

        };
        CustomRequest.getInstance(getActivity()).addToRequestQue(getRequest);


    }
}
