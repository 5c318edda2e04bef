/*
 * Shows a writer list passed in the fragment arguments and extends it through the writer-list
 * endpoint as the user scrolls. onCreateView reads the list and title from the arguments, copies
 * the list into an export list, and gives it to the grid adapter. The scroll listener pages with
 * the same isLoading, previous_total and pagenumber scheme as the bottom writer screen and calls
 * netwrok_call. That method appends each successful reply to both the adapter and the export list.
 * When the reply for page 20 arrives, save writes the export list out as JSON.
 */
package com.jaltetix.gaatha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.WriterList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Writer_see_all_Custom;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Writer_See_All_Fragment extends Fragment {

    Context context;
    View view;
    RecyclerView recyclerView;
    Writer_see_all_Custom writerSeeAllCustom;
    String title = "";
    private WriterList writer_data;
    /**
     * Holds the argument list at first and is then replaced by each loaded page's data. The scroll
     * listener's size and empty checks therefore look only at the most recent page.
     */
    ArrayList<WriterList.DataBean> writer_dataArrayList = new ArrayList<>();
    /**
     * Every writer shown so far, in load order: the argument list plus each successful page. This
     * is what save writes.
     */
    ArrayList<WriterList.DataBean> writer_dataArrayList_export = new ArrayList<>();
    /**
     * Scroll loads start at page 1.
     */
    private int pagenumber = 0;
    private CardView pb_loading;
    private boolean isLoading = true;
    private int previous_total = 0;
    private int view_threshold = 10;
    private int totalItemCount, pastVisibleItem, visibleItemCount;
    // Url for paging
    String url = "https://storyapp.example/wp-json/storyapp/v1/get-writer-list?page=0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.writer_seeall, container, false);
        MainActivity.mTitle.setText("Writers");
        context = container.getContext();
        // Needs arguments holding "writer_data" as a serializable ArrayList of DataBean, plus a
        // "title" string.
        writer_dataArrayList = (ArrayList<WriterList.DataBean>) getArguments().getSerializable("writer_data");
        // The elements are copied into a separate list, so replacing writer_dataArrayList later
        // leaves the export list whole.
        writer_dataArrayList_export.addAll(writer_dataArrayList);
        Log.d("writer beasn", "" + writer_dataArrayList.size());
        title = getArguments().getString("title");
        getActivity().setTitle(title);

        pb_loading = view.findViewById(R.id.loading_pb);
        recyclerView = view.findViewById(R.id.writer_seeall_recycler);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        writerSeeAllCustom = new Writer_see_all_Custom(context, this);
        writerSeeAllCustom.setData(writer_dataArrayList);
        recyclerView.setAdapter(writerSeeAllCustom);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("dy", dy + "" + dx);
                visibleItemCount = gridLayoutManager.getChildCount();
                Log.d("visibleItemCount", "" + visibleItemCount);
                totalItemCount = gridLayoutManager.getItemCount();
                Log.d("totalItemCount", "" + totalItemCount);
                pastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("pastVisibleItem", "" + pastVisibleItem);


                // If the last loaded page had at least 10 writers, upward scrolls can also trigger
                // loading. A shorter page limits loading to downward scrolls.
                if (dy > 0 || writer_dataArrayList.size() >= 10) {
                    Log.d("dy", dy + "" + dx);
                    if (isLoading) {
                        Log.d("is loading", "" + isLoading);
                        if (totalItemCount > previous_total) {
                            Log.d("itemcount", totalItemCount + "  " + previous_total);
                            isLoading = false;
                            previous_total = totalItemCount;
                        }
                    }
                    // Example: with 40 items and 12 visible, a first visible position of 15 gives
                    // 28 <= 25, so no load. At position 18 it gives 28 <= 28, and the next page is
                    // requested.
                    if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItem + view_threshold)) {
                        Log.d("not loading", "" + writer_dataArrayList.size());
                        if (writer_dataArrayList != null) {
                            // An empty page leaves writer_dataArrayList empty, which stops further
                            // paging.
                            if (!writer_dataArrayList.isEmpty()) {
                                pagenumber++;
                                pb_loading.setVisibility(View.VISIBLE);
                                Log.d("pagenum", "" + pagenumber);
                                netwrok_call(pagenumber, url);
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
     * Fetches one later page using the same Bearer header scheme as the initial screen.
     */
    public void netwrok_call(final int pagenum, String url) {

        String page_url = url + pagenum;
        pb_loading.setVisibility(View.VISIBLE);
        Log.d("pagenum", "" + pagenum);
        final JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.GET, page_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String success = "false";
                        pb_loading.setVisibility(View.GONE);
                        try {
                            success = response.getString("success");
                            Log.d("success", "" + success);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply whose success field is missing, or not "true" in any case, adds
                        // nothing.
                        if (success.equalsIgnoreCase("true")) {
                            Gson gsonnext = new Gson();
                            writer_data = gsonnext.fromJson(response.toString(), WriterList.class);
                            writer_dataArrayList = writer_data.getData();
                            writer_dataArrayList_export.addAll(writer_dataArrayList);
                            writerSeeAllCustom.addData(writer_dataArrayList);
                            Log.d("response", response.toString() + "length" + response.length());
                        }
                        // Runs for the page-20 reply whether or not its success was true, so the
                        // file holds whatever the export list has by then. If the page-20 request
                        // ends in the error listener, nothing is written.
                        if (pagenum == 20) {

                            Gson gson = new Gson();
                            try {
                                // Gson turns the export list into a single JSON array string.
                                save(context, gson.toJson(writer_dataArrayList_export));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the loading card. isLoading stays true and pagenumber keeps the
                // failed page's number, so no later page loads unless the item count grows.
                error.printStackTrace();
                Log.d("Error", "" + error.getMessage());
                pb_loading.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                return params;
            }
        };
        CustomRequest.getInstance(getActivity()).addToRequestQue(jsReq);
    }

    /**
     * Writes the string to AllWriters.txt in the app's external files directory, replacing any
     * earlier content, then shows a "done" toast. An IOException from opening or writing the file
     * reaches the caller.
     */
    public void save(Context context, String allwriter) throws IOException {
        File root = context.getExternalFilesDir(null);
        File file = new File(root, "AllWriters.txt");
        FileWriter writer = new FileWriter(file);
        writer.write(allwriter);
        writer.close();
        Toast.makeText(context, "done", Toast.LENGTH_LONG).show();
    }

}
