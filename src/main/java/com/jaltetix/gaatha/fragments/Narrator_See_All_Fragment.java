/*
 * Shows narrators passed in through the fragment arguments in a three-column grid and pages more
 * in from the server as the user scrolls near the end. The scroll listener and netwrok_call share
 * isLoading, previous_total and pagenumber: a request sets isLoading, a grown item count or a
 * failed request clears it, and a failure moves the page number back. Every successful page also
 * joins a running export list seeded with the argument data. When the response for page 5 arrives,
 * that list is written as JSON to a file through save.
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
import com.jaltetix.gaatha.Model_Json.NarratorList;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.adapters.Narrator_see_all_Custom;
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

public class Narrator_See_All_Fragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    private int visibleItemCount, totalItemCount, pastVisibleItem;
    private int pagenumber = 0;
    private boolean isLoading = true;
    private int previous_total = 0;
    private int view_threshold = 10;
    private NarratorList narratorList;
    String title="";
    Narrator_see_all_Custom narratorSeeAllCustom;
    /**
     * Replaced by the argument list in onCreateView and then by each successful page's data, so
     * after paging starts it holds only the latest page.
     */
    ArrayList<NarratorList.DataBean> narrator_dataArrayList=new ArrayList<>();
    /**
     * Accumulates the argument data plus every successful page, in arrival order; only save reads
     * it.
     */
    ArrayList<NarratorList.DataBean> narrator_dataArrayList_export=new ArrayList<>();
    private CardView pb_loading;
    Context context;
    String url = "https://audiobooks.example/wp-json/api/v1/get-narrator-list?page=0";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.writer_seeall, container, false);
        MainActivity.mTitle.setText("Narrators");
        context = container.getContext();
        // Requires arguments carrying a serializable list under "narrator_data"; the next two
        // lines dereference it.
        narrator_dataArrayList = (ArrayList<NarratorList.DataBean>) getArguments().getSerializable("narrator_data");
        narrator_dataArrayList_export.addAll(narrator_dataArrayList);
        Log.d("writer beasn",""+narrator_dataArrayList.size());
        title = getArguments().getString("title");

        pb_loading = view.findViewById(R.id.loading_pb);

        recyclerView = view.findViewById(R.id.writer_seeall_recycler);
        final  GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);


        narratorSeeAllCustom = new Narrator_see_all_Custom(context,Narrator_See_All_Fragment.this);
        narratorSeeAllCustom.setData(narrator_dataArrayList);
        recyclerView.setAdapter(narratorSeeAllCustom);



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("dy", "" + dy + dx);
                visibleItemCount = gridLayoutManager.getChildCount();
                Log.d("visibleItemCount", "" + visibleItemCount);


                totalItemCount = gridLayoutManager.getItemCount();

                Log.d("totalItemCount", "" + totalItemCount);

                pastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("pastVisibleItem", "" + pastVisibleItem);



                // After a page loads, this size is that page's size, not the grid's total, because
                // the field is replaced in netwrok_call.
                if (dy > 0 || narrator_dataArrayList.size()>=10) {

                    Log.d("dy", "" + dy + dx);

                    if (isLoading) {
                        Log.d("is loading", "" + isLoading);


                        // A larger item count than last recorded means the requested page reached
                        // the adapter, so loading reopens at the new total.
                        if (totalItemCount > previous_total) {
                            Log.d("itemcount", "" + totalItemCount + "  " + previous_total);
                            isLoading = false;
                            previous_total = totalItemCount;
                        }
                    }

                    // load the next page when the end of the list comes near
                    if (!isLoading && (totalItemCount - visibleItemCount) <= (pastVisibleItem + view_threshold)) {

                        // Example: 40 items, 15 laid out, first visible position 20; 40 - 15 = 25
                        // <= 20 + 10 = 30, so the next page is requested.
                        Log.d("not loading", "" + narrator_dataArrayList.size());
                        if (narrator_dataArrayList != null && !narrator_dataArrayList.isEmpty())
                        { // check the narrator list is not empty

                            // pagenumber starts at 0, so the first request asks for page 1 and
                            // page 5 is the fifth successful advance.
                            pagenumber++;

                            pb_loading.setVisibility(View.VISIBLE);


                            Log.d("pagenum",""+pagenumber);

                            netwrok_call(pagenumber,url);

                            isLoading = true;

                        }
                    }

                }

            }
        });




        return view;
    }


    /**
     * Builds the page address in a local variable, so the url argument and field are left as they
     * were.
     */
    public void netwrok_call(int pagenum,String url){

        String page_url=url+pagenum;

        pb_loading.setVisibility(View.VISIBLE);


        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, page_url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                // Defaults to "false", so a missing or unreadable success field counts as
                // unsuccessful.
                String success="false";
                pb_loading.setVisibility(View.GONE);

                try{

                    success=response.getString("success");
                    Log.d("success",""+success);

                }
                catch (JSONException e){
                    e.printStackTrace();
                }


                if(success.equalsIgnoreCase("true")) {
                    narratorList = new Gson().fromJson(response.toString(), NarratorList.class);
                    // Only successful pages reach the export list and the adapter; an unsuccessful
                    // response adds nothing to either.
                    narrator_dataArrayList = narratorList.getData();
                    narrator_dataArrayList_export.addAll(narrator_dataArrayList);
                    narratorSeeAllCustom.addData(narrator_dataArrayList);

                    Log.d("response", response.toString() + "length" + response.length());
                }

                    // Checked outside the success branch, so the export is written when the page 5
                    // response arrives whether or not it succeeded, containing whatever has been
                    // gathered so far.
                    if(pagenum==5) {
                        Gson gson = new Gson();
                        try {
                            // The IOException is only printed, and paging continues as normal
                            // whether or not the file was written.
                            save(context, gson.toJson(narrator_dataArrayList_export));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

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
                // Moving the page back means the next trigger requests the same page again.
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


    // writes the given text to AllNarrators.txt in the app's external files directory
    public void save(Context context, String data) throws IOException {

        File path = context.getExternalFilesDir(null);
        File file = new File(path, "AllNarrators.txt");

        // FileWriter replaces any earlier contents of the file, so each save leaves only the
        // latest export.
        FileWriter writer = new FileWriter(file);
        writer.write(data);
        writer.close();
        // The toast only confirms that the write finished; an IOException skips it and goes to the
        // caller.
        Toast.makeText(context, "done", Toast.LENGTH_LONG).show();
    }
}
